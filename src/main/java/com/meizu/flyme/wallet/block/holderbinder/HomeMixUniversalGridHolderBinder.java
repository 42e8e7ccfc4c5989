/*
 * Binds one grid cell of the home mixed block with up to five text fields: main title, main
 * suffix, subtitle, vice title and vice subtitle. Each field shows only when its text is non-empty
 * and is GONE otherwise, so cells with fewer fields shrink. The item's first, last and title flags
 * set the divider and top spacing, and a tap passes the item's intent to the listener.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixUniversalGridItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.DimenUtils;

public class HomeMixUniversalGridHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockHomeMixUniversalGridItem> {


    @Override
    public int provideContentViewRes() {
        return R.layout.block_home_mix_item_universal_grid;
    }

    @Override
    public void bindViewHolder(Context context, int position, final BlockHomeMixUniversalGridItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {

        TextView mainTitle = (TextView) holder.findViewById(R.id.main_title);
        TextView mainSuffix = (TextView) holder.findViewById(R.id.main_suffix);
        TextView subTitle = (TextView) holder.findViewById(R.id.sub_title);
        TextView viceTitle = (TextView) holder.findViewById(R.id.vice_title);
        TextView viceSubTitle = (TextView) holder.findViewById(R.id.vice_sub_title);


        // All five fields follow this rule. Setting VISIBLE outright is needed because a reused
        // view may have been made GONE by an earlier bind. A hidden field keeps its old text, but
        // it is not shown.
        if(!(TextUtils.isEmpty(itemData.getMainTitle()))){
            mainTitle.setVisibility(View.VISIBLE);
            mainTitle.setText(itemData.getMainTitle());
        } else {
            mainTitle.setVisibility(View.GONE);
        }

        if(!(TextUtils.isEmpty(itemData.getMainSuffix()))){
            mainSuffix.setVisibility(View.VISIBLE);
            mainSuffix.setText(itemData.getMainSuffix());
        } else {
            mainSuffix.setVisibility(View.GONE);
        }

        if(!(TextUtils.isEmpty(itemData.getSubTitle()))){
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(itemData.getSubTitle());
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if(!(TextUtils.isEmpty(itemData.getViceTitle()))){
            viceTitle.setVisibility(View.VISIBLE);
            viceTitle.setText(itemData.getViceTitle());
        } else {
            viceTitle.setVisibility(View.GONE);
        }

        if(!(TextUtils.isEmpty(itemData.getViceSubTitle()))){
            viceSubTitle.setVisibility(View.VISIBLE);
            viceSubTitle.setText(itemData.getViceSubTitle());
        } else {
            viceSubTitle.setVisibility(View.GONE);
        }


        // 最后一项不显示分隔线
        holder.findViewById(R.id.block_home_mix_item_divider).setVisibility(itemData.isLastOne() ? View.GONE : View.VISIBLE);


        // The 12 dp top margin applies only to a first cell in a board that has no title. A first
        // cell with a title gets 0.
        int marginTop = 0;
        // 首行并且没有title的board顶上会有空隙
        if(itemData.isFirstOne() && !itemData.isHasTitle()){
            marginTop = 12;
        }
        // New LayoutParams are made on each bind, so a reused view does not keep an earlier bind's
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtils.dip2px(context, marginTop);
        holder.itemView.setLayoutParams(lp);

        // 详情点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if (childViewClickListener != null) {
                    childViewClickListener.onNavigateToPage(itemData.getIntent());
                }
            }
        });
    }



    /**
     * Nothing is released on recycle, because every view is set again on the next bind.
     */
    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
