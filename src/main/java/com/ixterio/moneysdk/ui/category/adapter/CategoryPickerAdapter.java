/*
 * Shows a flat list of categories as clickable rows, each with an icon and a name, and reports the
 * clicked category's name and id to an optional listener. RecyclerView's create and bind callbacks
 * delegate to createHolder and bindViewHolder, which use one row layout for every view type.
 * setCategories swaps the whole list and refreshes all rows.
 */
package com.ixterio.moneysdk.ui.category.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.helper.IconCatalog;

import java.util.ArrayList;
import java.util.List;

public class CategoryPickerAdapter extends RecyclerView.Adapter {
    private List<Category> categories = new ArrayList<Category>();
    private OnCategoryClickListener listener;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView moneyView, titleView;
        private View dividerView;

        public ItemViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon_iv);
            moneyView = (TextView) view.findViewById(R.id.money_tv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            dividerView = view.findViewById(R.id.item_divider);
            // INVISIBLE keeps the amount's space in the row while GONE removes the divider
            // entirely.
            moneyView.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Tries a bundled icon resource first, then a bitmap loaded for the name, and falls back to
     * the default shop icon when both are missing.
     */
    private void loadIcon(ImageView imageView, String gid) {
        int iconResId;
        if (IconCatalog.hasIcon(gid)) {
            iconResId = IconCatalog.getIconResId(gid);
        } else {
            Bitmap bitmap = IconCatalog.loadIconBitmap(gid);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Returns early because the bitmap is already set; falling through would overwrite
                // it with a resource.
                return;
            }
            iconResId = IconCatalog.DEFAULT_SHOP_ICON;
        }
        imageView.setImageResource(iconResId);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_category_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(final ItemViewHolder holder, int position) {
        final Category category = categories.get(position);
        loadIcon(holder.iconView, category.getIconName());
        holder.titleView.setText(category.getName());
        // A new click listener is set on every bind so a recycled row reports the category it now
        // shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so one set after binding still takes
                // effect and a null listener makes clicks do nothing.
                if (listener != null)
                    listener.onCategoryClick(category.getName(), category.getId());
            }
        });
    }

    public void setCategories(List<Category> categories) {
        // Keeps the caller's list itself, so later changes to it reach the rows only after another
        // notify call.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ItemViewHolder.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createHolder(parent, viewType);
    }

    public interface OnCategoryClickListener {
        public void onCategoryClick(String name, long id);
    }
}
