/*
 * Styles screens whose bars sit over the content. Action bars get a tinted title-bar background
 * from a shared resource helper. Content views get top padding equal to status bar plus action bar
 * height, plus a tab strip in the tab variant, with clipToPadding off. Heights come from the theme
 * and from an internal dimension read by reflection, each with a fixed pixel fallback. Two methods
 * flip single bits in a window-attributes field reached by reflection, and any reflection failure
 * is only logged.
 */
package com.meizu.flyme.wallet.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meizu.common.drawble.BlurDrawable;
import com.meizu.common.util.ResourceUtils;
import com.meizu.flyme.wallet.mz.R;

import java.lang.reflect.Field;

public class BlurUtility {

    /**
     * A color resource id, not a color value; callers resolve it through getColor.
     */
    public static int THEME_COLOR_FIREBRICK = R.color.colorPrimary;

    public static int DEFAULT_THEME_COLOR = THEME_COLOR_FIREBRICK;

    public static void setDefaultActionBarBackgroundBlur(ActionBar actionBar,Context context) {
        actionBar.setBackgroundDrawable(ResourceUtils.getTitleBarBackground(context,
                context.getResources().getColor(DEFAULT_THEME_COLOR)));
    }

    public static void setDefaultActionBarBackgroundBlur(ActionBar actionBar,Context context,int colorResId) {
        actionBar.setBackgroundDrawable(ResourceUtils.getTitleBarBackground(context,
                context.getResources().getColor(colorResId)));
    }

    /**
     * Replaces only the top padding and keeps left, right and bottom as they are. Example: with
     * the fallback heights 144 and 75, the top padding becomes 219.
     */
    public static void setViewPaddingForBlur(ViewGroup view,Context context) {
        final int actionBarHeight = getActionBarHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), actionBarHeight + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        // Turned off so children inside the padding area are drawn under the bars instead of being
        // clipped.
        view.setClipToPadding(false);
    }

    public static void setViewPaddingForBlurWithTab(ViewGroup view,Context context) {
        setViewPaddingForBlurWithTab(view,context,R.dimen.mz_action_button_height);
    }

    /**
     * Unlike setViewPaddingForBlur, this also adds the action bar height to the existing bottom
     * padding.
     */
    public static void setViewPaddingForBlurWithTab(ViewGroup view,Context context ,int tabHeightResId) {
        final int actionBarHeight = getActionBarHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), actionBarHeight + statusBarHeight+ context.getResources().getDimensionPixelSize(tabHeightResId), view.getPaddingRight(), actionBarHeight + view.getPaddingBottom());
        view.setClipToPadding(false);
    }

    /**
     * Stacks a tinted blur layer under a solid divider line. The divider rect gives the insets of
     * the line layer (index 1) from each edge, not its coordinates.
     */
    private static Drawable createDrawable(int backgroundColor, int dividerColor, Rect divider) {
        Drawable line = new ColorDrawable(dividerColor);
        BlurDrawable blurDrawable = new BlurDrawable();
        blurDrawable.setColorFilter(backgroundColor, BlurDrawable.DEFAULT_BLUR_COLOR_MODE);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{blurDrawable, line});
        layerDrawable.setLayerInset(1,divider.left,divider.top,divider.right,divider.bottom);
        return layerDrawable;
    }

    private static Drawable createDrawableWithoutLine(int backgroundColor) {
        BlurDrawable blurDrawable = new BlurDrawable();
        blurDrawable.setColorFilter(backgroundColor, BlurDrawable.DEFAULT_BLUR_COLOR_MODE);
        return blurDrawable;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels for the current display, and falls
     * back to 144 pixels when the theme lacks it.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 144;
    }

    /**
     * Finds the resource id through reflection on an internal platform R class and converts it to
     * pixels. Any failure, such as a missing class or field, returns 75.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            Log.e("ResurceUtils", "get status bar height fail");
            return 75;
        }
        return result;
    }

    /**
     * Sets bit 0x200 of the reflected flags field when isDarkIcon is true and clears it otherwise,
     * keeping the other bits. Only the attributes object is changed; setAttributes is not called
     * here.
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean isDarkIcon) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            Class clazz = params.getClass();
            Field fields = clazz.getDeclaredField("meizuFlags");
            fields.setAccessible(true);
            int oldFlags = fields.getInt(params);
            int newFlags;
            if (isDarkIcon) {
                newFlags = oldFlags | 0x00000200;
            } else {
                newFlags = oldFlags & ~0x00000200;
            }
            fields.setInt(params, newFlags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write as setStatusBarDarkIcon, but on bit 0x8000.
     */
    public static void setActionbarAnimation(Activity activity, boolean isToShow) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            Class clazz = params.getClass();
            Field fields = clazz.getDeclaredField("meizuFlags");
            fields.setAccessible(true);
            int oldFlags = fields.getInt(params);
            int newFlags;
            if (isToShow) {
                newFlags = oldFlags | 0x00008000;
            } else {
                newFlags = oldFlags & ~0x00008000;
            }
            fields.setInt(params, newFlags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
