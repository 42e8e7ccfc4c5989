package com.meizu.flyme.activeview.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Helpers for hosts of ActiveView.
 */
public class ActiveViewHelper {

    /** Clips the view to a rectangle with corners of the given radius (px). */
    public static void setBackgroundRoundCorner(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
