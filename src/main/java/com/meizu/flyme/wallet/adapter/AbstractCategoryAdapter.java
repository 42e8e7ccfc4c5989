/*
 * Backs a RecyclerView with a category Cursor and tracks which category id is selected. Subclasses
 * supply the rows and read mCursor directly. Swapping in a cursor notifies the view, and if
 * nothing is selected yet, it selects the id in column 0 of the first row. Category is a plain
 * record whose id of -1 marks it as empty.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.database.Cursor;

import flyme.support.v7.widget.RecyclerView;

public abstract class AbstractCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    protected Cursor mCursor;
    /**
     * -1 means no selection; swapCursor checks this value to decide whether to pick a default.
     */
    protected long mSelectedCategoryId = -1;

    private boolean mShowCategoryName;

    public AbstractCategoryAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    public void changeCursor(Cursor cursor) {
        // The replaced cursor is closed here, while swapCursor only hands it back so the caller
        // can close it.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Returns null for the cursor already held, so changeCursor never closes the cursor still
        // in use.
        if (cursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (cursor != null) {
            notifyDataSetChanged();
        }
        // This also runs when the new cursor is null; selectDefaultCategory then leaves the id at
        // -1.
        if (mSelectedCategoryId == -1) {
            selectDefaultCategory();
        }
        return oldCursor;
    }

    public void releaseCursor() {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    public void setShowCategoryName(boolean show) {
        mShowCategoryName = show;
    }

    public void setSelectedCategoryId(long id) {
        mSelectedCategoryId = id;
    }

    public long getSelectedCategoryId() {
        return mSelectedCategoryId;
    }

    public void selectDefaultCategory() {
        //choose the first as default
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst()) {
            mSelectedCategoryId = mCursor.getLong(0);
        }
    }

    public static class Category {
        public long id = -1;
        public String category;
        public String label;
        public int type;
        public boolean readOnly;

        public static Category emptyCategory() {
            return new Category();
        }

        public void reset() {
            id = -1;
            category = null;
            label = null;
            type = 0;
            readOnly = false;
        }
    }

    public interface OnItemClickListener {
        void onClick(long categoryId);

        void onItemClick(int position);
    }
}
