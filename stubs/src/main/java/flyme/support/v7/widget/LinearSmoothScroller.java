package flyme.support.v7.widget;

import android.content.Context;

/** Stand-in for the phone vendor's LinearSmoothScroller: the served support one. */
public class LinearSmoothScroller extends android.support.v7.widget.LinearSmoothScroller {

    public LinearSmoothScroller(Context context) {
        super(context);
    }
}
