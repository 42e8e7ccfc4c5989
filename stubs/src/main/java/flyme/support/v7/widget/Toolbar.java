package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's Toolbar: the served support Toolbar. */
public class Toolbar extends android.support.v7.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
