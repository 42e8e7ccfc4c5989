// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.OnAnimEndListener (not served by any registry).
package cn.tkrefreshlayout;

/** Told by a header when its finishing animation is over. */
public interface OnAnimEndListener {
    void onAnimEnd();
}
