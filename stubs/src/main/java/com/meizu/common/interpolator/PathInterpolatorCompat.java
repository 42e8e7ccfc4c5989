package com.meizu.common.interpolator;

import android.view.animation.Interpolator;

/**
 * Stand-in for the phone vendor's PathInterpolatorCompat: a cubic Bezier interpolator from (0,0)
 * to (1,1) with the two control points given; hands on to the served support one.
 */
public class PathInterpolatorCompat implements Interpolator {

    private final Interpolator mInterpolator;

    public PathInterpolatorCompat(float controlX1, float controlY1, float controlX2, float controlY2) {
        mInterpolator = android.support.v4.view.animation.PathInterpolatorCompat.create(controlX1, controlY1,
                controlX2, controlY2);
    }

    @Override
    public float getInterpolation(float input) {
        return mInterpolator.getInterpolation(input);
    }
}
