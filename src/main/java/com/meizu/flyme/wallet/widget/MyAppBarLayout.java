/*
 * An AppBarLayout that keeps the stock nested-scroll and fling behaviour and only adds console
 * tracing. Each override forwards its arguments unchanged to AppBarLayout and then, or for the
 * fling callbacks first, prints a marker line. Each print is gated by
 * PropertyUtils.isLogEnabled(), so with logging off the class behaves like its parent. On Android,
 * System.out output goes to logcat, tagged System.out.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.wallet.util.PropertyUtils;

public class MyAppBarLayout extends AppBarLayout {
    public MyAppBarLayout(Context context) {
        super(context);
    }

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        // The check runs after super, so tracing never alters which axes were accepted.
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton NestedScrollAccepted");
        }
    }
    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton onStopNestedScroll");
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton onStopNestedScroll");
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // super fills the consumed array, so the dx/dy the app bar took are already set when the
        // trace prints.
        super.onNestedPreScroll(target, dx, dy, consumed);
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton onNestedPreScroll");
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // For flings the trace prints before delegating, and super's result is returned as is, so
        // the coordinating parent sees the standard answer.
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton onNestedFling");
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning super's value keeps the decision on whether the app bar takes the fling ahead
        // of the scrolling child.
        if(PropertyUtils.isLogEnabled()){
            System.out.println("MyAppBarLayouton onNestedPreFling");
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }
}
