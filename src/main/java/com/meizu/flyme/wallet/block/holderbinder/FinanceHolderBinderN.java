/*
 * Binds one finance product into a card with a hot icon, title, ad text, rate, estimated earnings,
 * rate description, term, sold percentage, buy button and a row of tag views. Nearly every value
 * is copied straight from BlockFinanceItem. Only the tag row and the item's top margin are built
 * in code. The item's first, last and hot flags set the divider and spacing. Both the whole card
 * and the buy button pass the same buy intent to the listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.BlockViewUtils;
import com.meizu.flyme.wallet.block.blockitem.BlockFinanceItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.ColorMark;
import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;
import com.meizu.flyme.wallet.utils.DimenUtils;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class FinanceHolderBinderN extends MultiHolderAdapter.BaseMultiHolderBinder<BlockFinanceItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_finance_hot_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, final BlockFinanceItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        TextView title = (TextView) holder.findViewById(R.id.block_finance_hot_title);
        TextView ad = (TextView) holder.findViewById(R.id.block_finance_hot_ad);
        TextView rate = (TextView) holder.findViewById(R.id.block_finance_hot_rate);
        TextView estimatedEarningsDesc = (TextView) holder.findViewById(R.id.block_finance_hot_estimated_earnings_desc);
        TextView rateDesc = (TextView) holder.findViewById(R.id.block_finance_hot_rate_desc);
        TextView during = (TextView) holder.findViewById(R.id.block_finance_hot_during);
        TextView soldPercent = (TextView) holder.findViewById(R.id.block_finance_hot_sold_percent);
        Button buy = (Button) holder.findViewById(R.id.block_finance_hot_buy);
        ImageView icon = (ImageView) holder.findViewById(R.id.block_finance_hot_icon);
        LinearLayout tags = (LinearLayout) holder.findViewById(R.id.block_finance_hot_tags);

        // The hot icon is GONE rather than hidden for non-hot items, so it takes no space in the
        // layout.
        icon.setVisibility(itemData.isHot() ? View.VISIBLE : View.GONE);
        title.setText(itemData.getTitle());
        ad.setText(itemData.getAdv());
        // 利率
        rate.setText(BlockViewUtils.generateRateText(context, itemData.getRate(), itemData.getFloatRate(), 14));
        estimatedEarningsDesc.setText(itemData.getEstimatedEarnings());
        // 描述
        rateDesc.setText(itemData.getRateDesc());
        // 期限
        during.setText(CharSequenceFormatUtil.formatText(context.getString(R.string.finance_during_desc, itemData.getDuringDesc()), itemData.getDuringDesc(), 0));
        // 百分比
        soldPercent.setText(context.getString(R.string.finance_buy_schedule, String.valueOf(itemData.getSoldPercent())));
        // 是否有效
        buy.setClickable(itemData.isButtonEnable());
        buy.setEnabled(itemData.isButtonEnable());

        // tag
        tags.removeAllViews();
        List<ColorMark> finances = itemData.getTags();
        // The tag row was cleared just above, so a reused holder does not pile up tag views from
        // earlier binds. An empty list leaves the row empty, with one generated view per tag
        // otherwise.
        if (!ListUtils.isEmpty(finances)) {
            for (ColorMark finance : finances) {
                tags.addView(BlockViewUtils.generateTagView(context, finance));
            }
            tags.postInvalidate();
        }

        // The divider is hidden only under the last entry of the block.
        holder.findViewById(R.id.block_finance_hot_divider).setVisibility(itemData.isLastOne() ? View.GONE : View.VISIBLE);

        // The top margin is 12 dp only when the item is both hot and first. For example, a hot
        // second item gets 0.
        int marginTop = itemData.isHot() && itemData.isFirstOne() ? 12 : 0;
        // New LayoutParams are made on each bind, so a reused view's margin goes back to 0 when
        // the condition fails.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtils.dip2px(context, marginTop);
        holder.itemView.setLayoutParams(lp);

        // 详情点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childViewClickListener != null) {
                    childViewClickListener.onNavigateToPage(itemData.getBuyIntent());
                }
            }
        });
        // 购买按钮点击事件
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes to the same target as a tap on the card, so the button and the card
                // open the same page.
                if (childViewClickListener != null) {
                    childViewClickListener.onNavigateToPage(itemData.getBuyIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
