/*
 * Binds a single insurance list row: a rounded product image, a title, a description, an optional
 * provider name, an optional price block with a price description, a divider and a top margin.
 * When the provider or the price is missing, the info column's vertical padding grows to fill the
 * space. Subclasses can change where the image URL comes from through getProductUrl and which
 * event a click logs through onBlockClick. The click then forwards the item's buy intent.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.DimenUtils;

public class InsuranceHolderBinderN extends MultiHolderAdapter.BaseMultiHolderBinder<BlockInsuranceItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_insurance_item_7;
    }

    @Override
    public void bindViewHolder(final Context context, int viewType, final BlockInsuranceItem data, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener listener) {
        ImageView image = holder.findViewById(R.id.block_insurance_image);
        TextView title = holder.findViewById(R.id.block_insurance_title);
        TextView desc = holder.findViewById(R.id.block_insurance_desc);
        TextView cp = holder.findViewById(R.id.block_insurance_cp);
        TextView price = holder.findViewById(R.id.block_insurance_price);
        TextView priceDesc = holder.findViewById(R.id.block_insurance_price_desc);

        LinearLayout infoContainer = holder.findViewById(R.id.insurance_info_container);
        LinearLayout priceContainer = holder.findViewById(R.id.price_container);
        //last item divider
        holder.findViewById(R.id.block_insurance_divider)
                .setVisibility(data.isLastOne() ? View.GONE : View.VISIBLE);


        // centerCrop runs before RoundedCorners, so the image is first cropped to fill the view
        // and then its corners are rounded. The radius 4 is given in pixels, not dp.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_inurance_icon)
                .error(R.drawable.default_inurance_icon)
                .centerCrop()
                .transform(new RoundedCorners(4));

        // The URL comes from the getProductUrl hook, which returns data.getImgUrl() unless a
        // subclass overrides it.
        Glide.with(context)
                .load(getProductUrl(data))
                .apply(options)
                .into(image);

        title.setText(data.getName());
        desc.setText(data.getDesc());
        // Padding starts at 10dp top and 0 bottom, and each missing part changes one side.
        int infoPaddingTopDp = 10;
        int infoPaddingBottomDp = 0;
        if (TextUtils.isEmpty(data.getCpName())) {
            cp.setVisibility(View.GONE);
            // With no provider line, the top padding becomes 22dp. For example, with no provider
            // and no price the info column gets 22dp on top and 24dp below.
            infoPaddingTopDp = 22;
        } else {
            cp.setText(data.getCpName());
            cp.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.getPrice())) {
            priceContainer.setVisibility(View.GONE);
            // A missing price hides the whole price container and pads the bottom by 24dp instead.
            infoPaddingBottomDp = 24;
        } else {
            price.setText(data.getPrice());
            // The price size is read from the item in sp, so it follows the user's font scale.
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getPriceTextSize());
            priceContainer.setVisibility(View.VISIBLE);
        }

        // The price description's visibility depends only on its own text, not on whether a price
        // was set.
        if (TextUtils.isEmpty(data.getPriceDesc())) {
            priceDesc.setVisibility(View.GONE);
        } else {
            priceDesc.setVisibility(View.VISIBLE);
            priceDesc.setText(data.getPriceDesc());
        }
        //info container 设置上下paddig
        infoContainer.setPadding(0,
                DimenUtils.dip2px(context, infoPaddingTopDp),
                0,
                DimenUtils.dip2px(context, infoPaddingBottomDp));

        // The 12dp gap applies only to the first row of a block without a header title; fresh
        // params also clear any margin from a previous position.
        int topMarginDp = data.isFirstOne() && !data.isHasTitle()? 12 : 0;
        //adjust view position
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimenUtils.dip2px(context, topMarginDp);
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBlockClick runs first and runs whether or not a listener is attached.
                onBlockClick();
                if(listener != null) {
                    listener.onNavigateToPage(data.getBuyIntent());
                }
            }
        });
    }

    /**
     * Hook for subclasses to choose the image URL.
     */
    protected String getProductUrl(BlockInsuranceItem data) {
        return data.getImgUrl();
    }

    /**
     * Hook for the click statistics event; override it to log a different event name.
     */
    protected void onBlockClick() {
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_insurance_n");
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
