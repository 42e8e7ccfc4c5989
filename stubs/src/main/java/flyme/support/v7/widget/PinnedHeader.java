package flyme.support.v7.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the phone vendor's pinned (sticky) group headers of a RecyclerView. The adapter
 * names each item's group (getHeaderId, -1 for none) and makes the header views; the decoration
 * leaves room above the first item of each group, draws its header there, and keeps the header of
 * the group at the top pinned to the top of the list until the next group's header pushes it out.
 */
public final class PinnedHeader {

    private PinnedHeader() {
    }

    public interface RecyclerPinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        VH onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(VH holder, int position);
    }

    public static class RecyclerPinnedHeaderDecoration extends RecyclerView.ItemDecoration {
        private final RecyclerPinnedHeaderAdapter mAdapter;
        private final LongSparseArray<RecyclerView.ViewHolder> mHeaders = new LongSparseArray<>();

        public RecyclerPinnedHeaderDecoration(RecyclerPinnedHeaderAdapter adapter) {
            mAdapter = adapter;
        }

        /** Drops the made headers, so they are made and bound again. */
        public void invalidateHeaders() {
            mHeaders.clear();
        }

        /** The caller adapter's position of a child, or -1 for header/footer views and misses. */
        private int position(RecyclerView parent, View child) {
            int p = parent.getChildAdapterPosition(child);
            if (p < 0) {
                return -1;
            }
            if (parent instanceof MzRecyclerView) {
                p -= ((MzRecyclerView) parent).getHeaderViewsCount();
            }
            android.support.v7.widget.RecyclerView.Adapter a = parent instanceof MzRecyclerView
                    ? ((MzRecyclerView) parent).userAdapter() : parent.getAdapter();
            return a == null || p < 0 || p >= a.getItemCount() ? -1 : p;
        }

        private boolean startsGroup(int position) {
            long id = mAdapter.getHeaderId(position);
            return id >= 0 && (position == 0 || mAdapter.getHeaderId(position - 1) != id);
        }

        @SuppressWarnings("unchecked")
        private View header(RecyclerView parent, int position) {
            long id = mAdapter.getHeaderId(position);
            RecyclerView.ViewHolder holder = mHeaders.get(id);
            if (holder == null) {
                holder = mAdapter.onCreateHeaderViewHolder(parent);
                mAdapter.onBindHeaderViewHolder(holder, position);
                View v = holder.itemView;
                int w = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                int childW = ViewGroup.getChildMeasureSpec(w, parent.getPaddingLeft() + parent.getPaddingRight(),
                        lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
                int childH = ViewGroup.getChildMeasureSpec(h, 0,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                v.measure(childW, childH);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                mHeaders.put(id, holder);
            }
            return holder.itemView;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = position(parent, view);
            int top = position >= 0 && startsGroup(position) ? header(parent, position).getHeight() : 0;
            outRect.set(0, top, 0, 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            long pinned = -1;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = position(parent, child);
                if (position < 0) {
                    continue;
                }
                long id = mAdapter.getHeaderId(position);
                if (id < 0) {
                    continue;
                }
                View header = header(parent, position);
                int top;
                if (pinned == -1 && id != pinned) {
                    // the first visible group: pinned at the top, pushed up by the next group
                    top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());
                    View next = nextGroupStart(parent, i + 1, id);
                    if (next != null) {
                        top = Math.min(top, next.getTop() - header(parent, position(parent, next)).getHeight()
                                - header.getHeight());
                    }
                    pinned = id;
                } else if (startsGroup(position)) {
                    top = child.getTop() - header.getHeight();
                } else {
                    continue;
                }
                c.save();
                c.translate(parent.getPaddingLeft(), top);
                header.draw(c);
                c.restore();
            }
        }

        private View nextGroupStart(RecyclerView parent, int from, long id) {
            for (int i = from; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = position(parent, child);
                if (position >= 0 && mAdapter.getHeaderId(position) != id && startsGroup(position)) {
                    return child;
                }
            }
            return null;
        }
    }
}
