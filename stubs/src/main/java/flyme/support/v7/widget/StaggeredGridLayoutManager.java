package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's StaggeredGridLayoutManager: the served support one. */
public class StaggeredGridLayoutManager extends android.support.v7.widget.StaggeredGridLayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
