/*
 * Keeps a process-wide, in-memory list of login events, newest first. One path records an entry
 * from account info with type 0, another records the current session token with type 1, and both
 * stamp the current time and prepend the entry. The list is created lazily, so getLogs returns
 * null until something has been recorded.
 */
package com.velrodor.third.log;

import android.content.Context;

import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.a.AccountInfo2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginLogManager {
    /**
     * Null until the first entry is added; readers must handle null.
     */
    private static List<LoginLogEntry> logs;
    private static boolean enabled = true;
    /**
     * One formatter shared by all callers, producing text such as the second-resolution local time
     * of the call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static List<LoginLogEntry> getLogs() {
        return logs;
    }

    public static void addLoginEvent(AccountInfo2 info) {
        if (!enabled) {
            return;
        }
        if (info == null) {
            return;
        }
        LoginLogEntry entry = new LoginLogEntry();
        entry.setToken(info.token);
        entry.setValue2(info.value2);
        entry.setValue4(info.value4);
        // value17 is copied only when the account has a detail object; otherwise it stays unset.
        if (info.detail != null) {
            entry.setValue17(info.detail.value17);
        }
        entry.setTime(timestamp());
        entry.setType(0);
        if (logs == null) {
            logs = new ArrayList<>();
        }
        // Insert at index 0 so the list reads newest first.
        logs.add(0, entry);
    }

    public static void addLocalLogin(Context context) {
        if (!enabled) {
            return;
        }
        LoginLogEntry entry = new LoginLogEntry();
        LoginSession session = StockManager.getInstance(context).getUserInfo();
        // Without a current session nothing is recorded.
        if (session == null) {
            return;
        }
        entry.setToken(session.token);
        entry.setTime(timestamp());
        // Type 1 is what the adapter shows with the logout label.
        entry.setType(1);
        if (logs == null) {
            logs = new ArrayList<>();
        }
        logs.add(0, entry);
    }

    private static String timestamp() {
        return dateFormat.format(new Date());
    }

}
