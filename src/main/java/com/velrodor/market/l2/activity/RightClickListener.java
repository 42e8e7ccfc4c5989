/*
 * Click listener that forwards each tap on its view to the held activity's onActionBarRightClick
 * method.
 */
package com.velrodor.market.l2.activity;

import android.view.View;

class RightClickListener implements View.OnClickListener {
    final MarketL2BaseActivity activity;

    RightClickListener(MarketL2BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarRightClick();
    }
}
