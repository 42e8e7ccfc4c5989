/*
 * Static helpers for tinting and theming Android UI. They read the theme colour attribute, switch
 * the status bar icons to dark or light, colour the toolbar with id action_bar, and wrap a colour
 * in a drawable. The methods share no state and can be called in any order.
 */
package com.meizu.hybrid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.meizu.hybrid.R;

import java.lang.reflect.Method;

import flyme.support.v7.widget.Toolbar;

public class ThemeUtil {

    /**
     * If the current theme does not define mzThemeColor, the flyme_blue resource colour is
     * returned. The TypedArray must be recycled after the read and before returning.
     */
    public static int getCurrentThemeColor(Context context) {
        int tintColor = context.getResources().getColor(R.color.flyme_blue);
        TypedArray typedArray = context.obtainStyledAttributes(R.styleable.MZTheme);

        tintColor = typedArray.getInt(R.styleable.MZTheme_mzThemeColor, tintColor);
        typedArray.recycle();
        return tintColor;
    }

    /** 设置状态栏为黑色图标 */
    public static void setDarkStatusBarIcon(Activity activity, boolean dark) {
        // On API 23 and later the light-status-bar flag is used. Earlier versions instead
        // reflectively call a public setStatusBarDarkIcon(boolean) on the activity's class, and
        // any failure, such as the method not existing, is printed and ignored.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // This is a read-modify-write, so the other system UI visibility flags stay as
                // they were.
                int flags = decorView.getSystemUiVisibility();
                if (dark) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(flags);
            }
        } else {
            try {
                Method setDarkIconMethod = activity.getClass().getMethod("setStatusBarDarkIcon", boolean.class);
                setDarkIconMethod.invoke(activity, dark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setActionBarTitleColor(Activity activity, int color) {
        // The view with this id is cast to the support Toolbar. If the activity has no such view,
        // nothing changes.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public static void setNavigationIconColor(Activity activity, int color) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar);
        if (toolbar != null) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                // mutate() gives this icon its own state, so the colour filter does not tint other
                // drawables loaded from the same resource.
                navigationIcon.mutate();
                navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     *  生成Background
     * @param context
     * @param color 颜色值
     * @return 指定颜色的Drawable
     */
    public static Drawable createBackground(Context context, int color){
        // The result is a plain ColorDrawable. It is null only if construction throws.
        Drawable drawable = null;
        try{
            ColorDrawable selected = new ColorDrawable(color);
            drawable = selected;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
