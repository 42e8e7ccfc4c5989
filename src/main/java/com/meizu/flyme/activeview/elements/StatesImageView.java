/*
 * Builds a StateListDrawable from parallel arrays of state names and drawables and shows it as the
 * view's image.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * An ActiveView layer whose image follows the view's state: each state name ("pressed",
 * "selected", "checked", "focused", "disabled"; anything else is the default) has its drawable.
 */
public class StatesImageView extends ImageView {

    public StatesImageView(Context context) {
        super(context);
    }

    public void setStates(String[] states, Drawable[] drawables) {
        StateListDrawable list = new StateListDrawable();
        Drawable fallback = null;
        // Pairs beyond the shorter array are ignored, and when several names map to the default,
        // the last one wins.
        for (int i = 0; i < states.length && i < drawables.length; i++) {
            int state = stateOf(states[i]);
            if (state == 0) {
                fallback = drawables[i];
            } else {
                list.addState(new int[] {state}, drawables[i]);
            }
        }
        if (fallback != null) {
            // Added last because a StateListDrawable uses the first state set that matches, and
            // the empty set matches every state.
            list.addState(new int[0], fallback);
        }
        setImageDrawable(list);
    }

    private static int stateOf(String name) {
        if ("pressed".equals(name)) return android.R.attr.state_pressed;
        if ("selected".equals(name)) return android.R.attr.state_selected;
        if ("checked".equals(name)) return android.R.attr.state_checked;
        if ("focused".equals(name)) return android.R.attr.state_focused;
        // A negative attribute matches when that state is absent, so this entry applies while the
        // view is not enabled.
        if ("disabled".equals(name)) return -android.R.attr.state_enabled;
        return 0;
    }
}
