/*
 * Binds a news row with no images: it supplies only the block_news_no_image layout, and its
 * bindCustomView hook does nothing, so the row shows only what NewsBaseHolderBinder binds.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;

import com.meizu.flyme.wallet.block.blockitem.BlockNewsItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.common.R;

public class NewsNoImageHolderBinder extends NewsBaseHolderBinder {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_news_no_image;
    }

    @Override
    protected void bindCustomView(Context context, int pos, BlockNewsItem itemData, MultiHolderAdapter.MultiViewHolder holder) {

    }
}
