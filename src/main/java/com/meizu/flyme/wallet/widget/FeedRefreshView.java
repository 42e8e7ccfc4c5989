/*
 * Header view for a pull-to-refresh layout, driven through IHeaderView callbacks. While the user
 * pulls, the label switches to the release text once fraction reaches 1. startAnim shows the
 * refreshing text and spins the loading icon. onFinish hides the refresh row, slides in the
 * update-count row, and after delayMillis passes the end listener back through the handler. reset
 * returns every child to the pull-down state and drops a pending end message; a new pull calls it
 * when the update-count row is still showing.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tkrefreshlayout.IHeaderView;
import cn.tkrefreshlayout.OnAnimEndListener;
import cn.tkrefreshlayout.utils.SafeHandler;

import com.mini.keeper.R;

/**
 * PTR 刷新的头部view
 */

public class FeedRefreshView extends FrameLayout implements IHeaderView, Handler.Callback {

    private TextView refreshTextView;
    private LinearLayout llUpdateCount;
    private LinearLayout llRefresh;
    private ImageView loadingView;
    private TextView tvUpdateCount;

    /**
     * One shared rotator for the loading icon: a full turn every 1000 ms, repeated until reset
     * ends it.
     */
    private ObjectAnimator mLoadingAnimator;

    /**
     * The only message id; reset removes it so a stale end callback is not delivered after a new
     * pull begins.
     */
    private final int MESSAGE_REFRESH = 1;
    /**
     * How long the update-count row stays up before the end listener is called.
     */
    private long delayMillis = 1000;

    /**
     * Delivers messages to handleMessage through the Handler.Callback this view implements.
     */
    SafeHandler handler = new SafeHandler(this);

    /**
     * String resource ids; the setters below only swap the id, and the text is applied at the next
     * pull or refresh.
     */
    private int refreshingStrId = R.string.uu_refreshing;
    private int releaseRefreshStrId = R.string.uu_release_refresh;

    public FeedRefreshView(Context context) {
        this(context, null);
    }

    public FeedRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View headView = View.inflate(getContext(), R.layout.view_feed_refresh, null);
        llRefresh = (LinearLayout) headView.findViewById(R.id.ll_refresh);
        refreshTextView = (TextView) headView.findViewById(com.bratetra.credit.R.id.tv);
        loadingView = (ImageView) headView.findViewById(R.id.iv_loading);
        llUpdateCount = (LinearLayout) headView.findViewById(R.id.ll_update_count);
        tvUpdateCount = (TextView) headView.findViewById(R.id.tv_update_count);
        addView(headView);

        mLoadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0F, 360F);
        mLoadingAnimator.setDuration(1000);
        mLoadingAnimator.setInterpolator(null); // Linear Interpolator
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setUpdateCount(int count) {
        // Formats the count into the feed_update_text string; the row is shown only after onFinish
        // fades it in.
        tvUpdateCount.setText(getContext().getString(R.string.feed_update_text, count));
    }

    public void setReleaseRefreshStr(int strId) {
        releaseRefreshStrId = strId;
    }

    public void setRefreshingStr(int strId) {
        refreshingStrId = strId;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // onFinish leaves the update-count row visible, so the first pull after a refresh resets
        // the header before updating the text.
        if (llUpdateCount.getVisibility() != GONE) {
            reset();
        }
        // Below 1 the pull text is shown; from 1 upward the release text is shown.
        if (fraction < 1f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        } else {
            refreshTextView.setText(releaseRefreshStrId);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While springing back, only a fraction below 1 rewrites the text; at 1 or above the
        // current text is kept.
        if (fraction < 1) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStrId);
        refreshTextView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refreshing);
        // The isStarted guard keeps repeated startAnim calls from restarting the rotation
        // mid-turn.
        if (mLoadingAnimator != null && !mLoadingAnimator.isStarted()) {
            mLoadingAnimator.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        llRefresh.setVisibility(GONE);
        fadeIn(llUpdateCount);
        // The listener travels in message.obj and is invoked only after the delay, which gives the
        // fade-in time to play.
        Message message = handler.obtainMessage();
        message.what = MESSAGE_REFRESH;
        message.obj = animEndListener;
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_REFRESH) {
            // Only onFinish sends MESSAGE_REFRESH, so obj is the listener it stored.
            OnAnimEndListener animEndListener = (OnAnimEndListener) msg.obj;
            animEndListener.onAnimEnd();
        }
        return false;
    }

    @Override
    public void reset() {
        // end() jumps the icon to its final rotation and stops the repeats.
        if (mLoadingAnimator != null && mLoadingAnimator.isStarted()) {
            mLoadingAnimator.end();
        }
        handler.removeMessages(MESSAGE_REFRESH);
        llRefresh.setVisibility(VISIBLE);
        llUpdateCount.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        refreshTextView.setVisibility(VISIBLE);
        refreshTextView.setText(R.string.uu_pull_down_refresh);
    }

    private void fadeIn(View view) {
        // A view that is already visible is not animated again.
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        view.setVisibility(VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(300);

        // Slides up from 50 px below while fading from half to full opacity, both over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 50, 0);
        translateAnimation.setDuration(300);

        // true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        view.startAnimation(animationSet);
    }

    @Override
    public View getView() {
        return this;
    }
}
