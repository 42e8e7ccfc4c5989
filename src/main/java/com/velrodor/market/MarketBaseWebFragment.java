/*
 * Web-view variant of the market refresh logic: refresh starts only while the fragment is both
 * started and active, and stops on onStop or deactivation. Unlike MarketBaseFragment, first data
 * only starts refresh and calls no init hook, and activation calls no onActive.
 */
package com.velrodor.market;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.webview.UPWebViewFragment;

public abstract class MarketBaseWebFragment extends UPWebViewFragment implements MarketRefreshControl {

    public boolean mIsActiveState = false;

    public boolean mIsStarted = false;

    public UPMarketData mData;

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        if (mIsActiveState) {
            startRefreshData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        stopRefreshData();
    }

    public void setData(UPMarketData fsData) {
        boolean isFirstData = mData == null && fsData != null;
        mData = fsData;
        // Starts refresh only for the first non-null data arriving while started and active; in
        // other cases onStart or setActiveState starts it.
        if (isFirstData && mIsStarted && mIsActiveState) {
            startRefreshData();
        }
    }

    @Override
    public void setActiveState(boolean bActive) {
        if (mIsActiveState == bActive) {
            return;
        }
        mIsActiveState = bActive;
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData();
            } else {
                stopRefreshData();
            }
        }
    }
}
