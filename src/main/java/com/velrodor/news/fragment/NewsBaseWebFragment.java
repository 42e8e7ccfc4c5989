/*
 * Applies the same start-and-visible gating as NewsBaseFragment to a web view fragment.
 * startRefreshData runs in onStart when visible, or when shown while started, and stopRefreshData
 * runs when hidden while started and on every onStop.
 */
package com.velrodor.news.fragment;

import com.velrodor.webview.UPWebViewFragment;

/**
 * 资讯页面基类 web
 */
public abstract class NewsBaseWebFragment extends UPWebViewFragment {

    private boolean mIsStarted = false;
    private boolean mIsVisibleToUser = true;

    public abstract void startRefreshData();

    public abstract void stopRefreshData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;

        if (mIsStarted) {
            if (isVisibleToUser) {
                startRefreshData();
            } else {
                stopRefreshData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mIsStarted = true;
        if (mIsVisibleToUser) {
            startRefreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mIsStarted = false;
        // Runs even if a hidden hint already stopped refreshing, so stopRefreshData can be called
        // twice in a row.
        stopRefreshData();
    }
}
