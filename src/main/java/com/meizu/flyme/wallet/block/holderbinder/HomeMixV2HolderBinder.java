/*
 * Binds one mixed home-list row: a title, a subtitle, either a price with an optional description
 * or a formatted rate with its unit, an optional rate description, a divider and a top margin. The
 * adapter inflates the layout from provideContentViewRes() and then calls bindViewHolder for each
 * position. Holders are reused, so every branch sets each view's text, size or visibility again
 * instead of relying on layout defaults. A click logs a usage event and hands the item's intent to
 * the listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.BlockViewUtils;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixV2Item;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.DimenUtils;

public class HomeMixV2HolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockHomeMixV2Item> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_home_mix_item_v2;
    }

    @Override
    public void bindViewHolder(Context context, int viewType, final BlockHomeMixV2Item data, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener listener) {
        TextView title = holder.findViewById(R.id.block_home_mix_item_title);
        TextView subtitle = holder.findViewById(R.id.block_home_mix_item_subtitle);
        TextView rate = holder.findViewById(R.id.block_home_mix_item_rate);
        TextView rateUnit = holder.findViewById(R.id.block_home_mix_item_rate_unit);
        TextView rateDesc = holder.findViewById(R.id.block_home_mix_item_rate_desc);

        title.setText(data.getTitle());

        subtitle.setText(data.getSubtitle());
        // The item's rate text size is applied before the branch, so the price text and the rate
        // text both use it.
        rate.setTextSize(data.getRateTextSize());

        // A non-empty price wins over the rate. For example, price "5.00" with description "元"
        // shows "5.00" and then " 元" at 12sp, and the rate fields are ignored. With no price, the
        // float rate is passed only when it is positive (zero or less gives ""), and the unit size
        // is reset to 14.
        if (!TextUtils.isEmpty(data.getPrice())) {
            rate.setText(data.getPrice());
            if (!TextUtils.isEmpty(data.getPriceDesc())) {
                // The leading space keeps the description apart from the price digits.
                rateUnit.setText(String.format(" %s", data.getPriceDesc()));
                rateUnit.setTextSize(12);
            } else {
                // The description is empty here, so this clears any unit text left from an earlier
                // binding of the reused holder.
                rateUnit.setText(data.getPriceDesc());
            }
        } else {
            //set rate
            rate.setText(BlockViewUtils.generateRateText(
                    context,
                    String.valueOf(data.getRate()),
                    data.getFloatRate() > 0 ? String.valueOf(data.getFloatRate()) : "",
                    18));
            //set rate unit
            rateUnit.setText(data.getRateUnit());
            rateUnit.setTextSize(14);
        }


        //set rate desc
        if (!TextUtils.isEmpty(data.getRateDesc())) {
            // Visibility is set in both branches because the holder may come from a row that had
            // the opposite state.
            rateDesc.setVisibility(View.VISIBLE);
            rateDesc.setText(data.getRateDesc());
        } else {
            rateDesc.setVisibility(View.GONE);
        }

        //handle divider
        holder.findViewById(R.id.block_home_mix_item_divider)
                .setVisibility(data.isLastOne() ? View.GONE : View.VISIBLE);

        // The 12dp gap is used only for the first row of a block that has no header title. A first
        // row under a title, or any later row, gets 0.
        int topMarginDp = data.isFirstOne() && !data.isHasTitle()? 12 : 0;
        //adjust view position
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params are built on every bind, so a margin from a previous position never carries
        // over. dip2px turns the dp value into pixels for the device density.
        layoutParams.topMargin = DimenUtils.dip2px(context, topMarginDp);
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged even when no listener is attached.
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_home_mix_v2");
                if (listener != null) {
                    listener.onNavigateToPage(data.getIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
