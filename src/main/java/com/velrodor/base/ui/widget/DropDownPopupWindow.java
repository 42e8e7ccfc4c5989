/*
 * A PopupWindow whose drop-down placement, on Android N and later, stretches any popup not sized
 * as wrap-content so it reaches from below the anchor to the bottom of the screen.
 */
package com.velrodor.base.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * SpinWindow
 */
public class DropDownPopupWindow extends PopupWindow {
    public DropDownPopupWindow() {
        this(null, 0, 0);
    }

    public DropDownPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public DropDownPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
            // This is the screen height left below the anchor's visible bottom, less the vertical
            // offset. For example, a 1920 px display, an anchor bottom at 400 and yoff 10 give
            // 1510.
            int height = metrics.heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
