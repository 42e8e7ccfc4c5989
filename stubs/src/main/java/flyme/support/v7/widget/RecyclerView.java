package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the phone vendor's fork of RecyclerView (flyme.support.v7.widget). It is the served
 * support RecyclerView with the vendor's item click and long-click listeners; the vendor's nested
 * ItemDecoration and OnScrollListener take this RecyclerView type and hand on to the support ones.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    /** Called when an item (a direct child) is clicked. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /** Called when an item (a direct child) is long-pressed; true when consumed. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /** Items whose long-click listener is this view's (not one the adapter set). */
    private final java.util.WeakHashMap<View, Boolean> mLongHooked = new java.util.WeakHashMap<>();

    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (position != NO_POSITION) {
                performItemClick(v, position, getItemIdAt(position));
            }
        }
    };

    private final View.OnLongClickListener mItemLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getChildAdapterPosition(v);
            return position != NO_POSITION && performItemLongClick(v, position, getItemIdAt(position));
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (listener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                hookItem(getChildAt(i));
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        if (listener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                hookItem(getChildAt(i));
            }
        }
    }

    /** Runs the item click listener for the given child; true when one was called. */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    protected boolean performItemLongClick(View view, int position, long id) {
        return mOnItemLongClickListener != null
                && mOnItemLongClickListener.onItemLongClick(this, view, position, id);
    }

    /** The adapter that the support RecyclerView holds (a header/footer wrapper included). */
    android.support.v7.widget.RecyclerView.Adapter realAdapter() {
        return super.getAdapter();
    }

    long getItemIdAt(int position) {
        android.support.v7.widget.RecyclerView.Adapter adapter = super.getAdapter();
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                ? adapter.getItemId(position) : NO_ID;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        hookItem(child);
    }

    /** Items that set no click (long-click) listener of their own get the item listeners. */
    void hookItem(View child) {
        if (child == null) {
            return;
        }
        if ((mOnItemClickListener != null || needsItemClicks()) && !child.hasOnClickListeners()) {
            child.setOnClickListener(mItemClick);
        }
        if ((mOnItemLongClickListener != null || needsItemClicks())
                && (!child.isLongClickable() || mLongHooked.containsKey(child))) {
            child.setOnLongClickListener(mItemLongClick);
            mLongHooked.put(child, Boolean.TRUE);
        }
    }

    boolean needsItemClicks() {
        return false;
    }

    /**
     * Vendor Adapter: the support Adapter whose attach and detach callbacks receive this
     * RecyclerView type.
     */
    public abstract static class Adapter<VH extends android.support.v7.widget.RecyclerView.ViewHolder>
            extends android.support.v7.widget.RecyclerView.Adapter<VH> {
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        @Override
        public final void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            if (recyclerView instanceof RecyclerView) {
                onAttachedToRecyclerView((RecyclerView) recyclerView);
            }
        }

        @Override
        public final void onDetachedFromRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            if (recyclerView instanceof RecyclerView) {
                onDetachedFromRecyclerView((RecyclerView) recyclerView);
            }
        }
    }

    /** A plain support adapter is carried by a vendor one, so getAdapter() is always the vendor type. */
    @Override
    public void setAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        super.setAdapter(adapter == null || adapter instanceof Adapter ? adapter
                : new HeaderFooterAdapter(adapter, java.util.Collections.<ViewHolder>emptyList(),
                java.util.Collections.<ViewHolder>emptyList()));
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    /** Vendor ItemDecoration: its callbacks receive this RecyclerView type. */
    public abstract static class ItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, (android.support.v7.widget.RecyclerView) parent, state);
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            super.onDrawOver(c, (android.support.v7.widget.RecyclerView) parent, state);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, (android.support.v7.widget.RecyclerView) parent, state);
        }

        @Override
        public final void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            onDraw(c, (RecyclerView) parent, state);
        }

        @Override
        public final void onDrawOver(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            onDrawOver(c, (RecyclerView) parent, state);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent,
                                         State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }
    }

    /** Vendor OnScrollListener: its callbacks receive this RecyclerView type. */
    public abstract static class OnScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public final void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
            onScrollStateChanged((RecyclerView) recyclerView, newState);
        }

        @Override
        public final void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
            onScrolled((RecyclerView) recyclerView, dx, dy);
        }
    }
}
