/*
 * Bottom sheet dialog whose whole content is one CommentToolBar, created and set in the
 * constructor at full width and wrapped height, so the bar exists before the dialog is shown. When
 * the dialog is created it asks for the soft keyboard to be visible and for the window to resize
 * above it; callers reach the bar through getCommentToolbar.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.ViewGroup;
import android.view.WindowManager;

/** A bottom sheet holding a comment tool bar over the keyboard. */
public class SoftInputMethodDialog extends BottomSheetDialog {
    private final CommentToolBar mCommentToolBar;

    public SoftInputMethodDialog(Context context, int theme) {
        super(context, theme);
        mCommentToolBar = new CommentToolBar(getContext());
        setContentView(mCommentToolBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow may return null, so the soft input mode is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public CommentToolBar getCommentToolbar() {
        return mCommentToolBar;
    }
}
