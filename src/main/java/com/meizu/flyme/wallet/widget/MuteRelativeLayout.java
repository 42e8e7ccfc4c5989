/*
 * A RelativeLayout that switches itself off at construction. It turns off haptic feedback,
 * disables itself and sets an empty click listener, so taps are taken up here and nothing is run.
 * A touch listener consumes move gestures.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MuteRelativeLayout extends RelativeLayout {

    public MuteRelativeLayout(Context context) {
        this(context, null);
    }

    public MuteRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setHapticFeedbackEnabled(false);
        setEnabled(false);
        setClickable(false);
        // Android's setOnClickListener marks the view clickable again, so this no-op listener
        // undoes the setClickable(false) above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Consume move events so they are not handled further
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Only ACTION_MOVE is reported as handled; down and up events still reach
               // onTouchEvent.
               return event.getAction()==MotionEvent.ACTION_MOVE;
            }
        });
    }
}
