/*
 * Binds a news row with one image on the right. The first URL of the item's image list is loaded
 * through Glide with a placeholder, center crop and rounded corners, and the image is hidden when
 * the list is null or empty.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.blockitem.BlockNewsItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.DimenUtils;
import com.meizu.flyme.wallet.utils.GlideTransitionUtils;

import java.util.List;

public class NewsRightImageHolderBinder extends NewsBaseHolderBinder {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_news_right_image;
    }

    @Override
    protected void bindCustomView(Context context, int pos, BlockNewsItem itemData, MultiHolderAdapter.MultiViewHolder holder) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_image);
        List<String> images = itemData.getImages();
        if (images != null && images.size() > 0) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_news_image)
                    .centerCrop()
                    .transform(new RoundedCorners(DimenUtils.dip2px(context, 1)));
            // Visibility is set back to VISIBLE on every load because a recycled holder may still
            // be GONE from an earlier item without images.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(images.get(0)).transition(GlideTransitionUtils.crossFadeTransition()).apply(options).into(imageView);
        } else {
            // GONE rather than INVISIBLE, so the row takes no space for the missing image.
            imageView.setVisibility(View.GONE);
        }
    }
}
