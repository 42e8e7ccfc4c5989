/*
 * Uses reflection on Activity to set the status-bar icon darkness and to clear the Activity's
 * internal Handler queue. A static initializer looks up one of two setStatusBarDarkIcon overloads
 * by API level. setStatusBarDarkIcon then takes a path per level: window flag edits through
 * WindowManager_R up to API 19, the boolean overload for 20 to 22, and the int colour overload
 * from 23. The mHandler field is resolved lazily and cached in a static. Reflective lookups and
 * invocations catch their exceptions and only log them when DLog.LOGED is set.
 */
package com.meizu.media.comment.util.reflection;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.util.DLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * reflection helper class for Activity
 *
 */
public class Activity_R {

    /**
     * TAG is used for normal trace messages and ERROR_TAG for caught reflection exceptions, so
     * failures can be filtered apart.
     */
    private static final String TAG = "Activity_R";
    private static final String ERROR_TAG = "ReflectError Activity_R";

    /**
     * Cached on the first successful lookup in removeHandlerCallbacksAndMessages; it stays null
     * while the lookup fails, so each later call tries again.
     */
    private static Field sField_Activity_mHandler;
    /**
     * At most one of these two is non-null, because the static block fills them in mutually
     * exclusive API ranges; below API 20 both stay null.
     */
    private static Method sMethod_setStatusBarDarkIcon;
    private static Method sMethod_setStatusBarDarkIconColor;


    static {
        // The boolean overload is looked up for API 20 to 22 and the int colour overload from 23
        // on, matching the branches in setStatusBarDarkIcon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Class<?> clazz = Activity.class;
                //调用反射设置让状态栏字体颜色变成黑颜色，针对20至22版本
                sMethod_setStatusBarDarkIcon = clazz.getDeclaredMethod("setStatusBarDarkIcon",boolean.class);
            } catch (Exception e) {
                if (DLog.LOGED) {
                    DLog.d(ERROR_TAG, "", e);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Activity.class;
                //调用反射设置状态栏字体颜色，针对23及以上版本
                sMethod_setStatusBarDarkIconColor = clazz.getDeclaredMethod("setStatusBarDarkIcon",int.class);
            } catch (Exception e) {
                if (DLog.LOGED) {
                    DLog.d(ERROR_TAG, "", e);
                }
            }
        }
    }

    /**
     * Returns the Activity's private mHandler field made accessible, or null if the lookup throws.
     */
    private static Field getField_Activity_mHandler() {
        try {
            Class<?> clazz = Activity.class;
            Field field = clazz.getDeclaredField("mHandler");
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            if (DLog.LOGED) {
                DLog.d(ERROR_TAG, "", e);
            }
        }
        return null;
    }

    /**
     * Returns silently on a null activity or window, so it can be called before a window exists.
     */
    public static void setStatusBarDarkIcon(Activity activity,boolean dark){
        if (activity ==null || activity.getWindow()==null) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {//19及以下版本
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // Reads the current window flags through WindowManager_R so the attributes are
                // rewritten only when the dark state really changes.
                int flags = WindowManager_R.getMeizuFlags(params);
                boolean on = (flags & WindowManager_R.MEIZU_FLAG_DARK_STATUS_BAR_ICON) == WindowManager_R.MEIZU_FLAG_DARK_STATUS_BAR_ICON;
                if (dark != on) {
                    flags |= 0x400;
                    flags = dark ? flags | 0x200 :
                            flags & ~0x200;
                    // The changed flags take effect only once the modified params are set back on
                    // the window.
                    WindowManager_R.setMeizuFlags(params, flags);
                    activity.getWindow().setAttributes(params);
                }
            } catch (Exception e) {
                if (DLog.LOGED) {
                    DLog.d(ERROR_TAG, "", e);
                }
            }
        }else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//20至22版本
            // These lines run outside any try, unlike the API 19 branch.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            int flags = WindowManager_R.getMeizuFlags(params);
            boolean on = (flags & WindowManager_R.MEIZU_FLAG_DARK_STATUS_BAR_ICON) == WindowManager_R.MEIZU_FLAG_DARK_STATUS_BAR_ICON;
            // Skips the reflective call when the window flags already show the requested state.
            if (dark == on) {
                return;
            }
            // If the static lookup failed on this device, the request is dropped without any log.
            if (sMethod_setStatusBarDarkIcon != null) {
                try {
                    sMethod_setStatusBarDarkIcon.invoke(activity,dark);
                } catch (Exception e) {
                    if (DLog.LOGED) {
                        DLog.d(ERROR_TAG, "", e);
                    }
                }
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23及以上版本
            // On API 23 and later there is no "already set" check, so each call invokes the method
            // again.
            if (sMethod_setStatusBarDarkIconColor != null) {
                try {
                    // In night mode the night colour is used whatever value dark has; otherwise
                    // dark picks between the dark and default colours.
                    if(CommentManager.getInstance().isNightMode()){
                        int defaultColor = activity.getResources().getColor(R.color.status_bar_default_color_night);
                        sMethod_setStatusBarDarkIconColor.invoke(activity,defaultColor);
                    }else {
                        int defaultColor = dark ? activity.getResources().getColor(R.color.status_bar_default_color_dark) : activity.getResources().getColor(R.color.status_bar_default_color);
                        sMethod_setStatusBarDarkIconColor.invoke(activity,defaultColor);
                    }
                } catch (Exception e) {
                    if (DLog.LOGED) {
                        DLog.d(ERROR_TAG, "", e);
                    }
                }
            }
        }
    }

    /**
     * Drops every pending callback and message on the Activity's own Handler.
     */
    public static void removeHandlerCallbacksAndMessages(Activity activity) {
        if (DLog.LOGED) {
            DLog.d(TAG, "Try to RemoveHandlerCallbacksAndMessages");
        }

        if (activity == null) {
            return;
        }
        if (sField_Activity_mHandler == null) {
            sField_Activity_mHandler = getField_Activity_mHandler();
        }

        if (sField_Activity_mHandler == null) {
            return;
        }

        try {
            // Reads the Handler from this particular activity; the cached Field itself can be
            // reused across Activity instances.
            Handler handler = (Handler) sField_Activity_mHandler.get(activity);
            if (handler != null) {
                if (DLog.LOGED) {
                    DLog.d(TAG, "RemoveHandlerCallbacksAndMessages Finished");
                }
                //移除该handler所有的回调和消息
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            if (DLog.LOGED) {
                DLog.d(ERROR_TAG, "", e);
            }
        }
    }

    /**
     * Calls setStatusBarDarkIcon with true and then false, so the net result is the non-dark
     * state.
     */
    public static void doTest(Activity activity){
        setStatusBarDarkIcon(activity,true);
        setStatusBarDarkIcon(activity,false);
    }
}
