/*
 * Click handler for the login dialog's cancel button; it finishes the owning UPStockLoginActivity
 * and makes no login call.
 */
package com.velrodor.third.test;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final UPStockLoginActivity activity;

    CancelButtonListener(UPStockLoginActivity up_advLoginActivity) {
        this.activity = up_advLoginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
