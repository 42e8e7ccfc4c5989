/*
 * News row with one large image. Only the first URL in the item's image list is loaded into
 * iv_image, center-cropped with 2dp rounded corners and a news background placeholder. With a null
 * or empty list, the image view is hidden.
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

import java.util.List;

public class NewsBigImageHolderBinder extends NewsBaseHolderBinder {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_news_big_image;
    }

    @Override
    protected void bindCustomView(final Context context, int viewType, final BlockNewsItem data, MultiHolderAdapter.MultiViewHolder holder) {
        ImageView bigImageView = holder.findViewById(R.id.iv_image);
        List<String> images = data.getImages();
        // Visibility is set in both branches because holders are reused across items with and
        // without images.
        if(images != null && images.size() > 0) {
            bigImageView.setVisibility(View.VISIBLE);
            // The 2dp corner radius is converted to pixels because RoundedCorners takes a pixel
            // value, and centerCrop runs before the rounding.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_news_image)
                    .centerCrop()
                    .transform(new RoundedCorners(DimenUtils.dip2px(context, 2)));
            //bind image view
            Glide.with(context)
                    .load(images.get(0))
                    .apply(options)
                    .into(bigImageView);
        } else {
            bigImageView.setVisibility(View.GONE);
        }

    }
}
