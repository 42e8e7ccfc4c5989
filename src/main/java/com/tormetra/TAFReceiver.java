/*
 * Broadcast receiver that invalidates a TAFManager's cached GUID, token or address list when the
 * matching action arrives, so the manager's next getter reloads it from the data manager.
 */
package com.tormetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class TAFReceiver extends BroadcastReceiver {
    final TAFManager manager ;
    TAFReceiver(TAFManager m) {
        manager = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, TAFManager.ACTION_GUID_CHANGED)) {
                // GUID
                synchronized (manager) {
                    manager.mGUID = null;
                    manager.mGUIDString = null;
                }
            } else if (TextUtils.equals(action, TAFManager.ACTION_TOKEN_CHANGED)) {
                // Token
                synchronized (manager) {
                    manager.mToken = null;
                    manager.mTokenString = null;
                }
            } else if (TextUtils.equals(action, TAFManager.ACTION_ADDRESS_UPDATED)) {
                // 更新登录地址
                synchronized (manager) {
                    manager.mAddressList = null;
                }
            }
        }
    }
}
