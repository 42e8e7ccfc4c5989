/*
 * Process-wide cache of per-friend abort records kept in PrefsStore, each valid for five minutes
 * after it is saved. Saving stamps the current time. Reads and the validity check compare that
 * stamp with now and delete a stored record older than the limit, so an expired record is never
 * handed out. AbortState is the record and supplies the JSON form PrefsStore stores.
 */
package com.ixterio.moneysdk.sync.photo;

import org.json.JSONObject;

/**
 * 操作缓存:事务终止
 *
 */
public final class AbortCache {
	
	//过期时间：5分钟(300000毫秒)
	private static final long TIME_OUT = 60000L * 5L;
	
	/**
	 * PrefsStore is fetched when this instance is created, so MoneySDK.sApplication must be set
	 * before the first getInstance call here.
	 */
	private PrefsStore store = PrefsStore.getInstance();
	
    private static volatile AbortCache instance;
	
	private AbortCache() {
		
	}
	
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    public static AbortCache getInstance() {
        if (instance == null) {
            synchronized (AbortCache.class) {
                if (instance == null) {
                    instance = new AbortCache();
                }
            }
        }
        return instance;
    }
	
	/** 获取事务终止信息，过期则清除 */
	public AbortState getAbortState(Long friendUid) {
		//获取数据
		AbortState status = store.getAbortState(friendUid);
		//判断是否过期
		if(status != null) {
			long now = System.currentTimeMillis();
			// A record exactly 300000 ms old still counts. For example, one saved at t and read at
			// t+300001 is deleted and null is returned.
			if(now - status.getTime() <= TIME_OUT) {
				return status;
			}else {
				store.clearAbortState(friendUid);
			}
		}
		return null;
	}
	
	/** 缓存事务终止信息 */
	public void saveAbortState(Long friendUid,String sessionKey,String errMsg,String cookie) {
		// PrefsStore ignores the save when friendUid is null or sessionKey is empty, so such a
		// call stores nothing.
		AbortState abortState = new AbortState();
		abortState.setSessionKey(sessionKey);
		abortState.setErrorMsg(errMsg);
		abortState.setTime(System.currentTimeMillis());
		abortState.setCookie(cookie);
		store.saveAbortState(friendUid, abortState);
	}
	
	/** 清除事务终止缓存 */
	public void clearAbortState(Long friendUid) {
		store.clearAbortState(friendUid);
	}
	
	/** 是否有事务终止信息存在 */
	public boolean hasValidAbortState(Long friendUid) {
		// Same expiry rule as getAbortState, including deleting a stale record, but it only
		// reports whether a record is present.
		AbortState status = store.getAbortState(friendUid);
		if(status != null) {
			long now = System.currentTimeMillis();
			if(now - status.getTime() <= TIME_OUT) {
				return true;
			}else {
				store.clearAbortState(friendUid);
			}
		}
		return false;
	}
	
	/**
	 * Abort record holding the save time, session key, error text and cookie, converted to and
	 * from JSON for PrefsStore.
	 */
	public static class AbortState {
		/**
		 * 保存事务终止信息的时间
		 */
		private long time;
		/**
		 * 会话键
		 */
		private String sessionKey;
		
		/**
		 * 错误信息
		 */
		private String errorMsg;
		
		private String cookie;

		public static AbortState fromJson(final String json) {
			try {
				JSONObject obj = new JSONObject(json);
				AbortState status = new AbortState();
				// time, sessionKey and cookie are required, and a missing one makes the method
				// return null; errorMsg falls back to an empty string.
				status.time = obj.getLong("time");
				status.sessionKey = obj.getString("sessionKey");
				status.errorMsg = obj.optString("errorMsg");
				status.cookie = obj.getString("cookie");
				return status;
			}catch(Exception e) {
				return null;
			}
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public void setSessionKey(String sessionKey) {
			this.sessionKey = sessionKey;
		}
		
		public String getSessionKey() {
			return sessionKey;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public String getErrorMsg() {
			return errorMsg;
		}


		public void setCookie(String cookie) {
			this.cookie = cookie;
		}

		public String getCookie() {
			return cookie;
		}

		public String toJson() {
			try {
				JSONObject json = new JSONObject();
				json.put("time", time);
				json.put("sessionKey", sessionKey);
				json.put("errorMsg", errorMsg);
				// org.json put with a null value leaves the key out, so a record saved with a null
				// cookie cannot be read back by fromJson.
				json.put("cookie", cookie);
				return json.toString();
			}catch(Exception e) {
				return "";
			}
		}

		@Override
		public String toString() {
			return "AbortFailState [time=" + time + ", sessionKey="
					+ sessionKey + ", errorMsg=" + errorMsg + ", cookie="
					+ cookie + "]";
		}
		
		
		
	}
}
