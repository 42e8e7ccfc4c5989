/*
 * An on/off switch of fixed size, drawn by hand: a rounded track with a stroked border, and a
 * circular thumb. The thumb sits small at the left when off and large at the right when on.
 * toggle() flips the state and starts a 200 ms SwitchAnimation that interpolates the thumb's
 * position and radius. On each frame onDraw reads the animation's current values and invalidates
 * itself until the animation ends. It then drops the animation and draws the resting thumb for the
 * checked state. The initial state comes from the switchOn attribute or from setChecked.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ScreenUtil2;

public class SwitchView extends View {
    /**
     * Sizes in dp, converted in onMeasure. The measure specs are ignored, so the view is always 50
     * by 26 dp.
     */
    private final static int SWITCH_HEIGHT = 26;
    private final static int SWITCH_WIDTH = 50;

    private RectF trackBounds = new RectF();
    private RectF borderBounds = new RectF();
    private Paint trackPaint;
    private Paint borderPaint;
    private Paint thumbPaint;
    private float borderWidth;

    private boolean checked;
    private float minThumbRadius;
    private float maxThumbRadius;
    private float thumbX;
    private int uncheckedColor;
    private int checkedColor;
    private SwitchAnimation animation;

    /**
     * The code-only constructor reads no attributes, so the switch starts unchecked.
     */
    public SwitchView(Context context) {
        super(context);
        initPaints();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initPaints();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyle, 0);
        checked = a.getBoolean(R.styleable.SwitchView_switchOn, false);
        a.recycle();
    }

    private void initPaints() {
        // Stroke width and the two thumb radii are converted from dp once, at construction.
        borderWidth = ScreenUtil2.dpToPx(2);
        minThumbRadius = ScreenUtil2.dpToPx(3);
        maxThumbRadius = ScreenUtil2.dpToPx(7);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0xFFFFFFFF);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(getResources().getColor(R.color.switch_stroke_color));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);

        uncheckedColor = getResources().getColor(R.color.switch_stroke_color);
        checkedColor = getResources().getColor(R.color.button_main_normal_bg_color);
    }

    /**
     * A running animation is cancelled before a new one is built. The new animation always starts
     * from the resting position of the previous state, not from where the thumb currently is. With
     * a 50 dp width the thumb moves between 10 + 3 = 13 dp and 50 - 5 - 7 = 38 dp, growing from
     * radius 3 to 7 dp when checking.
     */
    public void toggle() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        checked = !checked;
        int w = getWidth();
        float startX;
        float stopX;
        float startRadius;
        float stopRadius;
        if (checked) {
            startX = ScreenUtil2.dpToPx(10.0F) + minThumbRadius;
            stopX = w - ScreenUtil2.dpToPx(5.0F) - maxThumbRadius;
            startRadius = minThumbRadius;
            stopRadius = maxThumbRadius;
        } else {
            startX = w - ScreenUtil2.dpToPx(5.0F) - maxThumbRadius;
            stopX = ScreenUtil2.dpToPx(10.0F) + minThumbRadius;
            startRadius = maxThumbRadius;
            stopRadius = minThumbRadius;
        }
        animation = new SwitchAnimation(startX, stopX, startRadius, stopRadius);
        animation.setDuration(200);
        startAnimation(animation);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Cancels the animation so it does not keep running once the view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (animation != null) {
            animation.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // h / 2 is integer division before widening, so a 53 px height gives a 26 px corner radius
        // and thumb centre line.
        float radius = h / 2;

        trackBounds.set(0, 0, w, h);
        canvas.drawRoundRect(trackBounds, radius, radius, trackPaint);

        // The stroke is centred on its rectangle, so insetting by half the border width keeps the
        // whole border inside the view.
        borderBounds.set(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        canvas.drawRoundRect(borderBounds, radius, radius, borderPaint);

        // With no animation running, the thumb is drawn at the resting position, size and colour
        // for the current state.
        if (animation == null) {
            if (checked) {
                thumbX = w - ScreenUtil2.dpToPx(5.0F) - maxThumbRadius;
                thumbPaint.setColor(checkedColor);
                canvas.drawCircle(thumbX, radius, maxThumbRadius, thumbPaint);
            } else {
                thumbX = ScreenUtil2.dpToPx(10.0F) + minThumbRadius;
                thumbPaint.setColor(uncheckedColor);
                canvas.drawCircle(thumbX, radius, minThumbRadius, thumbPaint);
            }
        } else {
            thumbX = animation.getCurrentX();
            // The colour switches when the thumb crosses the middle of the width, not at the end
            // of the animation.
            if (thumbX < w / 2) {
                thumbPaint.setColor(uncheckedColor);
            } else {
                thumbPaint.setColor(checkedColor);
            }

            radius = animation.getCurrentRadius();
            canvas.drawCircle(thumbX, h / 2, radius, thumbPaint);

            // Each frame invalidates again until hasEnded() turns true. Clearing the field then
            // makes later draws use the resting branch above.
            if (animation.hasEnded()) {
                animation = null;
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(ScreenUtil2.dpToPx(SWITCH_WIDTH), ScreenUtil2.dpToPx(SWITCH_HEIGHT));
    }

    /**
     * Only stores the state, with no redraw or animation. The change becomes visible the next time
     * the view is drawn.
     */
    public void setChecked(boolean on){
        checked = on;
    }

    /**
     * Records the thumb's interpolated x and radius for onDraw to read. It applies nothing to the
     * Transformation, so the view itself is not moved or scaled.
     */
    private static class SwitchAnimation extends Animation {
        private float startX;
        private float endX;
        private float currentX;
        private float startRadius;
        private float endRadius;
        private float currentRadius;

        public SwitchAnimation(float startX, float endX, float startRadius, float endRadius) {
            this.startX = startX;
            this.endX = endX;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
        }

        public float getCurrentX() {
            return currentX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float cx = startX;
            float cr = startRadius;
            // Linear interpolation in either direction: from 13 dp to 38 dp at time 0.5 gives x =
            // 25.5 dp and radius 3 + (7 - 3) * 0.5 = 5 dp. When start and end x are equal, x stays
            // at startX and currentRadius keeps its previous value.
            if (startX < endX) {
                cx = startX + (endX - startX) * interpolatedTime;
                cr = startRadius + (endRadius - startRadius) * interpolatedTime;
                currentRadius = cr;
            } else if (startX > endX) {
                cx = startX - (startX - endX) * interpolatedTime;
                cr = startRadius - (startRadius - endRadius) * interpolatedTime;
                currentRadius = cr;
            }

            currentX = cx;
        }

        public float getCurrentRadius() {
            return currentRadius;
        }
    }

}
