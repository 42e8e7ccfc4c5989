/*
 * Base for market screens that keeps its root view across view recreation and starts or stops data
 * refresh from two flags: mIsStarted, true between onStart and onStop, and mIsActiveState, set
 * through setActiveState. Refresh is started only while both are true, and stopped on onStop or
 * deactivation. setData runs the first initWithData and refresh when data first arrives after
 * start; otherwise onCreateView fills the view from mData. It also wires pull-to-refresh and an
 * optional local broadcast receiver whose messages reach onLocalReceive.
 */
package com.velrodor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

public abstract class MarketBaseFragment extends Fragment implements UPPullToRefreshBase.OnRefreshListener, MarketRefreshControl {

    private BroadcastReceiver mReceiver;

    public View mRootView;
    public boolean mIsActiveState = false;
    public boolean mIsStarted = false;
    public UPPullToRefreshBase mPullToRefreshView;

    public UPMarketData mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused on later calls; a view can have only one parent, so it is
        // detached from its old container before being returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        // Runs on every view creation, so a recreated or reused view is refilled with data that
        // was set earlier.
        if (mData != null) {
            initWithData(mRootView, mData);
        }
        return mRootView;
    }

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
        // True only for the null-to-non-null change; replacing existing data, or passing null,
        // just updates mData with no re-init and no refresh start.
        boolean isFirstData = mData == null && fsData != null;
        mData = fsData;
        if (isFirstData && mIsStarted) {
            initWithData(mRootView, fsData);
            if (mIsActiveState) {
                startRefreshData();
            }
        }
    }

    @Override
    public void setActiveState(boolean bActive) {
        // Repeated calls with the same value are ignored, so onActive fires once per activation.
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

        // onActive is called on activation even when the fragment is not started.
        if (mIsActiveState) {
            onActive();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // With no network the refresh indicator is closed at once and no refresh starts.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.up_base_network_error_toast, Toast.LENGTH_SHORT).show();
            refreshView.finishRefresh();
            return;
        }
        startRefreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    public void setPullToRefreshListener(UPPullToRefreshBase pullToRefreshView) {
        mPullToRefreshView = pullToRefreshView;
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setOnRefreshListener(this);
        }
    }

    public void hidePullToRefreshView() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.finishRefresh();
        }
    }

    public void registerLocalReceiver(Context context, String... actions) {
        // Only one receiver is registered; later calls, or calls with no actions, do nothing until
        // unregisterLocalReceiver clears mReceiver.
        if (actions == null || actions.length == 0 || mReceiver != null) {
            return;
        }
        mReceiver = new FragmentLocalReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        // Registration goes through LocalBroadcastManager, so only broadcasts sent in this app
        // process through the same manager, such as via sendLocalBroadcast, reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
    }

    public void unregisterLocalReceiver(Context context) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract int getFragmentLayoutId();

    public abstract void initView(View view);

    /**
     * Hooks below have empty or null defaults for subclasses to override as needed.
     */
    public void initWithData(View rootView, UPMarketData data) {
    }

    public void onActive() {
    }

    public void onLocalReceive(Context context, Intent intent) {
    }

    public String getFragmentTitle(Context context) {
        return null;
    }

    public Bundle getDisplayArguments() {
        return null;
    }

    public void setDisplayArguments(Bundle args) {
    }
}
