/*
 * Click listener that closes the held MarketL2BaseActivity by calling finish() each time its view
 * is tapped.
 */
package com.velrodor.market.l2.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MarketL2BaseActivity activity;

    FinishClickListener(MarketL2BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
