/*
 * Draws a ring split into coloured arcs. setData copies the elements, keeps the centre text and
 * restarts a 0-to-1 animation. Each animation frame stores its value in mProgress and redraws.
 * onDraw turns mProgress into an angle limit, so arcs appear clockwise from twelve o'clock until
 * the whole ring shows. Negative values count as zero. When nothing positive remains, a grey ring
 * grows in the same way.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The month's bill pie: a ring with one arc per element in proportion to its value, drawn growing
 * from the top, with the total and its label in the middle. An empty chart draws a grey ring.
 */
public class PieChartView extends View {
    private static final long ANIM_DURATION = 600L;
    private static final int EMPTY_COLOR = 0xffe5e5e5;

    private final List<PieElement> mElements = new ArrayList<>();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTotalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final DecimalFormat mFormat = new DecimalFormat("0.00");
    private Pair<Double, String> mCenter;
    /**
     * The value starts at 1 so that a chart drawn before any animation appears whole.
     */
    private float mProgress = 1f;
    private ValueAnimator mAnimator;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(24 * density);
        mTotalPaint.setColor(Color.BLACK);
        mTotalPaint.setTextAlign(Paint.Align.CENTER);
        mTotalPaint.setTextSize(20 * density);
        mLabelPaint.setColor(Color.GRAY);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(12 * density);
    }

    public void setData(List<PieElement> elements, Pair<Double, String> center) {
        mElements.clear();
        if (elements != null) {
            mElements.addAll(elements);
        }
        mCenter = center;
        // Every data change, including clearData, replays the growth from an empty ring.
        startAnim();
    }

    public void clearData(Pair<Double, String> center) {
        setData(null, center);
    }

    public boolean isAnimRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void startAnim() {
        // The old animator is cancelled first, so that two animators never write mProgress at the
        // same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so the oval is inset by half a stroke on each
        // side. For example, a 300×200 view with a 48 px stroke gives size 152, left 74 and top
        // 24, and the outer edge of the stroke touches the top.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        float total = 0;
        for (PieElement element : mElements) {
            total += Math.max(element.value, 0);
        }
        // This case covers no elements, or only elements whose values are zero or negative.
        if (total <= 0) {
            mArcPaint.setColor(EMPTY_COLOR);
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mArcPaint);
        } else {
            float start = -90;
            float limit = 360 * mProgress;
            for (PieElement element : mElements) {
                float sweep = Math.max(element.value, 0) / total * 360;
                // Here limit - (start + 90) is the angle still allowed. At progress 0.5 with
                // values 1 and 3, the limit is 180 and the sweeps are 90 and 270. The first slice
                // draws 90. The second slice draws min(270, 180 - 90) = 90.
                float drawn = Math.min(sweep, limit - (start + 90));
                // The loop ends at the first slice that gets no angle.
                if (drawn <= 0) {
                    break;
                }
                mArcPaint.setColor(element.color);
                canvas.drawArc(mOval, start, drawn, false, mArcPaint);
                // The start advances by the full sweep, not by the part drawn, so each slice keeps
                // its final position while it grows.
                start += sweep;
            }
        }
        if (mCenter != null) {
            float cy = getHeight() / 2f;
            // A null amount is shown as 0.00.
            double amount = mCenter.first == null ? 0 : mCenter.first;
            canvas.drawText(mFormat.format(amount), getWidth() / 2f, cy, mTotalPaint);
            if (mCenter.second != null) {
                // The label's baseline is 1.6 label sizes below the total's baseline, which sits
                // at the vertical centre.
                canvas.drawText(mCenter.second, getWidth() / 2f, cy + mLabelPaint.getTextSize() * 1.6f, mLabelPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops a running animation from redrawing the view after it has left the
        // window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** One slice: its label, its value and its colour. */
    public static class PieElement {
        public String label;
        public float value;
        public int color;

        public PieElement(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }
    }
}
