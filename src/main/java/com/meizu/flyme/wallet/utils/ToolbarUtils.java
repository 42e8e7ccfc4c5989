/*
 * Builds a toolbar background: a gray fill with a colored divider line drawn at the bottom of the
 * action bar area. The shorter overloads fill in the default divider color, divider thickness and
 * status-bar inclusion, and every overload ends in createDrawable.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.meizu.common.util.ResourceUtils;
import com.meizu.flyme.wallet.mz.R;

public class ToolbarUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ToolbarUtils() {
        throw new AssertionError();
    }

    public static Drawable getToolBarBackground(Context context) {
        return getToolBarBackground(context, context.getResources().getColor(R.color.divider_gray));
    }

    public static Drawable getToolBarBackground(Context context, int lineColor) {
        return getToolBarBackground(context, lineColor,
                context.getResources().getDimensionPixelSize(R.dimen.divider_normal), true);
    }

    public static Drawable getToolBarBackground(Context context, int lineColor, int lineHeight, boolean hasStatusBar) {

        if (context == null) {
            return null;
        }

        int backgroundColor = context.getResources().getColor(R.color.bg_gray);

        Rect insetRect = new Rect();
        // Only the top inset is set: action bar height plus status bar height minus line height.
        // With a 48 px bar, a 24 px status bar and a 2 px line, the line layer starts 70 px down
        // and runs to the drawable's bottom.
        insetRect.set(0, ResourceUtils.getActionBarHeight(context) + (hasStatusBar ? ResourceUtils.getStatusBarHeight(context) : 0) - lineHeight, 0, 0);

        return createDrawable(backgroundColor, lineColor, insetRect);
    }

    private static Drawable createDrawable(int backgroundColor, int lineColor, Rect insetRect) {
        Drawable[] listLayers = new Drawable[2];
        ColorDrawable lineDrawable = new ColorDrawable(lineColor);
        ColorDrawable transparentDrawable = new ColorDrawable(backgroundColor);
        listLayers[0] = transparentDrawable;
        listLayers[1] = lineDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(listLayers);
        // Only layer 1, the line, is inset; layer 0 fills the whole bounds underneath it.
        layerDrawable.setLayerInset(1, insetRect.left, insetRect.top,
                insetRect.right, insetRect.bottom);
        return layerDrawable;
    }
}
