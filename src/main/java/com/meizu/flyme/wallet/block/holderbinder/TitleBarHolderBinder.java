/*
 * Binds a block's title bar: the title text, an optional "more" link that logs the item's event
 * and navigates to its intent, a transparent or white background, and an optional divider. Each
 * branch sets both states, so a recycled holder never keeps the look of the item it showed before.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.blockitem.BlockTitleBarItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class TitleBarHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockTitleBarItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_title_bar;
    }

    @Override
    public void bindViewHolder(final Context context, final int pos, final BlockTitleBarItem itemData, final MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        TextView titleTextView = (TextView) holder.findViewById(R.id.block_title_bar_title);
        TextView moreTextView = (TextView) holder.findViewById(R.id.block_title_bar_more);

        titleTextView.setText(itemData.getTitle());
        // The link is hidden when isMore is false, but its click listener is still set below.
        moreTextView.setVisibility(itemData.isMore() ? View.VISIBLE : View.GONE);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewClickListener != null) {
                    // The event is logged only when a listener exists and the event name is
                    // non-empty; navigation itself does not depend on the event name.
                    if (!TextUtils.isEmpty(itemData.getEventName())) {
                        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent(itemData.getEventName());
                    }
                    childViewClickListener.onNavigateToPage(itemData.getIntent());
                }
            }
        });
        if (itemData.isTransparent()) {
            // Color 0 is fully transparent ARGB; in this mode the extra spacing view is also
            // removed.
            holder.itemView.setBackgroundColor(0);
            holder.findViewById(R.id.block_title_bar_extra_space).setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.findViewById(R.id.block_title_bar_extra_space).setVisibility(View.VISIBLE);
        }
        View divider = holder.findViewById(R.id.block_title_bar_divider);
        divider.setVisibility(itemData.isHasDivider() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
