package com.ixterio.moneysdk.widget.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a bar from a start width to an end width; the view reads the current width on each frame.
 */
public class BarAnimation extends Animation {
    private float start;
    private float end;
    private float current;

    public void setStart(float start) {
        this.start = start;
        this.current = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public float getCurrent() {
        return current;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        current = start + (end - start) * interpolatedTime;
    }
}
