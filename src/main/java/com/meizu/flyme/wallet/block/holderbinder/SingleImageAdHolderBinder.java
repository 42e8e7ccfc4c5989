/*
 * Binds a single-image ad block from the first BannerInfo of the item, so the item's list must
 * hold at least one entry. The image URL prefers the banner's active-view file URL and falls back
 * to its icon when that is empty. Glide loads it with the same drawable as placeholder and error
 * image. A tap records a usage event and, when a listener is set, opens the banner's intent.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.BannerInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

public class SingleImageAdHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BannerBlockItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_single_image_ad_item;
    }

    @Override
    public void bindViewHolder(final Context context, final int pos, final BannerBlockItem itemData, final MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        final ImageView imageView = (ImageView) holder.findViewById(R.id.ad_iv);
        final BannerInfo bannerInfo = itemData.list.get(0);
        String url = !TextUtils.isEmpty(bannerInfo.getActiveViewFileUrl()) ?
                bannerInfo.getActiveViewFileUrl() : bannerInfo.getIcon();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_single_image_ad)
                .error(R.drawable.bg_single_image_ad)
                .centerCrop()
                .transform(new RoundedCorners(4));
        Glide.with(context).load(url).apply(options).into(imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, even when no listener is set to navigate.
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_home_single_ad");
                if (childViewClickListener != null) {
                    childViewClickListener.onNavigateToPage(bannerInfo.getIntent());
                }
            }
        });
    }

    protected String getProductUrl(BlockInsuranceItem blockInsuranceItem) {
        return blockInsuranceItem.getImgUrl();
    }

    /**
     * Nothing is held per holder, so recycling needs no cleanup.
     */
    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
