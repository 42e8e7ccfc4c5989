/*
 * A FrameLayout that wraps an inflated layout holding a loading view and an EmptyView. It switches
 * between them, can show a modal progress dialog, and records the last status it set. Each show
 * method hides the other view first, so the loading view and the empty view are not shown
 * together. The refresh and network-error states reuse the same EmptyView with a different icon
 * and title.
 */
package com.meizu.flyme.wallet.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.common.widget.EmptyView;
import com.meizu.flyme.wallet.mz.R;

public class WalletLoadingView extends FrameLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_NETWORK_ERROR = 1;
    public static final int STATUS_REFRESH = 2;

    private Context mContext;
    private EmptyView mEmptyView;
    private View mLoadingView;
    private ProgressDialog mProgressDialog;
    private int mStatus = STATUS_NORMAL;

    public WalletLoadingView(Context context) {
        this(context, null);
    }

    public WalletLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated with a null root and then added, so the XML root's layout
        // attributes are ignored and addView applies FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.base_web_container, null);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mLoadingView = view.findViewById(R.id.loading_view);
        addView(view);
    }

    /**
     * This does not touch mStatus, so a status set by an earlier error view remains until
     * hideEmptyView or hideLoadingDialog resets it.
     */
    public void showLoadingView() {
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * This leaves mStatus unchanged.
     */
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showRefreshView() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        mStatus = STATUS_REFRESH;
        mEmptyView.setImageDrawable(getResources().getDrawable(R.drawable.mz_ic_empty_view_refresh));
        mEmptyView.setTitle(getResources().getString(R.string.network_unavailable));
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void showNetErrorView() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        mStatus = STATUS_NETWORK_ERROR;
        mEmptyView.setImageDrawable(getResources().getDrawable(R.drawable.mz_ic_empty_view_no_network));
        mEmptyView.setTitle(getResources().getString(R.string.Network_not_open));
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mStatus = STATUS_NORMAL;
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The dialog is created once and reused. The message is set only when the dialog is created,
     * so a different message on a later call is not shown until hideLoadingDialog discards the
     * dialog. It is not cancelable, so only hideLoadingDialog closes it.
     */
    public void showLoadingDialog(String progressMsg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(progressMsg);
        }
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // The status is reset to normal even when no dialog was ever shown.
        mStatus = STATUS_NORMAL;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // The listener is attached to the EmptyView, so it fires on taps of the refresh or
        // network-error state.
        mEmptyView.setOnClickListener(listener);
    }

    public int getLoadingStatus() {
        return mStatus;
    }
}
