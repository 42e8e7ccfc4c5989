package com.meizu.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the phone vendor's GradientDrawableFactory: a rounded button background of the
 * given colour, darker when pressed and faded when disabled.
 */
public final class GradientDrawableFactory {

    private GradientDrawableFactory() {
    }

    public static StateListDrawable getStateListDrawable(Context context, int color) {
        float radius = 4 * context.getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape((color & 0x00ffffff) | 0x66000000, radius));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(darker(color), radius));
        states.addState(new int[0], shape(color, radius));
        return states;
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private static int darker(int color) {
        int r = (int) (((color >> 16) & 0xff) * 0.8f);
        int g = (int) (((color >> 8) & 0xff) * 0.8f);
        int b = (int) ((color & 0xff) * 0.8f);
        return (color & 0xff000000) | (r << 16) | (g << 8) | b;
    }
}
