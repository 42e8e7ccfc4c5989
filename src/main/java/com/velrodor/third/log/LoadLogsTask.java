/*
 * Runnable that fills the login-log screen: for type 0 it sets the title and takes the shared
 * in-memory log list, and it leaves the adapter untouched when that list is null or empty.
 */
package com.velrodor.third.log;

import java.util.List;

class LoadLogsTask implements Runnable {
    final UPStockLoginLogActivity activity;

    LoadLogsTask(UPStockLoginLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<LoginLogEntry> logs = null;
        if (activity.type == 0) {
            activity.titleView.setText("手机账号登录日志");
            logs = LoginLogManager.getLogs();
        } else {
            logs = null;
        }
        if (logs == null || logs.isEmpty()) {
            return;
        }
        activity.adapter.setItems(logs);
        activity.adapter.notifyDataSetChanged();

    }
}
