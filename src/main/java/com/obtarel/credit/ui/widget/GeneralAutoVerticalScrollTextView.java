/*
 * Cycles its text through a list of messages on a 3000 ms timer posted on the view itself. setData
 * replaces the list and shows the first message at once, and stop removes the pending tick.
 */
package com.obtarel.credit.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows the roll messages one after another, a new one every three seconds, until stop(). */
public class GeneralAutoVerticalScrollTextView extends TextView {
    private static final long PERIOD = 3000;
    private final List<String> data = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (data.isEmpty()) {
                return;
            }
            // index only grows and the modulo wraps it, so three messages show in the order 0, 1,
            // 2, 0 and so on.
            setText(data.get(index % data.size()));
            index++;
            postDelayed(this, PERIOD);
        }
    };

    public GeneralAutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1: bold text; else normal. */
    public void setTextStyle(int style) {
        setTypeface(null, style == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setData(List<?> messages) {
        // Removing any pending tick first keeps a second setData from leaving two loops running
        // side by side.
        stop();
        data.clear();
        for (Object message : messages) {
            data.add(String.valueOf(message));
        }
        index = 0;
        next.run();
    }

    public void stop() {
        removeCallbacks(next);
    }
}
