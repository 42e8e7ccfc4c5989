package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrolling view (list, recycler, scroll view): pulling down at the top
 * (or up at the end) past a threshold and letting go asks the listener to refresh (or load more); a
 * header line shows the state until {@link #onRefreshComplete()}.
 */
public abstract class UPPullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(UPPullToRefreshBase<V> refreshView);

        /** A pull up at the end (load more); nothing unless the listener takes it. */
        default void onPullUpToRefresh(UPPullToRefreshBase<V> refreshView) {
        }
    }

    /** A listener of both pulls. */
    public interface OnPullRefreshListener<V extends View> extends OnRefreshListener<V> {
        @Override
        void onPullUpToRefresh(UPPullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private float pulled;
    private boolean pullingDown;

    public UPPullToRefreshBase(Context context) {
        this(context, null);
    }

    public UPPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views written inside the layout tag are the content of the refreshable view (a scroll view's one child). */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2 && refreshableView instanceof ViewGroup) {
            View child = getChildAt(2);
            removeViewAt(2);
            ((ViewGroup) refreshableView).addView(child);
        }
    }

    /** Whether the view shows its first item at the top (a pull down then refreshes). */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item (a pull up then loads more). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            pullingDown = dy > 0;
            return (dy > touchSlop && mode.start() && isReadyForPullStart())
                    || (-dy > touchSlop && mode.end() && isReadyForPullEnd());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                pulled = ev.getY() - downY;
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                header.setText(Math.abs(pulled) > getHeight() / 6f ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(pulled) > getHeight() / 6f && (pulled > 0) == pullingDown) {
                    release(pulled > 0);
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(boolean down) {
        if (listener == null) {
            header.setVisibility(GONE);
            return;
        }
        refreshing = true;
        header.setText("正在刷新…");
        header.setVisibility(down ? VISIBLE : GONE);
        if (down) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
