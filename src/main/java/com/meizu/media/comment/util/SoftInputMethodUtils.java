package com.meizu.media.comment.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

/** Keyboard state and theming of the comment input. */
public class SoftInputMethodUtils {

    /**
     * 1: the keyboard is shown and nothing else; 2: shown with an input focused; 3: not shown.
     */
    public static int isSoftInputShown(Activity activity) {
        if (activity == null) return 3;
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int hidden = decor.getRootView().getHeight() - rect.bottom;
        if (hidden <= decor.getRootView().getHeight() / 5) {
            return 3;
        }
        return activity.getCurrentFocus() instanceof EditText ? 2 : 1;
    }

    /** Asks the vendor keyboard for its night look (an IME option its keyboard reads). */
    public static void setMzInputThemeNight(EditText editText, boolean night) {
        if (editText != null) {
            editText.setPrivateImeOptions(night ? "nightMode=true" : "nightMode=false");
        }
    }
}
