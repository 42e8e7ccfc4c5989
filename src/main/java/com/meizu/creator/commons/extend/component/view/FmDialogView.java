package com.meizu.creator.commons.extend.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The dialog of a page's fm-dialog element: the element's children are its content.
 */
public class FmDialogView extends Dialog {
    private final FrameLayout mContent;

    public FmDialogView(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        setContentView(mContent);
    }

    public void addDialogView(View view) {
        if (view != null) {
            mContent.addView(view);
        }
    }

    /** Closes the dialog and lets go of its content. */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
        mContent.removeAllViews();
    }
}
