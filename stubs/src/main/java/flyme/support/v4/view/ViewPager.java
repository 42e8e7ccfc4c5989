package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's ViewPager: the served support ViewPager. */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves to the item, scrolling smoothly when a duration is given. */
    public void setCurrentItem(int item, int duration) {
        setCurrentItem(item, duration > 0);
    }
}
