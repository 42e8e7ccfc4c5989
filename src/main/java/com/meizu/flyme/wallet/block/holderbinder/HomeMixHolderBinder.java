/*
 * Binds one entry of the home page's mixed block: icon, title, subtitle, an amount or rate with
 * its unit, an optional left description, a divider and a tap. The content padding, rate text size
 * and first and last flags come from BlockHomeMixItem, so the item data controls spacing. The rate
 * layout is placed again on every bind. It aligns to the icon's bottom when a rate description
 * shows, and otherwise it is centered vertically at the end. A tap passes the item's intent to the
 * listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.BlockViewUtils;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.DimenUtils;

/**
 * 首页综合类型板块
 */

public class HomeMixHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockHomeMixItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_home_mix_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, final BlockHomeMixItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        ImageView icon = (ImageView) holder.findViewById(R.id.block_home_mix_item_icon);
        TextView title = (TextView) holder.findViewById(R.id.block_home_mix_item_title);
        TextView subTitle = (TextView) holder.findViewById(R.id.block_home_mix_item_subtitle);
        TextView rate = (TextView) holder.findViewById(R.id.block_home_mix_item_rate);
        TextView rateDesc = (TextView) holder.findViewById(R.id.block_home_mix_item_rate_unit);
        TextView leftDesc = (TextView) holder.findViewById(R.id.block_home_mix_item_rate_desc);
        View content = holder.findViewById(R.id.block_home_mix_item_content);// 支持对内容进行padding控制

        // 图标
        if (itemData.getIconRes() > 0) {
            icon.setImageResource(itemData.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }

        // 标题
        title.setText(itemData.getTitle());
        subTitle.setText(itemData.getSubtitle());

        // 利率/金额
        rate.setTextSize(itemData.getRateTextSize());

        // Horizontal padding is always 0. Top and bottom padding are dp values from the item
        // turned into pixels.
        int padding = 0;
        // 支持对内容进行padding控制
        int top = DimenUtils.dip2px(context, itemData.getTopPadding());
        int bottom = DimenUtils.dip2px(context, itemData.getBottomPadding());
        content.setPadding(padding, top, padding, bottom);

        // A non-empty price is shown as given. A non-empty priceDesc gets a leading space and 12
        // sp. An empty priceDesc is set without changing the text size.
        if (!TextUtils.isEmpty(itemData.getPrice())) {
            rate.setText(itemData.getPrice());
            if (!TextUtils.isEmpty(itemData.getPriceDesc())) {
                rateDesc.setText(String.format(" %s", itemData.getPriceDesc()));
                rateDesc.setTextSize(12);
            } else {
                rateDesc.setText(itemData.getPriceDesc());
            }
        } else {
            // Here rate and float rate are numbers. The float rate becomes an empty string unless
            // it is above zero. For example, 3.2 and 0 pass "3.2" and "".
            rate.setText(BlockViewUtils.generateRateText(context, String.valueOf(itemData.getRate()), itemData.getFloatRate() > 0 ? String.valueOf(itemData.getFloatRate()) : "", 18));
            rateDesc.setText(itemData.getRateUnit());
            rateDesc.setTextSize(14);
        }

        if (!TextUtils.isEmpty(itemData.getRateDesc())) {
            leftDesc.setVisibility(View.VISIBLE);
            leftDesc.setText(itemData.getRateDesc());

            // The existing params are changed in place. CENTER_VERTICAL is dropped and the layout
            // is aligned to the icon's bottom, while any other rules stay.
            View rateDescView = holder.findViewById(R.id.block_home_mix_item_rate_layout);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rateDescView.getLayoutParams();
            lp.removeRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.block_home_mix_item_icon);
            rateDescView.setLayoutParams(lp);
        } else {
            leftDesc.setVisibility(View.GONE);

            View rateDescView = holder.findViewById(R.id.block_home_mix_item_rate_layout);
            // New params carry only CENTER_VERTICAL and ALIGN_PARENT_END, which clears any
            // ALIGN_BOTTOM that an earlier bind of this reused view added.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            rateDescView.setLayoutParams(lp);
        }

        // 最后一项不显示分隔线
        holder.findViewById(R.id.block_home_mix_item_divider).setVisibility(itemData.isLastOne() ? View.GONE : View.VISIBLE);

        // Only the first entry gets a 12 dp top margin. New params reset every other entry's
        // margin to 0.
        int marginTop = itemData.isFirstOne() ? 12 : 0;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtils.dip2px(context, marginTop);
        holder.itemView.setLayoutParams(lp);

        // 详情点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childViewClickListener != null) {
                    // This uses the item's general intent, not a buy intent.
                    childViewClickListener.onNavigateToPage(itemData.getIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
