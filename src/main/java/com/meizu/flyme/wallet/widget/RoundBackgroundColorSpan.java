/*
 * Replaces the spanned text with the fixed key string drawn inside a filled rounded rectangle.
 * getSize reserves the measured width of key plus padding converted from sp, and draw fills a
 * rectangle of the same width with bgColor using the line's paint. It then centres key in that
 * rectangle with its own textPaint at keySize, restoring the line paint's colour afterwards.
 */
package com.meizu.flyme.wallet.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;

/**
 * 带圆角背景色的标签 Span
 *
 */

public class RoundBackgroundColorSpan extends ReplacementSpan {

    /**
     * Corner radius in raw pixels, passed to drawRoundRect without sp conversion, unlike the
     * paddings.
     */
    private int cardCornerRadius = 6;                    // 圆角
    private Paint textPaint;
    private int bgColor;
    private int textColor;
    private int keySize;
    private String key;

    // 背景在文字宽度之外额外增加的宽度，单位 sp
    private float padding = 0;
    // 控制背景上下的padding值
    private int paddingTop = 4;
    private int paddingBottom = 4;

    /**
     * @param key     which will replace to Span
     * @param keySize textSize
     * @param bgColor span's bgColor
     */
    public RoundBackgroundColorSpan(String key, int keySize, int bgColor, int textColor) {
        super();
        this.key = key;
        this.keySize = keySize;
        this.bgColor = bgColor;
        this.textColor = textColor;
        initTextPaint();

    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(keySize);
    }

    /**
     * Width comes from the layout's paint, not textPaint, so it follows the surrounding text size;
     * fm is left untouched, so line height is decided by the surrounding text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //span预留绘制空间
        return (int) paint.measureText(key, start, end) + DisplayUtils.sp2px(InitApp.AppContext, padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(bgColor);
        // Left edge at x and width matching getSize; top and bottom are inset from the line box by
        // paddingTop and paddingBottom converted from sp.
        RectF rectF = new RectF(x, top + DisplayUtils.sp2px(InitApp.AppContext, paddingTop),
                (int) paint.measureText(key, start, end) + DisplayUtils.sp2px(InitApp.AppContext, padding) + x,
                bottom - DisplayUtils.sp2px(InitApp.AppContext, paddingBottom));
        canvas.drawRoundRect(rectF, cardCornerRadius, cardCornerRadius, paint);
        // 文字基线相对背景中心的偏移，使文字垂直居中
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Offset from the rectangle centre to the baseline, e.g. top -20 and bottom 5 give 25/2-5
        // = 7.5, which puts the glyph box centre on the rectangle centre.
        float baseLineY = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        canvas.drawText(key, rectF.centerX(), rectF.centerY() + baseLineY, textPaint);
        // The paint belongs to the layout and is reused for other text, so its colour is put back.
        paint.setColor(oldColor);
    }

}
