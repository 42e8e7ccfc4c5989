package com.meizu.ptrpullrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the phone vendor's PtrPullRefreshLayout: the served SwipeRefreshLayout. Pulling its
 * content down shows the refresh indicator and calls the OnPullRefreshListener; stopRefresh() ends
 * the refresh.
 */
public class PtrPullRefreshLayout extends SwipeRefreshLayout {

    private Listener.OnPullRefreshListener mListener;

    public PtrPullRefreshLayout(Context context) {
        this(context, null);
    }

    public PtrPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.startGetData();
                }
            }
        });
    }

    public void setOnPullRefreshListener(Listener.OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setPullGetDataListener(Listener.OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setEnablePull(boolean enable) {
        setEnabled(enable);
    }

    /** True while refreshing. */
    public boolean getRefreshState() {
        return isRefreshing();
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
