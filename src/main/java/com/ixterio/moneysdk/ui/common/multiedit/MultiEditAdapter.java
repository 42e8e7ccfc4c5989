/*
 * Shows a list of records as selectable rows, each with a check mark that follows the record's
 * flag, its title and an icon looked up from its note, while the amount and subtitle views stay
 * hidden. setItems replaces the list and redraws it. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it and passes a tap on the row to the registered listener as the holder's
 * current adapter position.
 */
package com.ixterio.moneysdk.ui.common.multiedit;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.vo.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiEditAdapter extends RecyclerView.Adapter{

    private OnItemClickListener listener;
    private List<RecordInfo> items;

    public MultiEditAdapter() {
        items = new ArrayList<>();
    }

    /**
     * The icon is resolved in three steps: a bundled resource if the catalog knows the name,
     * otherwise a bitmap loaded by that name, otherwise the default shop icon. The bitmap case
     * returns early so that setImageResource at the end does not overwrite it.
     */
    private void loadImage(ImageView imageView, String name) {
        int res;
        if (IconCatalog.hasIcon(name)) {
            res = IconCatalog.getIconResId(name);
        } else {
            Bitmap bitmap = IconCatalog.loadIconBitmap(name);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }

            res = IconCatalog.DEFAULT_SHOP_ICON;
        }
        imageView.setImageResource(res);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is stored as given, and notifyDataSetChanged rebinds every visible row, so
     * this also works for a list of a different size.
     */
    public void setItems(List<RecordInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the record's timestamp, so two records with the same timestamp share an
        // id.
        return items.get(position).getTimestamp();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RecordInfo item = items.get(position);

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Money and subtitle are hidden on every bind, so a recycled row never shows them.
        viewHolder.moneyTv.setVisibility(View.GONE);
        viewHolder.subtitleTv.setVisibility(View.GONE);
        viewHolder.titleTv.setText(item.getTitle());
        loadImage(viewHolder.iconIv, item.getNote());
        if (item.isFlagged()) {
            viewHolder.checkIv.setImageResource(R.drawable.icon_item_checked);
        } else {
            viewHolder.checkIv.setImageResource(R.drawable.icon_item_unchecked);
        }
        // A fresh listener is attached on each bind. It reads getAdapterPosition at tap time
        // instead of capturing position, so the index is still correct after rows shift, and taps
        // do nothing until setOnItemClickListener has been called.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_multi_edit_item_layout,
                parent, false);
        return new ItemViewHolder(rowView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks the row's views up once, when the holder is created, so binding does not search the
     * layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkIv;
        private ImageView iconIv;
        private TextView titleTv;
        private TextView subtitleTv;
        private TextView moneyTv;
        private View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkIv = (ImageView) itemView.findViewById(R.id.check_iv);
            iconIv = itemView.findViewById(R.id.icon_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            subtitleTv = itemView.findViewById(R.id.subtitle_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
