/*
 * Binds the home page's hot block: one card with a background loaded by Glide, a title, an amount
 * or rate with its unit, a buy button and a row of description labels with thin vertical dividers
 * between them. A non-empty price is shown as given. Otherwise the rate text is built from the
 * rate and float rate. The buy button logs a usage event, adds a "need_confirm" extra to the buy
 * intent and passes the intent on. The two private helpers build the label and divider views,
 * which are rebuilt on every bind.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.BlockViewUtils;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeHotItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.ColorMark;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.DimenUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.widget.glide.SimpleViewTarget;

import java.util.List;

/**
 * 首页热门板块
 */

public class HomeHotHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockHomeHotItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_home_hot_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, final BlockHomeHotItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        TextView title = (TextView) holder.findViewById(R.id.block_home_hot_title);
        TextView rate = (TextView) holder.findViewById(R.id.block_home_hot_rate);
        TextView rateDesc = (TextView) holder.findViewById(R.id.block_home_hot_rate_unit);
        Button buy = (Button) holder.findViewById(R.id.block_home_hot_buy);
        LinearLayout descLayout = (LinearLayout) holder.findViewById(R.id.block_home_hot_desc);
        final LinearLayout rootLayout = (LinearLayout) holder.findViewById(R.id.block_home_hot_root);

        // Center-crop makes the background drawable fill the root layout, and dontAnimate keeps it
        // from fading in again on each rebind.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()// 居中剪切
                .dontAnimate();// 不要动画

        // 加载卡片背景图片
        Glide.with(context)
                .load(R.drawable.bg_block_home_hot)
                .apply(requestOptions)
                .into(new SimpleViewTarget(rootLayout));

        // 标题
        title.setText(itemData.getTitle());

        // 利率/金额
        rate.setTextSize(itemData.getRateTextSize());
        // A non-empty price wins and is paired with priceDesc. Otherwise the rate text is paired
        // with rateUnit. The text size is set from the item before either branch.
        if (!TextUtils.isEmpty(itemData.getPrice())) {
            rate.setText(itemData.getPrice());
            rateDesc.setText(itemData.getPriceDesc());
        } else {
            // Here the rate and float rate are passed through as the item's own strings, with no
            // check for a positive float rate.
            rate.setText(BlockViewUtils.generateRateText(context, itemData.getRate(), itemData.getFloatRate(), 18));
            rateDesc.setText(itemData.getRateUnit());
        }

        // 按钮文案
        buy.setText(itemData.getBuyText());

        // 描述
        descLayout.removeAllViews();
        List<ColorMark> descs = itemData.getTags();
        if (!ListUtils.isEmpty(descs)) {
            // i counts the labels already added, so a divider goes before every label except the
            // first. For example, three tags give label, divider, label, divider, label, which is
            // five children.
            int i = 0;
            for (ColorMark desc : descs) {
                if (i > 0) {
                    // 加一根分隔线
                    descLayout.addView(generateDescDividerView(context));
                }

                descLayout.addView(generateDescView(context, desc.getName()));
                i++;
            }
            descLayout.postInvalidate();
        }

        // 购买按钮点击事件
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged on every tap, even when no listener is set.
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_home_hot");
                if (childViewClickListener != null) {
                    Intent intent = itemData.getBuyIntent();
                    // A null buy intent skips the extra, but the listener is still called.
                    if (intent != null) {
                        intent.putExtra("need_confirm", true);
                    }
                    childViewClickListener.onNavigateToPage(itemData.getBuyIntent());
                }
            }
        });
    }

    /**
     * Builds a 1 by 8 dp divider with 8 dp side margins and 2 dp top and bottom margins, so each
     * label sits 8 dp from it.
     */
    private View generateDescDividerView(Context context) {
        View descDivider = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 1), DimenUtils.dip2px(context, 8));
        lp.leftMargin = DimenUtils.dip2px(context, 8);
        lp.topMargin = DimenUtils.dip2px(context, 2);
        lp.rightMargin = DimenUtils.dip2px(context, 8);
        lp.bottomMargin = DimenUtils.dip2px(context, 2);
        descDivider.setLayoutParams(lp);
        descDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.block_divider_color));

        return descDivider;
    }

    /**
     * Builds a wrap-content label at 12 sp in the block_text_blue color.
     */
    private TextView generateDescView(Context context, String text) {
        TextView desc = new TextView(context);
        desc.setText(text);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setTextColor(ContextCompat.getColor(context, R.color.block_text_blue));
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desc.setLayoutParams(lp);

        return desc;
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
