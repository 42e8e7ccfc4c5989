package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.R;

/**
 * Stand-in for the phone vendor's MzItemDecoration: a divider line under every item but the last,
 * inset left and right by what the DividerPadding gives for the item's position.
 */
public class MzItemDecoration extends RecyclerView.ItemDecoration {

    /** Left and right insets (pixels) of the divider under the item at a position. */
    public interface DividerPadding {
        int[] getDividerPadding(int position);
    }

    private final Drawable mDivider;
    private DividerPadding mDividerPadding;

    public MzItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.mz_recyclerview_item_divider);
    }

    public void setDividerPadding(DividerPadding dividerPadding) {
        mDividerPadding = dividerPadding;
    }

    private int height() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? height() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            int[] padding = mDividerPadding != null ? mDividerPadding.getDividerPadding(position) : null;
            int left = parent.getPaddingLeft() + (padding != null && padding.length > 0 ? padding[0] : 0);
            int right = parent.getWidth() - parent.getPaddingRight()
                    - (padding != null && padding.length > 1 ? padding[1] : 0);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }
}
