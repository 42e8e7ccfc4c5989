package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.Checkable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone vendor's MzRecyclerView: a RecyclerView with list-style choice modes
 * (checked positions, a multi-choice action mode started by a long press), header and footer
 * views around the caller's adapter, and the first/last visible position helpers.
 */
public class MzRecyclerView extends RecyclerView {

    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;
    public static final int CHOICE_MODE_MULTIPLE_MODAL = 3;

    /** As AbsListView.MultiChoiceModeListener: told of each check change during the action mode. */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    private int mChoiceMode = CHOICE_MODE_NONE;
    private final SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private MultiChoiceModeListener mMultiChoiceModeListener;
    private ActionMode mChoiceActionMode;
    private boolean mDragSelection;

    private final List<ViewHolder> mHeaders = new ArrayList<>();
    private final List<ViewHolder> mFooters = new ArrayList<>();
    private android.support.v7.widget.RecyclerView.Adapter mUserAdapter;
    private HeaderFooterAdapter mWrapper;

    public MzRecyclerView(Context context) {
        super(context);
    }

    public MzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- choice mode ----

    /** 0 none, 1 single, 2 multiple; any higher value is the long-press multi-choice action mode. */
    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
            mChoiceActionMode = null;
        }
        clearChoices();
    }

    public int getChoiceMode() {
        return mChoiceMode;
    }

    public void setMultiChoiceModeListener(MultiChoiceModeListener listener) {
        mMultiChoiceModeListener = listener;
    }

    public void setEnableDragSelection(boolean enable) {
        mDragSelection = enable;
    }

    public boolean isItemChecked(int position) {
        return mCheckStates.get(position);
    }

    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < mCheckStates.size(); i++) {
            if (mCheckStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return mCheckStates;
    }

    public long[] getCheckedItemIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < mCheckStates.size(); i++) {
            if (mCheckStates.valueAt(i)) {
                ids.add(getItemIdAt(mCheckStates.keyAt(i)));
            }
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** Ends the multi-choice action mode, if one is running. */
    public void finishMultiChoice() {
        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
        }
    }

    public void clearChoices() {
        mCheckStates.clear();
        refreshCheckedViews();
    }

    public void setItemChecked(int position, boolean checked) {
        if (mChoiceMode == CHOICE_MODE_NONE) {
            return;
        }
        if (mChoiceMode == CHOICE_MODE_SINGLE && checked) {
            mCheckStates.clear();
        }
        if (mChoiceMode > CHOICE_MODE_MULTIPLE && checked && mChoiceActionMode == null
                && mMultiChoiceModeListener != null) {
            mChoiceActionMode = startActionMode(new ModeWrapper());
        }
        if (checked) {
            mCheckStates.put(position, true);
        } else {
            mCheckStates.delete(position);
        }
        refreshCheckedViews();
        if (mChoiceActionMode != null && mMultiChoiceModeListener != null) {
            mMultiChoiceModeListener.onItemCheckedStateChanged(mChoiceActionMode, position,
                    getItemIdAt(position), checked);
            if (getCheckedItemCount() == 0 && mChoiceActionMode != null) {
                mChoiceActionMode.finish();
            }
        }
    }

    public void checkedAll() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            mCheckStates.put(i, true);
        }
        refreshCheckedViews();
    }

    public void unCheckedAll() {
        mCheckStates.clear();
        refreshCheckedViews();
    }

    @Override
    boolean needsItemClicks() {
        return mChoiceMode != CHOICE_MODE_NONE;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mChoiceMode == CHOICE_MODE_SINGLE || mChoiceMode == CHOICE_MODE_MULTIPLE
                || (mChoiceMode > CHOICE_MODE_MULTIPLE && mChoiceActionMode != null)) {
            boolean checked = mChoiceMode == CHOICE_MODE_SINGLE || !isItemChecked(position);
            setItemChecked(position, checked);
            if (mChoiceActionMode != null) {
                return true;
            }
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    protected boolean performItemLongClick(View view, int position, long id) {
        if (mChoiceMode > CHOICE_MODE_MULTIPLE && mChoiceActionMode == null && mMultiChoiceModeListener != null) {
            setItemChecked(position, true);
            performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
        return super.performItemLongClick(view, position, id);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        showChecked(child);
    }

    private void refreshCheckedViews() {
        for (int i = 0; i < getChildCount(); i++) {
            showChecked(getChildAt(i));
        }
    }

    private void showChecked(View child) {
        int position = getChildAdapterPosition(child);
        boolean checked = position != NO_POSITION && mCheckStates.get(position);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        } else {
            child.setActivated(checked);
        }
    }

    private class ModeWrapper implements MultiChoiceModeListener {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            mMultiChoiceModeListener.onItemCheckedStateChanged(mode, position, id, checked);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return mMultiChoiceModeListener.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mMultiChoiceModeListener.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mMultiChoiceModeListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mMultiChoiceModeListener.onDestroyActionMode(mode);
            mChoiceActionMode = null;
            clearChoices();
        }
    }

    // ---- positions ----

    /** Adapter position of the first visible item, or -1. */
    public int getFirstPosition() {
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int p = getChildAdapterPosition(getChildAt(i));
            if (p != NO_POSITION && p < first) {
                first = p;
            }
        }
        return first == Integer.MAX_VALUE ? NO_POSITION : first;
    }

    /** Adapter position of the last visible item, or -1. */
    public int getLastPosition() {
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    /** Items in the list, header and footer views included. */
    public int getCount() {
        android.support.v7.widget.RecyclerView.Adapter adapter = realAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The child that shows the item at getFirstPosition() + index. */
    public View getChildAtExt(int index) {
        LayoutManager lm = getLayoutManager();
        int first = getFirstPosition();
        return lm == null || first == NO_POSITION ? null : lm.findViewByPosition(first + index);
    }

    // ---- header and footer views ----

    @Override
    public void setAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        mUserAdapter = adapter;
        if (mWrapper != null) {
            mWrapper.release();
            mWrapper = null;
        }
        if (adapter != null && (!mHeaders.isEmpty() || !mFooters.isEmpty())) {
            mWrapper = new HeaderFooterAdapter(adapter, mHeaders, mFooters);
            super.setAdapter(mWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /** The adapter given to setAdapter (getAdapter() holds the header and footer views too). */
    android.support.v7.widget.RecyclerView.Adapter userAdapter() {
        return mUserAdapter;
    }

    public int getHeaderViewsCount() {
        return mHeaders.size();
    }

    public int getFooterViewsCount() {
        return mFooters.size();
    }

    public void addHeaderView(View view, boolean isSelectable) {
        addHeaderView(new HeaderFooterAdapter.FixedHolder(view), isSelectable);
    }

    public void addHeaderView(ViewHolder holder, boolean isSelectable) {
        mHeaders.add(holder);
        changedFixedViews();
    }

    public void addFooterView(View view, boolean isSelectable) {
        mFooters.add(new HeaderFooterAdapter.FixedHolder(view));
        changedFixedViews();
    }

    public void addFooterView(ViewHolder holder, boolean isSelectable) {
        mFooters.add(holder);
        changedFixedViews();
    }

    public boolean removeFooterView(ViewHolder holder) {
        boolean removed = mFooters.remove(holder);
        if (removed) {
            changedFixedViews();
        }
        return removed;
    }

    public boolean removeHeaderView(View view) {
        return removeFixed(mHeaders, view);
    }

    public boolean removeFooterView(View view) {
        return removeFixed(mFooters, view);
    }

    private boolean removeFixed(List<ViewHolder> list, View view) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).itemView == view) {
                list.remove(i);
                changedFixedViews();
                return true;
            }
        }
        return false;
    }

    private void changedFixedViews() {
        if (mUserAdapter == null) {
            return;
        }
        if (mWrapper == null) {
            mWrapper = new HeaderFooterAdapter(mUserAdapter, mHeaders, mFooters);
            super.setAdapter(mWrapper);
        } else {
            mWrapper.notifyDataSetChanged();
        }
    }
}
