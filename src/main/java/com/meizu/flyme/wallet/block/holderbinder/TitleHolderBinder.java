/*
 * Binds a block's section title: the name text, plus a "more" label and indicator view that show
 * only when the item allows more and has a non-null intent. Taps on the android.R.id.background
 * layout log the item's event name when it is non-empty and forward the intent to the listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.blockitem.TitleBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class TitleHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<TitleBlockItem> {
    private static final String TAG = "TitleHolderBinder";

    @Override
    public int provideContentViewRes() {
        return R.layout.block_title_layout;
    }

    @Override
    public void bindViewHolder(final Context context, final int pos, final TitleBlockItem itemData, final MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        TextView textView = (TextView) holder.findViewById(android.R.id.text1);
        textView.setText(itemData.name);

        TextView textView_more = (TextView) holder.findViewById(android.R.id.text2);
        // Both views use the same condition, so the label and the indicator always appear or hide
        // together.
        textView_more.setVisibility(itemData.more && itemData.intent != null ? View.VISIBLE : View.GONE);
        holder.findViewById(R.id.more).setVisibility(itemData.more && itemData.intent != null ? View.VISIBLE : View.GONE);
        LinearLayout layout_more = (LinearLayout) holder.findViewById(android.R.id.background);
        // The listener is attached on every bind, whatever the visibility set above, and reads the
        // item's fields at click time.
        layout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewClickListener != null) {
                    if (!TextUtils.isEmpty(itemData.eventName)) {
                        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent(itemData.eventName);
                    }
                    childViewClickListener.onNavigateToPage(itemData.intent);
                }
            }
        });
    }

    /**
     * Nothing is held per holder, so recycling needs no cleanup.
     */
    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
