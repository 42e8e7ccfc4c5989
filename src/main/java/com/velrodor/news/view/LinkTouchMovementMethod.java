/*
 * Turns taps on clickable spans in a TextView into clicks. A touch point is mapped to a character
 * offset in the text layout. The first ClickableSpan covering that offset is highlighted as a
 * selection on press and clicked on release. getInstance hands out one shared instance, and
 * initialize clears any selection when the method is attached.
 */
package com.velrodor.news.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接文本点击触摸处理
 */
public class LinkTouchMovementMethod extends BaseMovementMethod {
    private static LinkTouchMovementMethod sInstance;

    /**
     * 获取LinkTouchMovementMethod实例对象
     */
    public static LinkTouchMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkTouchMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Event coordinates are relative to the view, so removing padding and adding scroll
            // gives layout coordinates; e.g. x=120 with 20px left padding and scrollX 0 becomes
            // 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns every span that covers the offset; only the first one is
            // used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                // Returning true consumes the press or release over a link; other actions such as
                // move or cancel reach the final false.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }
}
