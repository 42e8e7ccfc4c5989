/*
 * Base binder for news rows. It fills the title, author and publish time, sets the divider and the
 * click handling, then calls bindCustomView so subclasses can bind their own views. Subclasses
 * supply the layout through provideContentViewRes, and that layout must contain the four shared
 * view ids.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.assist.news.WalletNewsUsageHelper;
import com.meizu.flyme.wallet.block.blockitem.BlockNewsItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;

public abstract class NewsBaseHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BlockNewsItem> {

    @Override
    public void bindViewHolder(Context context, int viewType, final BlockNewsItem data, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener listener) {
        TextView title = holder.findViewById(R.id.tv_title);
        TextView author = holder.findViewById(R.id.tv_author);
        TextView putTime = holder.findViewById(R.id.tv_put_time);
        View divider = holder.findViewById(R.id.block_divider);

        title.setText(data.getTitle());
        author.setText(data.getAuthor());
        putTime.setText(data.getPutData());

        // The last row uses INVISIBLE instead of GONE, so the divider's space stays and row
        // heights remain equal.
        divider.setVisibility(data.isLast()? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the navigation and the click statistic happen only when a listener is
                // attached.
                if(listener != null) {
                    listener.onNavigateToPage(data.getIntent());
                    //统计点击事件
                    WalletNewsUsageHelper.onItemClick(data.getNewsId());
                }
            }
        });

        // Called last, after the shared fields and the click handler are set.
        bindCustomView(context, viewType, data, holder);
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }

    /**
     * Subclass hook for layout-specific views; it receives no listener, so navigation stays in the
     * base class.
     */
    protected abstract void bindCustomView(Context context, int viewType, BlockNewsItem data, MultiHolderAdapter.MultiViewHolder holder);
}
