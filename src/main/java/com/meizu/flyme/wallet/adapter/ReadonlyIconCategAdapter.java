/*
 * Shows category rows from a Cursor as icon-only items and tracks a single selected category.
 * Column 0 holds the id, column 1 the name used to look up the icon, and column 2 the label. Each
 * bind stores a Category built from the row in the item's tag. A click reads that tag and, if the
 * id differs from mSelectedCategoryId, stores it and rebinds every item so the selected one gets a
 * solid background.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.SysUtils;

import flyme.support.v7.widget.RecyclerView;

public class ReadonlyIconCategAdapter extends AbstractCategoryAdapter {
    public ReadonlyIconCategAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_only_category_item, parent, false);
        // A single listener serves every item and relies on the tag set in onBindViewHolder to
        // know which category was clicked.
        view.setOnClickListener(mClickListener);
        return new ReadonlyIconCategAdapter.RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mCursor == null) {
            return;
        }
        if (holder instanceof ReadonlyIconCategAdapter.RecyclerHolder) {
            ReadonlyIconCategAdapter.RecyclerHolder h
                    = (ReadonlyIconCategAdapter.RecyclerHolder) holder;
            // Clears any earlier highlight, since a recycled view may have been the selected item.
            h.itemView.setBackground(null);
            mCursor.moveToPosition(position);
            h.imageView.setImageResource(SysUtils.getCateIconResIdByName(mCursor.getString(1)));
            // getItemId moves the shared cursor to the same position, so the column reads that
            // follow still come from this row.
            if (getItemId(position) == this.mSelectedCategoryId) {
                h.itemView.setBackgroundColor(0xFF0000FF);
            }
            Category category = new Category();
            category.id = getItemId(position);
            category.category = mCursor.getString(1);
            category.label = mCursor.getString(2);
            h.itemView.setTag(R.id.category_item_click_key, category);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        if (mCursor == null) {
            return -1;
        }
        // Moves the shared cursor as a side effect. A caller reading columns afterwards reads this
        // row.
        mCursor.moveToPosition(position);
        return mCursor.getLong(0);
    }

    private static class RecyclerHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public RecyclerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Category category = (Category) v.getTag(R.id.category_item_click_key);
            // Clicking the already-selected item changes nothing, and there is no way to clear the
            // selection.
            if (mSelectedCategoryId != category.id) {
                mSelectedCategoryId = category.id;
                notifyDataSetChanged();
            }
        }
    };
}
