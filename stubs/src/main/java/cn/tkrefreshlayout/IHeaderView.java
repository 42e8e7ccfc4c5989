// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.IHeaderView (not served by any registry).
package cn.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while it is pulled down and refreshed. */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
