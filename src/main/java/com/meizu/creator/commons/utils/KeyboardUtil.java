/*
 * Detects and hides the soft keyboard by comparing the window's visible frame with the root view's
 * height, and picks a theme for the input method through an EditText's private IME options.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meizu.creator.commons.utils.BarUtil.NavigationBarUtils;
import com.meizu.creator.commons.utils.BarUtil.StatusbarUtils;

public class KeyboardUtil {

    /**
     * 输入法键盘高亮模式 {@link EditText#setPrivateImeOptions(String)}
     */
    public static final String IME_THEME_BLACK = "com.meizu.input.theme=black";
    /**
     * One of two option strings passed to setPrivateImeOptions by setSoftBoardTheme.
     */
    public static final String IME_THEME_WHITE = "com.meizu.input.theme=white";

    /**
     * 判读软键盘是否显示{@link #hideKeyboard(Activity)}
     *
     * @param activity
     * @return
     */
    public static boolean isKeyBoardShow(Activity activity) {
        // Estimates keyboard visibility from the height the visible frame loses beyond the
        // navigation and status bars.
        int navigationHeight = NavigationBarUtils.getNavigationBarHeight(
                activity);
        int statusBarHeight = StatusbarUtils.getStatusBarHeight(activity);
        final Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        final int screenHeight = activity.getWindow().getDecorView()
                .getRootView()
                .getHeight();

        // Example: a root of 2232 px with a navigation bar of 144 and a status bar of 72 leaves a
        // frame of 2016 without a keyboard, giving 0. A frame of 1200 gives 816, which is above
        // the 100 px threshold.
        final int heightDifference = screenHeight - rect.height() - navigationHeight - statusBarHeight;
        return heightDifference > 100;
    }

    public static void hideKeyboard(Activity activity) {
        // Acts only when a focused view exists to supply the window token; HIDE_NOT_ALWAYS
        // requests a hide that the input method may decline if it was forced open.
        if (isKeyBoardShow(activity) && activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * While use black style for soft input method keyboard
     *
     * @param editText
     * @param flyMeOS
     */
    public static void setSoftBoardTheme(EditText editText, boolean flyMeOS) {
        // A null EditText is ignored; true selects IME_THEME_BLACK and false selects
        // IME_THEME_WHITE.
        if (null == editText) {
            return;
        }
        editText.setPrivateImeOptions(
                flyMeOS ? IME_THEME_BLACK : IME_THEME_WHITE);
    }
}
