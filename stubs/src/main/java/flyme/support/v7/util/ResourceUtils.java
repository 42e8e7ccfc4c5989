package flyme.support.v7.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/** Stand-in for the phone vendor's appcompat ResourceUtils: bar heights and a ripple background. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The theme's app-compat actionBarSize in pixels (0 when the theme has none). */
    public static int getAppCompatActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, tv, true)
                || context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The system's status bar height in pixels. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Gives a button in the split (bottom) bar the theme's borderless ripple background. */
    public static void setupRippleStyleInSplitBar(View view) {
        TypedValue tv = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)
                && tv.resourceId != 0) {
            view.setBackgroundResource(tv.resourceId);
        }
    }
}
