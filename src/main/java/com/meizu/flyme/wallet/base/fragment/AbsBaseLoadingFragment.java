/*
 * Adds a loading and empty-state layer to the lazy-load fragment. initView looks for an optional
 * LoadDataView, and the show and hide helpers drive it. Every helper does nothing without that
 * view. Showing progress, hiding progress through the helpers and showing the empty view also
 * require mRunning. getEmptyTextString picks the empty-state message according to network
 * connectivity.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.widget.LoadDataView;

public abstract class AbsBaseLoadingFragment extends AbsBaseLazyLoadFragment {

    private LoadDataView mLoadDataView;

    @Override
    protected void initView(View view) {
        View loadDataView = view.findViewById(R.id.load_data_view);
        // A view with that id but of another type is ignored, which leaves every helper a no-op.
        if (null != loadDataView && loadDataView instanceof LoadDataView) {
            mLoadDataView = (LoadDataView) loadDataView;
        }
    }

    @Override
    public void onDestroy() {
        // Progress is hidden before the superclass teardown, without the mRunning check that the
        // progress helpers use.
        if (null != mLoadDataView) {
            mLoadDataView.hideProgress();
        }
        super.onDestroy();
    }

    protected void showLoadDataView() {
        if (null != mLoadDataView) {
            mLoadDataView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadDataView() {
        if (null != mLoadDataView) {
            mLoadDataView.setVisibility(View.GONE);
        }
    }

    protected void showProgress() {
        if (null != mLoadDataView && mRunning) {
            mLoadDataView.hideEmptyView();
            mLoadDataView.showProgress(getStringSafe(R.string.loading));
        }
    }

    protected void showProgressNoDelay(){
        if (null != mLoadDataView && mRunning) {
            mLoadDataView.hideEmptyView();
            mLoadDataView.showProgressNoDelay();
        }
    }

    protected void hideProgress() {
        hideProgress(false);
    }

    protected void hideProgress(boolean force) {
        if (null != mLoadDataView && mRunning) {
            mLoadDataView.hideProgress(force);
        }
    }

    protected void showEmptyView(String text, Drawable img, View.OnClickListener listener) {

        if (null != mLoadDataView && mRunning) {
            // Progress is hidden first, so the spinner and the empty view are not shown together.
            mLoadDataView.hideProgress();

            // A retry listener with no image gets the refresh drawable by default. With no
            // listener, a null image is passed through unchanged.
            if (null == img && null != listener) {
                img = getResourceSafe().getDrawable(R.drawable.mz_ic_empty_view_refresh);
            }

            mLoadDataView.showEmptyView(text, img, listener);
        }
    }

    protected void hideEmptyView() {
        if (null != mLoadDataView) {
            mLoadDataView.hideEmptyView();
        }
    }

    /**
     * Empty by default, so subclasses that load their data elsewhere need not override it.
     */
    @Override
    public void onFragmentUserVisible(){
    }

    protected String getEmptyTextString(){
        String text;
        // With no connection the text says the network is unavailable. With a connection, the
        // failure is reported as a network error.
        if (!NetUtils.checkNetConnected(getActivity())) {
            text = getStringSafe(R.string.network_unavailable);
        } else {
            text = getStringSafe(R.string.network_error);
        }

        return text;
    }
}
