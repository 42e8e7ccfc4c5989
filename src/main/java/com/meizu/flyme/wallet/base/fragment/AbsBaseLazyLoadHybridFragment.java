/*
 * When lazy loading is on, the hybrid web page is not loaded until the fragment first becomes
 * visible. Otherwise it loads as soon as the view exists, if mNeedLoadPage allows.
 * onActivityCreated starts the loading indicator, setUserVisibleHint catches the first
 * hidden-to-visible change, onViewCreated covers a view created after that change, and onStop
 * stops loading.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.meizu.hybrid.ui.HybridBaseFragment;

public abstract class AbsBaseLazyLoadHybridFragment extends HybridBaseFragment {

    private boolean mLazyLoadEnabled = true;
    private boolean mNeedLoadPage = true;
    private boolean mIsFirstVisible = false;

    /**
     * 该方法允许或禁止lazyload
     */
    public void setLazyLoadEnabled(boolean enabled) {
        mLazyLoadEnabled = enabled;
    }

    public void setNeedLoadPage(boolean need) {
        mNeedLoadPage = need;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A true mIsFirstVisible here means visibility arrived before the view existed, so the
        // page loads now whatever the lazy setting. mNeedLoadPage is only checked on the non-lazy
        // path.
        if (mIsFirstVisible) {
            loadWebPage();
        } else {
            if (mNeedLoadPage && !mLazyLoadEnabled) {
                loadWebPage();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LazyLoadEnabled时延迟到可见时再loadWebPage，这里先startLoading
        if (mLazyLoadEnabled && null != mHybirdView) {
            mHybirdView.startLoading();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // 首次由不可见变为可见时才loadWebPage
        if (mLazyLoadEnabled && !mIsFirstVisible && !getUserVisibleHint() && isVisibleToUser) {
            // If the hybrid view doesn't exist yet, nothing is posted. mIsFirstVisible is still
            // set, so onViewCreated loads the page instead.
            if (null != mHybirdView) {
                mHybirdView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadWebPage();
                    }
                });
            }
            mIsFirstVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null !=  mHybirdView) {
            mHybirdView.stopLoading();
        }
    }
}
