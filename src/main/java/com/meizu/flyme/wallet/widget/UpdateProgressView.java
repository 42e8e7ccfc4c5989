/*
 * Draws a horizontal progress bar. A grey rounded background fills the whole view, and an orange
 * gradient bar covers the measured width times a 0–1 fraction. A small slanted orange shape marks
 * the bar's leading edge, and the percentage text sits just to the right of that edge. setPercent
 * and setFinish only store state and call postInvalidate, so onDraw rebuilds the rects, gradient
 * and path from that state on every draw. Once the view is finished, the edge shape and the text
 * are skipped and only the two bars are drawn.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.wallet.util.DisplayUtils;
import com.mini.keeper.R;

public class UpdateProgressView extends View {

    private Context mContext;
    private Paint progressPaint;
    private Paint pathPaint;
    private Paint bgPaint;
    private Paint txtPaint;
    private RectF mRectF;
    private RectF mRectFBg;
    private float progressNum;
    private float maxNum;
    private String percentText;
    /**
     * Holds a value from 0 to 1 set by setPercent (for example 45 becomes 0.45), and is multiplied
     * by the measured width to get the bar's right edge.
     */
    private float percent;//已经占了百分几的进度
    private Path path;
    private boolean isFinish;
    private Rect textRect;
    private float barWidth;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressView);
        // Reads index 0 of the styleable array, and falls back to 15 px when the attribute is not
        // set in the layout.
        barWidth = ta.getDimension(0, 15f);
        ta.recycle();

        init();
    }

    private void init() {
        progressNum = 0;
        maxNum = 100;
        percent = 0;
        isFinish = false;
        percentText = "0%";
        textRect = new Rect();
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(Color.parseColor("#ff9a38"));

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#eaeaea"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(barWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.parseColor("#989898"));
        txtPaint.setTextSize(DisplayUtils.sp2px(mContext, 12f));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRectFBg = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mRectF = new RectF(0, 0, getMeasuredWidth() * percent, getMeasuredHeight());
        // The gradient runs from x = 0 to the bar's current right edge, so the full colour range
        // always fits inside the filled part, whatever the progress.
        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth() * percent, 0, Color.parseColor("#ffb950"), Color.parseColor("#ff9a38"), Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);

        canvas.drawRoundRect(mRectFBg, 20f, 20f, bgPaint);

        // The edge shape is drawn only when the bar is wider than 20 px, so its left x (edge minus
        // 20) never goes below 0. For example, width 400 and percent 0.5 put the edge at 200 and
        // the shape from 180 to 220. It is drawn before the bar, so the bar covers most of its
        // left half and the slanted tip to the right stays visible.
        if (!isFinish && getMeasuredWidth() * percent > 20f) {
            path = new Path();
            path.moveTo(getMeasuredWidth() * percent - 20f, 0);
            path.lineTo(getMeasuredWidth() * percent - 20f, getMeasuredHeight());
            path.lineTo(getMeasuredWidth() * percent, getMeasuredHeight());
            path.lineTo(getMeasuredWidth() * percent + 20f, 0);
            path.close();
            canvas.drawPath(path, pathPaint);
        }
        canvas.drawRoundRect(mRectF, 20f, 20f, progressPaint);

        if (!isFinish) {
            txtPaint.getTextBounds(percentText, 0, percentText.length(), textRect);

            int w = textRect.width();
            int h = textRect.height();

            // The text starts half its own width to the right of the edge. w / 2 is integer
            // division, so a 25 px wide text is shifted 12 px.
            float x = getMeasuredWidth() * percent + w / 2;
            // The whole expression is integer arithmetic. With a view height of 40 and a text
            // height of 16, the baseline is (40 + 8 + 4) / 2 = 26.
            float y = (getMeasuredHeight() + h / 2 + h / 4) / 2;
            canvas.drawText(percentText, x, y, txtPaint);
        }
    }

    /**
     * Takes a whole percent: 45 gives 0.45 and "45%". There is no clamping, so values above 100
     * draw the bar past the view's width.
     */
    public void setPercent(int percent) {
        this.percent = percent / 100f;
        percentText = String.valueOf(percent) + "%";
        // postInvalidate queues a redraw, so this can be called from a non-UI thread.
        postInvalidate();
    }


    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
        postInvalidate();
    }
}
