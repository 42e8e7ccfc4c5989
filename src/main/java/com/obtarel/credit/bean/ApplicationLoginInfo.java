/*
 * One lazily made instance per process holds the "credit_login_info" preferences and an in-memory
 * list of auth steps. The session, login time and phone numbers live in the file; the list exists
 * only in memory.
 */
package com.obtarel.credit.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import obtarel.net.SMYTradeServiceProto;

/** The logged-in credit user: session, phone numbers and the auth steps the server listed, kept in preferences. */
public class ApplicationLoginInfo {
    private static ApplicationLoginInfo instance;
    private final SharedPreferences prefs;
    private final List<SMYTradeServiceProto.AuthStepInfo> list = new ArrayList<>();

    private ApplicationLoginInfo(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the screen
        // that first asked for it.
        prefs = context.getApplicationContext().getSharedPreferences("credit_login_info", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking at the same moment still share one instance.
     */
    public static synchronized ApplicationLoginInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationLoginInfo(context);
        }
        return instance;
    }

    public String getSession() {
        return prefs.getString("session", "");
    }

    /** Keeps the session of a sign-in and its time; an empty one signs out. */
    public void setSession(String session) {
        if (session == null || session.isEmpty()) {
            prefs.edit().remove("session").remove("loginTime").apply();
        } else {
            // Signing in stamps loginTime with the current time in ms, which
            // SmyApplication.getTime reads back.
            prefs.edit().putString("session", session).putLong("loginTime", System.currentTimeMillis()).apply();
        }
    }

    public long getLoginTime() {
        return prefs.getLong("loginTime", 0);
    }

    public String getMobilePhoneNumber() {
        return prefs.getString("mobile", "");
    }

    public void setMobilePhoneNumber(String mobile) {
        prefs.edit().putString("mobile", mobile).apply();
    }

    public String getMaskMobile() {
        return prefs.getString("maskMobile", "");
    }

    public void setMaskMobile(String maskMobile) {
        prefs.edit().putString("maskMobile", maskMobile).apply();
    }

    public List<SMYTradeServiceProto.AuthStepInfo> getList() {
        // The live list is returned, so callers fill and change it in place; it is never saved to
        // preferences.
        return list;
    }
}
