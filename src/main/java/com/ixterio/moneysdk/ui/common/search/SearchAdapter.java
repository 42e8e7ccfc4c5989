/*
 * Shows a mixed list of search results in a RecyclerView. Each item picks its row layout through
 * its own view type: 1 for a section header, 2 for a transaction, 3 for an account or category
 * entry, and any other type for the "more" row. onCreateViewHolder builds the holder for each
 * type, and onBindViewHolder casts both the item and the holder by the same type, so each item
 * class must report the type its holder expects. Clicks on any row are passed to a single listener
 * with the bound item.
 */
package com.ixterio.moneysdk.ui.common.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.ui.common.search.item.SearchEntry;
import com.ixterio.moneysdk.ui.common.search.item.SearchItemBase;
import com.ixterio.moneysdk.ui.common.search.item.SearchTextItem;
import com.ixterio.moneysdk.ui.common.search.item.SearchTransactionItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter{
    /**
     * Starts empty so getItemCount works before the first setItems.
     */
    private List<SearchItemBase> items = new ArrayList<>();
    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItems(List<SearchItemBase> items){
        // Keeps the caller's list itself, not a copy, and redraws every row, since no per-item
        // diff is done.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position){
        // This value comes back as the type argument of onCreateViewHolder, which ties each item
        // class to its holder class.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final SearchItemBase item = items.get(i);
        if (item.getViewType()==1) {
            SearchTextItem headerItem = (SearchTextItem) item;
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            // Search section headers never show an amount, so the money field of the shared
            // section layout is hidden on every bind.
            viewHolder.sectionMoneyView.setVisibility(View.GONE);
            viewHolder.sectionTitleView.setText(headerItem.getText());
        }else if (item.getViewType()==3) {
            SearchEntry entry = (SearchEntry) item;
            BasicDataViewHolder viewHolder = (BasicDataViewHolder) holder;
            viewHolder.titleView.setText(entry.getTitle());
            // For entries, the subtitle holds the icon name.
            loadIcon(viewHolder.iconView, entry.getSubtitle());
        }else if (item.getViewType()==2) {
            Context context = holder.itemView.getContext();
            SearchTransactionItem transItem = (SearchTransactionItem) item;
            TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
            viewHolder.iconView.setImageDrawable(transItem.getIcon(context));
            viewHolder.titleView.setText(transItem.getLabel(context));
            viewHolder.moneyView.setText(transItem.getHighlightedText(context));
        }
        // A new listener is set on every bind so that it captures the item now at this position,
        // including the unbound "more" row. With no listener registered, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_section_layout, viewGroup, false);
            return new SectionViewHolder(view);
        }else if (i==2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_search_trans_item_layout, viewGroup, false);
            return new TransactionViewHolder(view);
        }else if (i==3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_search_basic_data_item_layout, viewGroup, false);
            return new BasicDataViewHolder(view);
        }

        // Any view type other than 1, 2 or 3 gets the "more" layout, which has no bound data.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_search_more_layout, viewGroup, false);
        return new MoreViewHolder(view);
    }

    /**
     * Tries a bundled icon resource first, then a bitmap loaded by that name, and falls back to
     * the default shop icon when neither exists.
     */
    private void loadIcon(ImageView view, String iconName){
        if (IconCatalog.hasIcon(iconName)){
            view.setImageResource(IconCatalog.getIconResId(iconName));
        }else{
            Bitmap bitmap = IconCatalog.loadIconBitmap(iconName);
            if (bitmap!=null) {
                view.setImageBitmap(bitmap);
            }else {
                view.setImageResource(IconCatalog.DEFAULT_SHOP_ICON);
            }
        }
    }

    static final class SectionViewHolder extends RecyclerView.ViewHolder{
        private TextView sectionTitleView;
        private TextView sectionMoneyView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionTitleView = (TextView) itemView.findViewById(R.id.section_title_tv);
            sectionMoneyView = (TextView)itemView.findViewById(R.id.section_money_tv);
        }
    }

    static final class BasicDataViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;

        public BasicDataViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }
    static final class TransactionViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private TextView moneyView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            moneyView = (TextView)itemView.findViewById(R.id.money_tv);
        }
    }

    static final class MoreViewHolder extends RecyclerView.ViewHolder{
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchItemBase item);
    }
}
