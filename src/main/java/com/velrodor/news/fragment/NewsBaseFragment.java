/*
 * Keeps one inflated root view for the fragment's lifetime and ties data refresh to two flags.
 * startRefreshData runs only when the fragment is both started and visible to the user, and
 * stopRefreshData runs when it is hidden while started or whenever it stops. Subclasses inflate
 * through the three-argument onCreateView and supply initView.
 */
package com.velrodor.news.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 资讯内容的基类
 */
public abstract class NewsBaseFragment extends Fragment {

    /**
     * Kept after the view is destroyed, so later onCreateView calls reuse it and initView runs
     * once per instance.
     */
    public View mRootView; // View对象

    private boolean mIsStarted = false;
    /**
     * Starts true, so a fragment that never receives a visibility hint still refreshes in onStart.
     */
    private boolean mIsVisibleToUser = true;

    public abstract void initView(View view);

    public abstract void startRefreshData();

    public abstract void stopRefreshData();

    public abstract void reload();

    public View onCreateView(LayoutInflater inflater, int layoutResId, ViewGroup container) {
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutResId, container, false);
            initView(mRootView);
        } else {
            // A reused view may still sit in its previous container, and a View can have only one
            // parent, so it is detached first.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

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
        stopRefreshData();
    }

}
