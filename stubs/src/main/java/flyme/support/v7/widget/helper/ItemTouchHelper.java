package flyme.support.v7.widget.helper;

import flyme.support.v7.widget.RecyclerView;

/**
 * Stand-in for the phone vendor's ItemTouchHelper: the served support ItemTouchHelper; its Callback
 * receives the vendor RecyclerView type and hands on to the support Callback.
 */
public class ItemTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView((android.support.v7.widget.RecyclerView) recyclerView, viewHolder);
        }

        @Override
        public final int getMovementFlags(android.support.v7.widget.RecyclerView recyclerView,
                                          android.support.v7.widget.RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags((RecyclerView) recyclerView, viewHolder);
        }

        @Override
        public final boolean onMove(android.support.v7.widget.RecyclerView recyclerView,
                                    android.support.v7.widget.RecyclerView.ViewHolder viewHolder,
                                    android.support.v7.widget.RecyclerView.ViewHolder target) {
            return onMove((RecyclerView) recyclerView, viewHolder, target);
        }

        @Override
        public final void clearView(android.support.v7.widget.RecyclerView recyclerView,
                                    android.support.v7.widget.RecyclerView.ViewHolder viewHolder) {
            clearView((RecyclerView) recyclerView, viewHolder);
        }
    }
}
