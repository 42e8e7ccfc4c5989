/*
 * Replaces a run of text with the same characters drawn at a different size, for showing prices.
 * The proportion constructor scales the surrounding paint's size, while the context constructor
 * uses a fixed sp size converted through DisplayUtils. getSize and draw choose between the two by
 * whether mContext is set, so the reserved width matches what is drawn.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

//设置价格字体大小span
public class PriceSpan extends ReplacementSpan {

    /**
     * One mode is set per instance: the proportion constructor leaves mContext null, and the sp
     * constructor leaves mProportion at 0.
     */
    private float mProportion;
    private int fontSizeSp;
    private Context mContext;


    /**
     * @param proportion 字体大小的占整体的比值
     */
    public PriceSpan(float proportion) {
        mProportion = proportion;
    }

    public PriceSpan( Context context, int size){
        this.fontSizeSp = size;
        this.mContext = context;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(DisplayUtils.sp2px(mContext,fontSizeSp));
        return paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mContext != null ? DisplayUtils.sp2px(mContext, fontSizeSp)
                : textPaint.getTextSize() * mProportion);
        // Returns the measured width only; fm is not changed, so the line height stays that of the
        // surrounding text.
        return (int) textPaint.measureText(subSequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mContext != null ? DisplayUtils.sp2px(mContext, fontSizeSp)
                : textPaint.getTextSize() * mProportion);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();


        // Moves the baseline so the resized text's centre, the midpoint of y+ascent and y+descent,
        // lands on the line's centre (top+bottom)/2. Example: top 0, bottom 60, y 45, ascent -20,
        // descent 5 gives (5+90-20)/2 = 37, minus 30 is 7, so the text is drawn at baseline 38.
        canvas.drawText(subSequence.toString(), x, y - ((fmi.descent + y + y + fmi.ascent) / 2 -
                (bottom + top) / 2), textPaint);
    }


}
