// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.TwinklingRefreshLayout (not served by any registry).
package cn.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled down past its top to refresh. The header view sits above
 * the content; pulling it out by its whole height and letting go starts a refresh, which lasts
 * until finishRefreshing. Loading more at the end is started by the subclass or by
 * startLoadMore, and ends with finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    protected IHeaderView mHeaderView;
    protected OnRefreshListener mRefreshListener;
    protected float mHeaderHeight;
    protected float mMaxHeadHeight;
    protected boolean mRefreshing;
    protected boolean mLoadingMore;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected boolean mAutoLoadMore;
    private float mDownY;
    private float mPull;
    private boolean mDragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeaderHeight(60f);
    }

    /** Height in dp; the header may be pulled to twice that. */
    public void setHeaderHeight(float dp) {
        mHeaderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        mMaxHeadHeight = mHeaderHeight * 2;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeaderHeight);
        addView(view, params);
        view.setTranslationY(-mHeaderHeight);
        headerView.reset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void startRefresh() {
        if (mRefreshing || !mEnableRefresh) {
            return;
        }
        mRefreshing = true;
        moveContent(mHeaderHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mMaxHeadHeight, mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.onFinish(() -> {
                mRefreshing = false;
                moveContent(0);
                mHeaderView.reset();
            });
        } else {
            mRefreshing = false;
            moveContent(0);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onFinishRefresh();
        }
    }

    public void startLoadMore() {
        if (mLoadingMore || mRefreshing || !mEnableLoadmore) {
            return;
        }
        mLoadingMore = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mRefreshListener != null) {
            mRefreshListener.onFinishLoadMore();
        }
    }

    /** The view that scrolls: the first child that is not the header. */
    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null || child != mHeaderView.getView()) {
                return child;
            }
        }
        return null;
    }

    private void moveContent(float offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.getView().setTranslationY(offset - mHeaderHeight);
        }
    }

    private boolean contentAtTop() {
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > 8 && contentAtTop()) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPull = Math.max(0, Math.min(mMaxHeadHeight, (ev.getY() - mDownY) / 2));
                moveContent(mPull);
                if (mHeaderView != null) {
                    mHeaderView.onPullingDown(mPull / mHeaderHeight, mMaxHeadHeight, mHeaderHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mHeaderView != null) {
                    mHeaderView.onPullReleasing(mPull / mHeaderHeight, mMaxHeadHeight, mHeaderHeight);
                }
                if (mPull >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    moveContent(0);
                    if (mHeaderView != null) {
                        mHeaderView.reset();
                    }
                }
                mPull = 0;
                return true;
            default:
                return true;
        }
    }
}
