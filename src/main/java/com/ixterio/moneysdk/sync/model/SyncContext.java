/*
 * Mutable holder of one sync run's data: session key, URL, timestamps, step, cookie and three
 * status flags. SyncHttp.post sends the stored cookie, and saveCookies fills it from Set-Cookie
 * headers only while it is still empty. The other fields are plain get/set values with no checks.
 */
package com.ixterio.moneysdk.sync.model;

/**
 * 用于保存一些临时数据
 *
 */
public class SyncContext {
	
	/**
	 * 返回数据的时间戳
	 */
	private long timestamp;
	
	/**
	 * 会话键
	 */
	private String sessionKey;
	
	/**
	 * 开始时间
	 */
	private long beginTime;
	
	/**
	 * 地址
	 */
	private String url;
	
	/**
	 * 跟随服务器返回的数据session取消、retryable重试、finish结束
	 */
	public boolean cancelled = false;
	/**
	 * The three flags are public fields with no accessors, so callers read and write them
	 * directly, and nothing in this class resets them.
	 */
	public boolean retryable = false;
	public boolean finished = false;
	
	/**
	 * 最终cookie
	 */
	private String cookie;
	
	/**
	 * 结束时间
	 */
	private long endTime;
	
	/** 步骤 */
	private String step;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public long getBeginTime() {
		return beginTime;
	}

	/**
	 * Replaces the cookie outright; because saveCookies only captures cookies while this is empty,
	 * a non-empty value set here stops later capture.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getStep() {
		return step;
	}

	public String getCookie() {
		return cookie;
	}
}
