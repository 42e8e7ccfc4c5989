package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;

/** A comment text view that leaves long presses to its row (so the row's menu opens). */
public class CommentNotLongClickTextView extends CommentTextView {

    public CommentNotLongClickTextView(Context context) {
        super(context);
    }

    public CommentNotLongClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentNotLongClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        return false;
    }
}
