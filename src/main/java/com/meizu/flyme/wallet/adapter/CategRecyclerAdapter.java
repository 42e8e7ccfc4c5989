/*
 * Fills a grid of category tiles, 6 per row, for picking a bill category. The tiles come from an
 * entry list built from a cursor, followed by a trailing "custom" slot; in compact mode, slot 5
 * shows a "more" tile in place of its entry. swapCursor fills both an id-to-type map and the entry
 * list, and getItemId and onBindViewHolder map each position to an entry id or one of the special
 * ids. Dragging reorders the list through adjacent swaps in onItemMove, and onItemDrop saves the
 * new order through WalletSaveService. A long press asks the ModeChangedListener to enter edit
 * mode, so that listener must be set first.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.widget.OnItemMoveListener;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CategRecyclerAdapter extends AbstractCategoryAdapter implements View.OnLongClickListener, OnItemMoveListener{

    /**
     * Ids getItemId returns for the "more" slot and for the trailing "custom" slot.
     */
    public static final int ITEM_ID_MORE = -1;
    public static final int ITEM_ID_CUSTOM = -2;
    /**
     * Tiles per row, used by getRowCount.
     */
    private static final int COLUMN_COUNT = 6;
    /**
     * When false, position 5 shows the "more" tile instead of the entry at index 5.
     */
    private boolean mShowFullMode = false;
    private ArrayList<CategoryEntry> mCategoryEntryList;
    /**
     * Filled by swapCursor; entries are added or overwritten per id and never removed here.
     */
    private HashMap<Long, Category> mCategoryHashMap = new HashMap<>();
    private LongSparseArray<Boolean> mCheckedStates = new LongSparseArray<Boolean>();
    private ModeChangedListener mModeChangedListener;
    /**
     * Set by a move and cleared once onItemDrop has saved the new positions.
     */
    private boolean mPositionChanged = false;
    private boolean mSelectedCategoryChanged = false;

    public CategRecyclerAdapter(Context context, Cursor c) {
        super(context, c);
        selectDefaultCategory();
    }

    public List<CategoryEntry> getData() {
        return mCategoryEntryList;
    }

    /**
     * Null or empty input is ignored and the current list is kept; otherwise the contents are
     * copied into the adapter's own list, with no change notification.
     */
    public void setData(List<CategoryEntry> datas){
        if(ListUtils.isEmpty(datas)){
            return;
        }
        if(mCategoryEntryList == null){
            mCategoryEntryList = new ArrayList<CategoryEntry>(datas);
        }else{
            mCategoryEntryList.clear();
            mCategoryEntryList.addAll(datas);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // A null or closed cursor skips the rebuild and goes straight to the superclass.
        if ((newCursor != null) && !newCursor.isClosed()) {
            try {
                while(newCursor.moveToNext()) {
                    Category category = new Category();
                    // Column 0 holds the id and column 3 the type.
                    category.id = newCursor.getInt(0);
                    category.type = newCursor.getInt(3);
                    mCategoryHashMap.put(category.id, category);
                }
            } finally {
                // The finally block rewinds to before the first row even if reading throws, so
                // CategoryLoader and the superclass start reading from the first row.
                newCursor.moveToPosition(-1);
                mCategoryEntryList = CategoryLoader.getCatesByCursor(newCursor);
            }
        }
        return super.swapCursor(newCursor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolder) {
            RecyclerHolder holder1 =  (RecyclerHolder) holder;
            long id = getItemId(position);
            // The tile is activated when the selected id equals this slot's id, which includes the
            // special ids.
            boolean activated = mSelectedCategoryId == id;
            // The "more" check comes first: with 5 entries the count is 6, so position 5 is also
            // the last slot, but compact mode shows "more" there.
            if (!mShowFullMode && position == 5) {
                holder1.imageView.setImageResource(R.drawable.cate_more);
                holder1.textView.setText(R.string.more);
            } else  if (position == (getItemCount() - 1)) {
                holder1.imageView.setImageResource(R.drawable.cate_custom);
                holder1.textView.setText(R.string.custom);
            } else {
                CategoryEntry entry = mCategoryEntryList.get(position);
                holder1.imageView.setImageResource(SysUtils.getCateIconResIdByName(entry.icon));
                holder1.textView.setText(entry.label);
            }
            holder1.itemContainer.setActivated(activated);
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bill_edit_category_item, parent, false);
        return new RecyclerHolder(view);
    }

    public Category getCategory(long id) {
        return mCategoryHashMap.get(id);
    }

    /**
     * Returns the entry at index position, or null when the list is empty or position is past
     * the last entry.
     */
    public CategoryEntry getItem(int position) {
        if (ListUtils.isEmpty(mCategoryEntryList) || position >= mCategoryEntryList.size()) {
            return null;
        }
        return mCategoryEntryList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCategoryEntryList == null ? 0 : mCategoryEntryList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        long id =  -1;
        // Returns -1 for an empty list or a position past the custom slot.
        if (mCategoryEntryList == null || (mCategoryEntryList != null && mCategoryEntryList.size() == 0) || (position > mCategoryEntryList.size())) {
            return id;
        }
        if (!mShowFullMode && position == 5) {
            return ITEM_ID_MORE;
        } else if (position == getItemCount() - 1) {
            return ITEM_ID_CUSTOM;
        }
        return Long.valueOf(mCategoryEntryList.get(position).id);
    }

    public int getRowCount() {
        if (mCursor == null && ListUtils.isEmpty(mCategoryEntryList)) {
            return 0;
        }
        // E.g. 11 entries give 12 items and 2 rows, while 12 entries give 13 items and 3 rows.
        return  (int) Math.ceil(getItemCount() / (COLUMN_COUNT * 1.0f));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press.
        setEditMode(true);
        return true;
    }

    public void setEditMode(boolean editMode) {
        // Calls the listener without a null check, so setModeChangedListener must be called first.
        mModeChangedListener.onModeChanged(editMode);
    }

    public void setShowFullMode(boolean showFullMode) {
        mShowFullMode = showFullMode;
        // Only slot 5 depends on the mode, so it is the only slot rebound.
        notifyItemChanged(5);
    }

    public boolean getShowFullMode() {
        return mShowFullMode;
    }

    public void setModeChangedListener(ModeChangedListener listener) {
        mModeChangedListener = listener;
    }

    public ArrayList<Long> getSelectedCategoryIds() {
        ArrayList<Long> selectedIds = new ArrayList<>();
        // LongSparseArray keeps its keys in ascending order, so the result lists checked ids from
        // smallest to largest, and only ids whose state is true.
        for (int i=0, size=mCheckedStates.size();i<size;i++) {
            if (mCheckedStates.valueAt(i)) {
                selectedIds.add(mCheckedStates.keyAt(i));
            }
        }
        return selectedIds;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions 0 and 1 and the custom slot are refused as targets; the move is dropped and no
        // change is flagged.
        if(toPosition == 0 || toPosition == 1 || toPosition == getItemCount()-1){
            return;
        }
        mPositionChanged = true;
        // Adjacent swaps shift the entries in between, e.g. moving from 2 to 4 swaps (2,3) then
        // (3,4), so the entry at 2 ends at 4 and the former entries 3 and 4 move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mCategoryEntryList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mCategoryEntryList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        // Saves only if a move happened since the last drop: each entry's position becomes its
        // list index, and the whole list goes to WalletSaveService.
        if (mPositionChanged) {
            for (int i = 0; i < mCategoryEntryList.size(); i++) {
                CategoryEntry entry = mCategoryEntryList.get(i);
                entry.position = i;
            }
            Intent intent = WalletSaveService.createUpdateCategoryPositionIntent(mContext, mCategoryEntryList);
            mContext.startService(intent);
            mPositionChanged = false;
        }
    }

    @Override
    public void selectDefaultCategory() {
        super.selectDefaultCategory();
        // The change flag is set only when the default selection yields a positive id.
        if (mSelectedCategoryId > 0) {
            mSelectedCategoryChanged = true;
        }
    }

    @Override
    public void setSelectedCategoryId(long id) {
        // The comparison runs before the superclass call, so it checks the new id against the
        // current one.
        if (mSelectedCategoryId != id) {
            mSelectedCategoryChanged = true;
        }
        super.setSelectedCategoryId(id);
    }

    private class RecyclerHolder extends RecyclerView.ViewHolder {

        private View itemContainer;
        private ImageView imageView;
        private TextView textView;

        public RecyclerHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.cate_item_container);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * setEditMode calls this with the requested mode.
     */
    public interface ModeChangedListener {
        void onModeChanged(boolean editable);
    }


}
