/*
 * Binds an insurance recommendation card from data.insuranceInfo: the name, the marks joined into
 * one line, the provider label, a price or a free label with its own text size, a period
 * description, and an icon loaded by Glide. Free products show the free string and hide the
 * description, while paid ones show a formatted amount. Tapping the card container logs an event
 * with the product id and passes the detail intent to the listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.widget.LabelTextView;
import com.meizu.flyme.wallet.block.blockitem.InsuranceBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class InsuranceHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<InsuranceBlockItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_insurance_item;
    }

    @Override
    public void bindViewHolder(final Context context, int viewType,
                               final InsuranceBlockItem data, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener listener) {
        TextView titleTv = holder.findViewById(android.R.id.title);
        titleTv.setText(data.insuranceInfo.getName());
        TextView descTv = holder.findViewById(android.R.id.text1);
        // The marks are joined with " | ", so [a, b] gives "a | b" and a single mark shows alone.
        descTv.setText(TextUtils.join(" | ", data.insuranceInfo.getMarks()));
        LabelTextView cpName = holder.findViewById(android.R.id.text2);
        cpName.setText(data.insuranceInfo.getCpName());
        TextView priceTv = holder.findViewById(R.id.tv_price);

        String priceText;
        double minPrice = data.insuranceInfo.getMinPrice();
        if(data.insuranceInfo.isFree()) {
            priceText = context.getResources().getString(R.string.free);
            // Dimension resources are read as pixels, so COMPLEX_UNIT_PX prevents a second density
            // scaling; paid prices do the same with their own dimension.
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        } else {
            // minPrice % 1.0 == 0 detects a whole amount. For example, 99.0 prints as "99" through
            // the int cast, while 99.5 keeps String.valueOf's "99.5".
            if (minPrice % 1.0 == 0) { //整数
                priceText = context.getResources().getString(R.string.rmb_price_format, String.valueOf((int) minPrice));
            } else {
                priceText = context.getResources().getString(R.string.rmb_price_format, String.valueOf(minPrice));
            }
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.block_insurance_price_text_size));
        }
        priceTv.setText(priceText);

        TextView priceDesc = holder.findViewById(R.id.tv_desc);

        // The description appears only for paid products. It uses the generic "price from" string
        // when the period text is empty, or otherwise inserts the period into insurance_format.
        if(!data.insuranceInfo.isFree()) {
            priceDesc.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(data.insuranceInfo.getPeriodDesc())) {
                priceDesc.setText(context.getString(R.string.insurance_price_from));
            } else {
                priceDesc.setText(context.getString(R.string.insurance_format, data.insuranceInfo.getPeriodDesc()));
            }
        } else {
            priceDesc.setVisibility(View.GONE);
        }

        ImageView image = holder.findViewById(R.id.imageView);

        // The same default icon serves as the placeholder while the image loads and as the
        // fallback when the URL fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_inurance_icon)
                .error(R.drawable.default_inurance_icon);

        // Glide ties the request to the context's lifecycle, and into(image) replaces any pending
        // load on this reused ImageView.
        Glide.with(context)
                .load(data.insuranceInfo.getImgUrl())
                .apply(options)
                .into(image);

        // The listener goes on the card_container child, not on itemView, so only taps on the card
        // itself are handled.
        holder.findViewById(R.id.card_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is sent with the event before the listener check, so the tap is
                // counted even without navigation.
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_insurance_recommend", data.insuranceInfo.getProductId());
                if(listener != null) {
                    listener.onNavigateToPage(data.insuranceInfo.getDetailIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
