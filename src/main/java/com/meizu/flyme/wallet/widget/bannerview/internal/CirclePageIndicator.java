/*
 * Paints one dot per page of the attached pager. setViewPager moves this view's listener from the
 * old pager to the new one and takes the pager's current item. onPageSelected keeps mCurrent in
 * step. onMeasure and onDraw both read the page count from the pager's adapter, so they agree on
 * the dot layout.
 */
package com.meizu.flyme.wallet.widget.bannerview.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page; the current page's dot is filled white, the others
 * are translucent.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCurrent;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Re-attaching the same pager only redraws, so the listener is never registered twice.
        if (mViewPager == viewPager) {
            invalidate();
            return;
        }
        if (mViewPager != null) {
            // The listener is removed from the old pager, so its page changes no longer move this
            // indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // The current item is read once here. Later changes arrive through onPageSelected.
            mCurrent = viewPager.getCurrentItem();
        }
        invalidate();
    }

    private int getCount() {
        // Without a pager or adapter there are no dots. This gives a width of padding only and an
        // empty onDraw.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For example, three dots at density 2 have radius 6 and gap 16, so the width is 3·12 +
        // 2·16 = 68 px plus padding. Zero dots add no gaps.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // The row is centred in the full width, and x starts at the first dot's centre. For
        // example, a width of 100 and a row of 68 give x = 22.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Other dots are white at 0x66 alpha.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection moves the filled dot. onPageScrolled ignores the dragging in
        // between.
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
