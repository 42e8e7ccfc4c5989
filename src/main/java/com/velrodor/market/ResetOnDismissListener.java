/*
 * Clears MarketSessionManager.kickDialog whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.velrodor.market;

import android.content.DialogInterface;

final class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 对话框关闭后释放引用
        MarketSessionManager.kickDialog = null;
    }
}
