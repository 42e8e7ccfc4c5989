/*
 * A CircleImageView subclass with no behaviour of its own. Both constructors pass straight to the
 * parent.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The round avatar of the "mine" tab. */
public class CircleImageViewMz extends CircleImageView {
    public CircleImageViewMz(Context context) {
        super(context);
    }

    public CircleImageViewMz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
