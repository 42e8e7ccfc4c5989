/*
 * Singleton over the private "sync_preferences" SharedPreferences. It holds session and abort
 * records as JSON strings keyed by "session_" or "abort_" plus the friend uid. Saves escape each
 * "&" as "&amp;", and reads reverse that before parsing. A null uid, a null record, an empty
 * session key or empty JSON makes a save do nothing; a null uid or a missing entry makes a read
 * return null.
 */
package com.ixterio.moneysdk.sync.photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixterio.moneysdk.MoneySDK;

/**
 * 缓存
 *
 */
public final class PrefsStore {
	
	private SharedPreferences prefs;
	
	private SharedPreferences.Editor editor;
	
    private static volatile PrefsStore instance;

	private PrefsStore() {
		// MoneySDK.sApplication must be set before first use; the single editor made here is
		// reused and committed by every write.
		prefs = MoneySDK.sApplication.getSharedPreferences("sync_preferences",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }
	
	/** 获取会话信息 */
	public SessionCache.SessionState getSessionState(Long friendUid) {
		if(friendUid != null) {
			String value = prefs.getString("session_" + friendUid, "");
			if (!TextUtils.isEmpty(value)) {
				// replace works left to right, so an original "&amp;", saved as "&amp;amp;", reads
				// back unchanged.
				value = value.replace("&amp;", "&");
				return SessionCache.SessionState.fromJson(value);
			}
		}
		return null;
	}
	
	/** 缓存会话信息 */
	public void saveSessionState(Long friendUid,SessionCache.SessionState state) {
		if(friendUid != null && state != null && !TextUtils.isEmpty(state.getSessionKey())) {
			String json = state.toJson();
			if(!TextUtils.isEmpty(json)) {
				// Each "&" is stored as "&amp;", so a key "a&b" is saved as "a&amp;b".
				if (json.contains("&")) {
					try {
						json = json.replaceAll("&", "&amp;");
					} catch (Exception e) {
					}
				}
				editor.putString("session_" + friendUid, json);
				// commit writes synchronously, blocking the caller until the preference file is
				// written.
				editor.commit();
			}
		}
	}
	
	/** 缓存事务终止信息 */
	public void saveAbortState(Long friendUid,AbortCache.AbortState state) {
		// Same guards and escaping as saveSessionState, stored under the "abort_" prefix.
		if(friendUid != null && state != null && !TextUtils.isEmpty(state.getSessionKey())) {
			String json = state.toJson();
			if(!TextUtils.isEmpty(json)) {
				if (json.contains("&")) {
					try {
						json = json.replaceAll("&", "&amp;");
					} catch (Exception e) {
					}
				}
				editor.putString("abort_" + friendUid, json);
				editor.commit();
			}
		}
	}
	
	/** 清除会话缓存 */
	public void clearSessionState(Long friendUid) {
		if(friendUid != null) {
			editor.remove("session_" + friendUid);
			editor.commit();
		}
	}
	
	/** 获取事务终止信息 */
	public AbortCache.AbortState getAbortState(Long friendUid) {
		if(friendUid != null) {
			String value = prefs.getString("abort_" + friendUid, "");
			if (!TextUtils.isEmpty(value)) {
				value = value.replace("&amp;", "&");
				return AbortCache.AbortState.fromJson(value);
			}
		}
		return null;
	}
	
	/** 清除事务终止缓存 */
	public void clearAbortState(Long friendUid) {
		if(friendUid != null) {
			editor.remove("abort_" + friendUid);
			editor.commit();
		}
	}
}
