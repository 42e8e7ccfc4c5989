/*
 * Draws a divider after each visible RecyclerView child: either a solid rectangle painted with a
 * Paint, or a Drawable stretched over the same area. The Builder collects settings, and build()
 * passes them to the constructor. The constructor picks the divider type from whether a non-zero
 * color was set and fixes the divider thickness once. getItemOffsets reserves that thickness below
 * each item (vertical) or to its right (horizontal), and onDraw fills exactly that gap, so offsets
 * and drawing share mDividerSize and mOrientation.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/**
 * RecyclerView divider decoration;
 * support vertical/horizontal orientation;
 * support drawable or color is optional.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}.
     */
    private int mOrientation;

    /**
     * Used only for the DRAWABLE type; its bounds are reset before each draw, so one instance
     * serves every child.
     */
    private Drawable mDrawable;

    /**
     * Divider thickness in pixels along the list direction; it is both the gap reserved per item
     * and the height or width of each drawn divider.
     */
    private int mDividerSize;
    /**
     * Created only for the COLOR type.
     */
    private Paint mPaint;
    /**
     * Header flag taken from the builder; not used when drawing.
     */
    private boolean mHasHeader;

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    protected DividerType mDividerType;

    public DividerItemDecoration(Builder builder) {
        mOrientation = builder.orientation;
        mHasHeader = builder.hasHeader;

        // Any non-zero color selects COLOR, so a color value of 0 falls through to the drawable
        // path.
        if (builder.color != 0)
            mDividerType = DividerType.COLOR;
        else
            mDividerType = DividerType.DRAWABLE;

        switch (mDividerType) {
            case COLOR:
                // builder.size defaults to 1 pixel.
                mDividerSize = builder.size;

                mPaint = new Paint();
                mPaint.setColor(builder.color);
                // setAlpha runs after setColor and replaces the color's own alpha byte, so with
                // the default alpha of 0xFF a half-transparent color is drawn opaque.
                mPaint.setAlpha(builder.alpha);
                mPaint.setAntiAlias(true);

                break;
            case DRAWABLE:

                mDrawable = builder.divider;
                // In a vertical list the divider is a horizontal strip, so its thickness comes
                // from the drawable's intrinsic height; in a horizontal list it comes from the
                // intrinsic width.
                if (mOrientation == VERTICAL_LIST)
                    mDividerSize = mDrawable.getIntrinsicHeight();
                else
                    mDividerSize = mDrawable.getIntrinsicWidth();

                break;
        }

    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        // Only the drawing and offset direction change; mDividerSize keeps the value the
        // constructor derived from the orientation given at build time.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any other orientation value draws nothing here, while getItemOffsets treats it as
        // horizontal.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else if (mOrientation == HORIZONTAL_LIST) {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only attached children are visited, and each one, the last included, gets a divider.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts just past the child's bottom margin; e.g. bottom 100, bottomMargin 4 and size
            // 2 give a strip from y=104 to y=106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerSize;

            switch (mDividerType) {
                case COLOR:
                    c.drawRect(left, top, right, bottom, mPaint);
                    break;
                case DRAWABLE:
                    mDrawable.setBounds(left, top, right, bottom);
                    mDrawable.draw(c);
                    break;
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The divider spans the parent's height minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors drawVertical along x; e.g. right 300, rightMargin 0 and size 1 give a strip
            // from x=300 to x=301.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;

            switch (mDividerType) {
                case COLOR:
                    c.drawRect(left, top, right, bottom, mPaint);
                    break;
                case DRAWABLE:
                    mDrawable.setBounds(left, top, right, bottom);
                    mDrawable.draw(c);
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mOrientation == VERTICAL_LIST) {
            // Only the divider thickness is added; item margins are laid out separately, which is
            // why drawing starts after the margin.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    protected enum DividerType {
        DRAWABLE, COLOR
    }

    /**
     * Builder for the {@link DividerItemDecoration}.
     */
    public static class Builder {
        /**
         * Defaults: 1 pixel size, opaque alpha, horizontal orientation and color 0, so the
         * drawable type is used unless color() is called with a non-zero value.
         */
        private static final int DEFAULT_SIZE = 1;
        private static final int DEFAULT_ALPHA = 0xFF;
        private static final int DEFAULT_ORIENTATION = HORIZONTAL_LIST;

        private Context mContext;

        private int size = DEFAULT_SIZE;
        private int color;
        private int alpha = DEFAULT_ALPHA;
        private int orientation = DEFAULT_ORIENTATION;
        private Drawable divider;
        private boolean hasHeader = false;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder drawable(int resId) {
            this.divider = mContext.getResources().getDrawable(resId);
            return this;
        }

        public Builder drawable(Drawable drawable) {
            this.divider = drawable;
            return this;
        }

        public Builder hasHeadView(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
