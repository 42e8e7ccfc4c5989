package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Stand-in for the phone vendor's MzRatingBar: the platform RatingBar. */
public class MzRatingBar extends RatingBar {

    public MzRatingBar(Context context) {
        super(context);
    }

    public MzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the star drawable, tiled across the bar. */
    public void setProgressDrawableTiled(android.graphics.drawable.Drawable d) {
        setProgressDrawable(d);
    }
}
