/*
 * A placeholder fragment that shows a loading indicator, or an empty view with an optional retry
 * icon, through the LoadDataView found in its layout. Every show and hide call is skipped until
 * onCreateView has set mLoadDataView. showProgress, hideProgress and showEmptyView also need the
 * inherited mRunning flag to be true. So the showProgress call in onCreate does nothing on a first
 * create, because the view does not exist yet.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.cloud.thread.component.ExecBaseFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.widget.LoadDataView;

public class WalletPluginHoleFragment extends ExecBaseFragment {
    private LoadDataView mLoadDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaner, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plugin_hole, contaner, false);
        mLoadDataView = (LoadDataView) root.findViewById(R.id.load_data_view);
        // Progress is shown again here because this is the first point where mLoadDataView is set.
        showProgress();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress();
    }

    @Override
    public void onDestroy() {
        // The field stays null if the view was never created, for example when the fragment is
        // destroyed before onCreateView.
        if (mLoadDataView != null) {
            mLoadDataView.hideProgress();
        }
        super.onDestroy();
    }

    protected void showProgress() {
        // Both guards must hold: before onCreateView the view is null, and while the inherited
        // mRunning flag is false the call is dropped.
        if (mLoadDataView != null && mRunning) {
            // The empty view is cleared first so the loading state and the empty state are never
            // shown together.
            mLoadDataView.hideEmptyView();
            mLoadDataView.showProgress(getString(R.string.loading));
        }
    }

    protected void hideProgress() {
        hideProgress(false);
    }

    protected void hideProgress(boolean hasError) {
        if (mLoadDataView != null && mRunning) {
            mLoadDataView.hideProgress(hasError);
        }
    }

    public void showEmptyView(String text, Drawable icon,View.OnClickListener listener) {
        if (mLoadDataView != null && mRunning) {
            mLoadDataView.hideProgress();
            // A null icon combined with a click listener gets the refresh drawable, so a clickable
            // empty view always has an icon. With no listener, a null icon stays null.
            if (icon == null && listener!=null) {
                icon = getResources().getDrawable(R.drawable.mz_ic_empty_view_refresh);
            }
            mLoadDataView.showEmptyView(text, icon, listener);
        }
    }

    /**
     * Unlike the other methods, this one does not check mRunning, so it hides the empty view
     * whenever the view exists.
     */
    protected void hideEmptyView() {
        if (mLoadDataView != null) {
            mLoadDataView.hideEmptyView();
        }
    }
}
