/*
 * Binds a bottom prompt item into a layout with title and subtitle text views. The title is always
 * set. The subtitle is set and then hidden with GONE when it is null or empty, so it takes no
 * space. A later bind with text shows it again, so a recycled view never keeps a stale visibility.
 * Nothing is released on recycle.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.blockitem.BlockBottomPromptItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;

public class BottomPromptHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockBottomPromptItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_bottom_prompt_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, BlockBottomPromptItem itemData, MultiHolderAdapter.MultiViewHolder holder, OnChildViewClickListener childViewClickListener) {
        final TextView titleTv = (TextView) holder.findViewById(R.id.block_bottom_prompt_title);
        final TextView subTitleTv = (TextView) holder.findViewById(R.id.block_bottom_prompt_subtitle);

        titleTv.setText(itemData.getTitle());
        subTitleTv.setText(itemData.getSubtitle());
        subTitleTv.setVisibility(TextUtils.isEmpty(itemData.getSubtitle()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
