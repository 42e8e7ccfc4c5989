/*
 * Refreshes the visible news page when a broadcast arrives, but only while the main news fragment
 * is resumed and a network is available. It takes the page at the fragment's current index from
 * its page adapter. It calls reload or startRefreshData depending on the page's type. A page of
 * another type, or one that is not resumed, is left untouched.
 */
package com.velrodor.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.news.fragment.NewsBaseFragment;
import com.velrodor.news.fragment.NewsBaseWebFragment;

class ReloadReceiver extends BroadcastReceiver {
    final NewsMainFragment fragment;

    ReloadReceiver(NewsMainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(fragment.isResumed() && NetworkUtil2.isNetworkAvailable(context)) {
            Fragment curF = fragment.mPageAdapter.getItem(fragment.mCurrentItem);
            if (curF.isResumed()) {
                if (curF instanceof NewsBaseFragment) {
                    ((NewsBaseFragment) curF).reload();
                } else if (curF instanceof NewsBaseWebFragment) {
                    ((NewsBaseWebFragment) curF).startRefreshData();
                }
            }
        }
    }
}
