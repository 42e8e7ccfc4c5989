package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Rich text from HTML; each link is a span whose tap goes to the listener instead of a browser.
 */
public class MZRichTextview extends TextView {
    private onSpannableListener mListener;

    public interface onSpannableListener {
        void onClick(View view);
    }

    public MZRichTextview(Context context) {
        super(context);
    }

    public void setSpannableListener(onSpannableListener listener) {
        mListener = listener;
    }

    /** Shows data (HTML), laid out for the given width (px; 0 leaves the width to the layout). */
    public void initSpannableView(String data, int width) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(data == null ? "" : data, Html.FROM_HTML_MODE_LEGACY));
        for (URLSpan url : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(url);
            int end = text.getSpanEnd(url);
            text.removeSpan(url);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (width > 0) {
            setMaxWidth(width);
        }
        setText(text);
    }
}
