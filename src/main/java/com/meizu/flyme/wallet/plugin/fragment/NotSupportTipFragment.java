/*
 * Placeholder page that shows only a not-supported message; PluginPagerInfo uses it when a page's
 * fragment class cannot be created.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.fragment.PluginBaseFragment;
import com.meizu.flyme.wallet.plugin.R;

public class NotSupportTipFragment extends PluginBaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_support_tip, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        showLoadDataView();
        // The tip is shown through the empty-state view, with a click listener that does nothing,
        // so tapping it has no effect.
        showEmptyView(getStringSafe(R.string.fragment_not_support_tip), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing
            }
        });
    }
}
