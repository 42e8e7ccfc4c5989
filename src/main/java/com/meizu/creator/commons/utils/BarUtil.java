/*
 * Static helpers color the status and navigation bars through Window calls and set their icon tint
 * through the decor view's system-UI flags, sharing setLightFlag for those bits and dimen for the
 * system bar heights. ImmersionBar is a per-activity builder kept in a weak map; its setters only
 * record choices, and init applies them.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Status bar and navigation bar styling of the creator pages.
 */
public class BarUtil {

    /**
     * Looks up a framework dimension by name and gives 0 when the platform does not define it.
     */
    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void setLightFlag(View decor, int flag, boolean on) {
        int vis = decor.getSystemUiVisibility();
        // Sets or clears one flag and keeps every other visibility bit as it was.
        decor.setSystemUiVisibility(on ? vis | flag : vis & ~flag);
    }

    public static class StatusbarUtils {

        public static void setColor(Activity activity, int color) {
            setColor(activity, color, 0);
        }

        /** The bar in color, darkened by alpha (0..255) of black. */
        public static void setColor(Activity activity, int color, int alpha) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The alpha is clamped to 0..255 and turned into the share of each channel that is
            // kept: alpha 51 keeps 0.8, so a red channel of 200 becomes 160. The result is always
            // fully opaque.
            float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
            window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * keep),
                    (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
        }

        /** The bar in color, drawn over by the content when the color is see-through. */
        public static void setColorNoTranslucent(Activity activity, int color) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

        public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light-status-bar flag gives dark icons; below API 23 the call does nothing.
                setLightFlag(activity.getWindow().getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
            }
        }

        public static int getStatusBarHeight(Context context) {
            return dimen(context, "status_bar_height");
        }
    }

    public static class NavigationBarUtils {

        public static void setNavigationBarColor(Window window, int color) {
            window.setNavigationBarColor(color);
        }

        public static void setDarkIconColor(Window window, boolean dark, boolean always) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Below API 26 the navigation bar tint is left unchanged.
                setLightFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
            }
        }

        /** True when white text reads better than black on the color. */
        public static boolean colorIsDark(int color) {
            // Weighted brightness in 0..1: pure blue gives 0.114 and counts as dark, pure green
            // gives 0.587 and does not.
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return luminance < 0.5;
        }

        public static int getNavigationBarHeight(Context context) {
            return dimen(context, "navigation_bar_height");
        }
    }

    /**
     * Content drawn under a see-through status bar, with the title bar moved down by the bar's
     * height: {@code ImmersionBar.with(activity).titleBar(view).transparentStatusBar().init()}.
     */
    public static class ImmersionBar {
        /**
         * Weak keys let an entry go once its activity is collected; the builder keeps only a weak
         * reference back to it.
         */
        private static final WeakHashMap<Activity, ImmersionBar> BARS = new WeakHashMap<>();
        private final WeakReference<Activity> mActivity;
        private WeakReference<View> mTitleBar;
        private boolean mTransparent;
        private int mAddedPadding;

        private ImmersionBar(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public static ImmersionBar with(Activity activity) {
            // The same builder comes back for the same activity, so settings from earlier calls
            // stay in place until destroy.
            ImmersionBar bar = BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, bar);
            }
            return bar;
        }

        public ImmersionBar titleBar(View view) {
            mTitleBar = new WeakReference<>(view);
            return this;
        }

        public ImmersionBar transparentStatusBar() {
            mTransparent = true;
            return this;
        }

        public void init() {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (mTransparent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decor = window.getDecorView();
                // LAYOUT_FULLSCREEN lets the content draw under the now transparent bar;
                // LAYOUT_STABLE keeps its insets from jumping when bars show or hide.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            View titleBar = mTitleBar == null ? null : mTitleBar.get();
            // mAddedPadding records the padding already added, so calling init again does not push
            // the title bar down a second time.
            if (titleBar != null && mAddedPadding == 0) {
                mAddedPadding = StatusbarUtils.getStatusBarHeight(activity);
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + mAddedPadding,
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
                ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
                // Only a fixed height grows by the bar height; MATCH_PARENT and WRAP_CONTENT are
                // negative and stay as they are.
                if (lp != null && lp.height > 0) {
                    lp.height += mAddedPadding;
                    titleBar.setLayoutParams(lp);
                }
            }
        }

        public void destroy() {
            BARS.remove(mActivity.get());
        }
    }
}
