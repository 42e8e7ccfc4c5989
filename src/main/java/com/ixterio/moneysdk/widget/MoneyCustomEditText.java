/*
 * Draws an input field whose left drawable and hint sit centered while unfocused and move to the
 * left padding once focused, showing the cursor only with focus.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义输入框
 */
public class MoneyCustomEditText extends EditText {

    public MoneyCustomEditText(Context context) {
        this(context, null);
    }

    public MoneyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);


        // The cursor starts hidden and onFocusChanged turns it on when focus arrives.
        setCursorVisible(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0]; // 这个是DrawableLeft属性设置的图片
        if (! isFocused()) {
            if (drawableLeft != null) {
                // 计算hint文本和drawableLeft和padding的总宽度，以此占半来计算偏移量
                CharSequence hint = getHint();
                float hintWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
                // Example: width 300, hint 100, drawable 40 and padding 10 give (300 - 150) / 2 =
                // 75.
                float left = (getWidth() - (hintWidth + drawableLeft.getIntrinsicWidth()
                        + getCompoundDrawablePadding())) / 2;
                canvas.translate(left, 0);
            }
        } else {
            if (drawableLeft != null) {
                int padding = getPaddingLeft();
                canvas.translate(padding, 0);
            }
        }
        // The translation shifts everything super.onDraw paints, so text, hint and drawable move
        // together.
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setCursorVisible(isFocused());

        // Forces a redraw so onDraw switches between the centered and padded offsets.
        invalidate();
    }
}
