/*
 * Reads and writes the meizuFlags int on window layout params through reflection, so the same code
 * runs on systems that lack the field.
 */
package com.meizu.media.comment.util.reflection;

import android.view.WindowManager;

import java.lang.reflect.Field;

/** The vendor's extra window flags (field meizuFlags of the window attributes), where the system has them. */
public class WindowManager_R {
    public static final int MEIZU_FLAG_DARK_STATUS_BAR_ICON = 0x200;

    private static Field field() throws NoSuchFieldException {
        // The field is looked up and made accessible again on every get or set.
        Field f = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        f.setAccessible(true);
        return f;
    }

    public static int getMeizuFlags(WindowManager.LayoutParams params) {
        try {
            return field().getInt(params);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setMeizuFlags(WindowManager.LayoutParams params, int flags) {
        try {
            field().setInt(params, flags);
        } catch (Exception ignored) {
        }
    }
}
