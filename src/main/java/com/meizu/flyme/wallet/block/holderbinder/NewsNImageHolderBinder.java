/*
 * Binds a news row that shows up to three images. Each of the first three image URLs is loaded by
 * Glide into the left, middle and right ImageView in that order, with a placeholder, center crop
 * and rounded corners. Any slot without a URL shows the bg_news_image drawable instead.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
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

public class NewsNImageHolderBinder extends NewsBaseHolderBinder {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_news_n_image;
    }

    @Override
    protected void bindCustomView(Context context, int pos, BlockNewsItem itemData, MultiHolderAdapter.MultiViewHolder holder) {
        ImageView[] imageViews = new ImageView[3];
        imageViews[0] = (ImageView) holder.findViewById(R.id.iv_image_l);
        imageViews[1] = (ImageView) holder.findViewById(R.id.iv_image_m);
        imageViews[2] = (ImageView) holder.findViewById(R.id.iv_image_r);

        List<String> images = itemData.getImages();
        if (images != null && images.size() > 0) {
            // Caps the loop at the three slots. For example, 5 URLs load only the first three,
            // while 2 URLs fill left and middle and leave the right slot to the placeholder branch
            // below.
            int loop = images.size() > imageViews.length ? imageViews.length : images.size();
            for (int i = 0; i < loop; i++) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_news_image)
                        .centerCrop()
                        .transform(new RoundedCorners(DimenUtils.dip2px(context, 1)));
                Glide.with(context).load(images.get(i)).transition(GlideTransitionUtils.crossFadeTransition()).apply(options).into(imageViews[i]);
            }

            if (loop < imageViews.length) {
                for (int i = loop; i < imageViews.length; i++) {
                    imageViews[i].setImageResource(R.drawable.bg_news_image);
                }
            }
        } else {
            for (ImageView imageView : imageViews) {
                // Clearing first cancels any Glide request still bound to a recycled view, so an
                // image from an earlier item cannot arrive after the placeholder is set.
                Glide.with(context).clear(imageView);
                imageView.setImageResource(R.drawable.bg_news_image);
            }
        }
    }
}
