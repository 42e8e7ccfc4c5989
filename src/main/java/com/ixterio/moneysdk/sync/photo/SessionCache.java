/*
 * Process-wide cache of per-friend upload session records in PrefsStore, valid for five minutes
 * after saving. saveSessionState stamps the current time and records step "upload".
 * getSessionState and hasValidSessionState delete a record older than the limit and treat it as
 * absent. SessionState is the record and supplies its JSON form.
 */
package com.ixterio.moneysdk.sync.photo;

import org.json.JSONObject;

/**
 * 会话缓存
 */
public final class SessionCache {
	
	//过期时间：5分钟(300000毫秒)
	private static final long TIME_OUT = 60000L * 5L;
	
	private PrefsStore store = PrefsStore.getInstance();
	
    private static volatile SessionCache instance;
	
	private SessionCache() {
		
	}
	
    public static SessionCache getInstance() {
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }
	
	/** 获取会话信息，过期则清除 */
	public SessionState getSessionState(Long friendUid) {
		SessionState state = store.getSessionState(friendUid);
		//判断是否过期
		if(state != null) {
			long now = System.currentTimeMillis();
			// A record exactly 300000 ms old is still returned, and a clock set backward gives a
			// negative age, which also passes.
			if(now - state.getTime() <= TIME_OUT) {
				return state;
			}else {
				store.clearSessionState(friendUid);
			}
		}
		
		return null;
	}
	
	/** 缓存会话信息 */
	public void saveSessionState(Long friendUid,String sessionKey,String cookie,String syncType) {
		// step is fixed to "upload" whatever syncType is; a null friendUid or empty sessionKey
		// makes PrefsStore skip the save.
		SessionState state = new SessionState(System.currentTimeMillis(),sessionKey,cookie,syncType,"upload");
		store.saveSessionState(friendUid, state);
	}
	
	/** 清除会话缓存 */
	public void clearSessionState(Long friendUid) {
		store.clearSessionState(friendUid);
	}
	
	/** 是否有会话存在 */
	public boolean hasValidSessionState(Long friendUid) {
		// Same expiry rule as getSessionState, including deleting a stale record, but it only
		// reports whether a record is present.
		SessionState state = store.getSessionState(friendUid);
		//判断是否过期
		if(state != null) {
			long now = System.currentTimeMillis();
			if(now - state.getTime() <= TIME_OUT) {
				return true;
			}else {
				store.clearSessionState(friendUid);
			}
		}
		return false;
	}
	
	/**
	 * Fields are set only by the constructor; syncType and step have no getters, so they are only
	 * reachable through toJson.
	 */
	public static class SessionState {
		/**
		 * 保存时间
		 */
		private long time;
		/**
		 * 会话键
		 */
		private String sessionKey;
		/** cookie */
		private String cookie;
		/** 同步类型 */
		private String syncType;
		/** 步骤 */
		private String step;

		public SessionState(long time,String sessionKey,String cookie,String syncType,String step){
			this.time = time;
			this.sessionKey = sessionKey;
			this.cookie = cookie;
			this.syncType = syncType;
			this.step = step;
		}
		
		public static SessionState fromJson(final String json) {
			try {
				JSONObject obj = new JSONObject(json);
				// time, sessionKey, cookie and syncType are required, so a record missing any of
				// them parses to null and reads as no session; step defaults to an empty string.
				long time = obj.getLong("time");
				String sessionKey = obj.getString("sessionKey");
				String cookie = obj.getString("cookie");
				String syncType = obj.getString("syncType");
				String step = obj.optString("step");
				
				return new SessionState(time,sessionKey,cookie,syncType,step);
			}catch(Exception e) {
				return null;
			}
		}
		
		public long getTime() {
			return time;
		}

		public String getSessionKey() {
			return sessionKey;
		}

		public String getCookie() {
			return cookie;
		}

		public String toJson() {
			try {
				JSONObject obj = new JSONObject();
				obj.put("time", time);
				obj.put("sessionKey", sessionKey);
				// org.json put with a null value leaves the key out, so a state saved with a null
				// cookie or syncType cannot be parsed back by fromJson.
				obj.put("cookie", cookie);
				obj.put("syncType", syncType);
				obj.put("step", step);
				return obj.toString();
			}catch(Exception e) {
				return "";
			}
		}
	}
}
