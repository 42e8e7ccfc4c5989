/*
 * Shows the life-app entries of a LifeAppBlockItem in a five-column GridBlockLayout, reusing the
 * grid's LifeAppAdapter when one is already attached. Each tap first passes a 500 ms debounce that
 * all instances share through a static timestamp. The tap then logs the entry's app tag and
 * navigates to an intent chosen by getIntentForEntry. That intent is the entry's own intent when
 * its plugin is installed, a redirect intent for entries where isFlymeCoinPlugin() is true and an
 * account is present and the target resolves, or null otherwise.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.meizu.flyme.wallet.adapter.LifeAppAdapter;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.block.blockitem.LifeAppBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.PluginInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.GridBlockLayout;

import java.util.List;

/**
 * 生活应用 Holder Binder
 */

public class LifeAppHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<LifeAppBlockItem> {

    /**
     * The column count is applied to the grid on every bind.
     */
    private static final int COLUMN_COUNT = 5;
    /**
     * Because the field is static, the debounce window is shared across every instance and every
     * grid. It starts at 0, which lets the first click through.
     */
    private static long sLastClickTime;

    @Override
    public int provideContentViewRes() {
        return R.layout.block_lifeapp_layout;
    }

    @Override
    public void bindViewHolder(Context context, int viewType, LifeAppBlockItem data, MultiHolderAdapter.MultiViewHolder holder, OnChildViewClickListener listener) {
        GridBlockLayout gridLayout = holder.findViewById(R.id.grid_layout);
        final List<PluginInfo> list = data.list;
        // A null or empty list returns before the grid is touched.
        if ((list != null ? list.size() : 0) <= 0) {
            return;
        }
        gridLayout.setColumnCount(COLUMN_COUNT);
        LifeAppAdapter adapter;
        // Reusing the adapter keeps one adapter per grid across rebinds, and only its data set is
        // replaced.
        if (gridLayout.getAdapter() instanceof LifeAppAdapter) {
            adapter = (LifeAppAdapter) gridLayout.getAdapter();
        } else {
            adapter = new LifeAppAdapter(context);
            gridLayout.setAdapter(adapter);
        }
        adapter.setDataSet(list);
        // The listener captures this bind's list, so it is set again on each bind to follow the
        // current data.
        gridLayout.setOnItemClickListener(new GridBlockLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, View view, int index, long id) {
                if(shouldIgnoreClick()) {
                    LogUtils.w("Click too fast, ignore");
                    return;
                }
                if (index <= list.size()) {
                    PluginInfo pluginInfo = list.get(index);
                    if (pluginInfo != null && listener != null) {
                        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent(pluginInfo.getAppTag());
                        listener.onNavigateToPage(getIntentForEntry(pluginInfo));
                    }
                }
            }
        });
    }

    private boolean shouldIgnoreClick() {
        // A tap within 500 ms of the last accepted click is dropped, and only accepted clicks move
        // the stamp. For example, taps at 1000, 1300 and 1600 ms are accepted, ignored and
        // accepted. elapsedRealtime is monotonic, so changes to the wall clock do not affect it.
        if(SystemClock.elapsedRealtime() - sLastClickTime < 500) {
            return true;
        }
        sLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }


    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }

    /**
     * Returns null when the info is null or its plugin is not installed; the listener then
     * receives that null.
     */
    private Intent getIntentForEntry(PluginInfo info) {
        if (info != null && info.checkPluginInstalled()) {
            if(info.isFlymeCoinPlugin()) {
               return handleFlymeCoinPlugin(info.getIntent());
            }
            return info.getIntent();
        }
        return null;
    }

    /**
     * Uses the application context from CommonInitManager. The hard-coded action intent is
     * returned only when an account exists and resolveActivity finds a handler; otherwise the
     * original intent is returned.
     */
    private Intent handleFlymeCoinPlugin(Intent originIntent) {
        Context context = CommonInitManager.getAppContext();
        if (AccountAssist.getMzAccount(context) != null) {
            Intent flymeCoinIntent = new Intent("com.meizu.account.pay.FlymeCoinMain");
            if (context.getPackageManager().resolveActivity(flymeCoinIntent, 0) != null) {
                return flymeCoinIntent;
            }
        }
        return originIntent;
    }
}
