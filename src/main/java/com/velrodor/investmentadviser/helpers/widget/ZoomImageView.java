package com.velrodor.investmentadviser.helpers.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meizu.creator.commons.extend.component.view.FmZoomImageView;

/** A picture of an adviser page that pinches to zoom; a single tap counts as a click. */
public class ZoomImageView extends FmZoomImageView {

    private final GestureDetector tapDetector;

    public ZoomImageView(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
