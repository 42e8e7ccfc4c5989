/*
 * ItemTouchHelper callback that supports dragging only. Long-press start and swiping are off, so a
 * drag begins only when ItemTouchHelper.startDrag is called. During a drag, each onMove forwards
 * the step to an adapter implementing OnItemMoveListener and keeps the first source and latest
 * target positions. When the drag ends, clearView reports that overall move once through
 * onItemDrop and clears both positions.
 */
package com.meizu.flyme.wallet.widget;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.StaggeredGridLayoutManager;
import flyme.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Null means no move has been accepted in the current drag; mFrom is set once per drag, mTo on
     * every move.
     */
    private Integer mFrom = null;
    private Integer mTo = null;

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // if it's grid layout, all of the directions of drag is allowed,
        // otherwise can only drag up and down
        final int dragFlags = manager instanceof GridLayoutManager
                || manager instanceof StaggeredGridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
            RecyclerView.ViewHolder targetViewHolder) {
        // Moves between different view types are refused, so the item stays where it is.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }
        if (mFrom == null) {
            // Example: dragging from 2 to 4 calls onMove for 2 to 3 and then 3 to 4 if the adapter
            // moves the item each step, leaving mFrom 2 and mTo 4.
            mFrom = srcViewHolder.getAdapterPosition();
        }
        mTo = targetViewHolder.getAdapterPosition();
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(srcViewHolder.getAdapterPosition(),
                    targetViewHolder.getAdapterPosition());

        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        return;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A drag with no accepted move leaves both null, so no drop is reported.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener && mFrom != null && mTo != null) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemDrop(mFrom, mTo);
        }
        // Cleared so the next drag records its own first source position.
        mTo = null;
        mFrom = null;
        super.clearView(recyclerView, viewHolder);
    }
}
