/*
 * Closes the image pager's activity, reached through the adapter, when the attached view is
 * clicked.
 */
package com.velrodor.investmentadviser;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ImagePagerActivity.ImagePagerAdapter owner;

    FinishClickListener(ImagePagerActivity.ImagePagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
