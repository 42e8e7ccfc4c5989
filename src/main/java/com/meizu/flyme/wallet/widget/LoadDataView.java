/*
 * Overlay that switches between a loading indicator and an empty-state view inside one inflated
 * layout. showProgress schedules the indicator to appear after 500 ms through a main-looper
 * Handler. hideProgress cancels that pending show and hides the indicator, either at once or after
 * a fade. showEmptyView fades in an EmptyView with an optional title, image and click listener.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.LoadingView;
import com.meizu.flyme.wallet.common.R;

public class LoadDataView extends FrameLayout {
    private LinearLayout mProgressContainer;
    private LoadingView mLoadingView;
    private TextView mLoadingTxt;
    private EmptyView mEmptyView;
    private Handler mHandler;
    private static final int DURATION_ANIMATION = 100;

    public LoadDataView(Context context) {
        super(context);
        initView(context);
    }

    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated directly into this FrameLayout. The Handler is bound to the main
     * looper, so the delayed show always runs on the UI thread.
     */
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.load_data_view, this);
        mProgressContainer = (LinearLayout) root.findViewById(R.id.progress_container);
        mLoadingView = (LoadingView) root.findViewById(R.id.mc_loading_view);
        mLoadingTxt = (TextView) root.findViewById(R.id.mc_loading_view_text);
        mEmptyView = (EmptyView) root.findViewById(R.id.empty_view);

        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posted by showProgress and removed by hideProgress. Keeping a single instance lets
     * removeCallbacks cancel a pending show.
     */
    private Runnable mProgressShowRunnale = new Runnable() {
        @Override
        public void run() {
            showProgressNoDelay();
        }
    };

    /**
     * Cancels any running fade and resets alpha to 1, because an animated hideProgress leaves the
     * container at alpha 0. Without this reset the indicator would be shown but invisible.
     */
    public void showProgressNoDelay() {
        mProgressContainer.animate().cancel();
        mProgressContainer.setAlpha(1f);
        setVisibility(VISIBLE);
        mProgressContainer.setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.startAnimator();
    }

    /**
     * Debounces the indicator: the previous pending show is removed and a new one is posted 500 ms
     * later. If hideProgress runs within those 500 ms, the indicator never appears, which prevents
     * a flash on fast loads. A null message keeps the previous text.
     */
    public void showProgress(String msg) {
        if (msg != null) {
            mLoadingTxt.setText(msg);
        }
        mHandler.removeCallbacks(mProgressShowRunnale);
        mHandler.postDelayed(mProgressShowRunnale, 500L);
    }

    /**
     * The animated path fades the container over the platform's long animation time. It cancels
     * the pending show and hides the views only in onAnimationEnd.
     */
    public void hideProgress(boolean animated) {
        if (animated) {
            mProgressContainer.animate().alpha(0f).setDuration(getResources().getInteger(
                    android.R.integer.config_longAnimTime))
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mHandler.removeCallbacks(mProgressShowRunnale);
                            mProgressContainer.setVisibility(GONE);
                            mLoadingView.setVisibility(GONE);
                            mLoadingView.stopAnimator();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    })
                    .start();
        } else {
            // The immediate path cancels the pending show before hiding, so a delayed
            // showProgressNoDelay cannot reopen the indicator afterwards.
            mHandler.removeCallbacks(mProgressShowRunnale);
            mProgressContainer.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
            mLoadingView.stopAnimator();
        }
    }

    public void hideProgress() {
        hideProgress(false);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
    }

    /**
     * A null text keeps the previous title, and a null image is replaced with a transparent
     * drawable so no earlier image remains. The view is reset to alpha 0 and fades in over
     * DURATION_ANIMATION (100 ms).
     */
    public void showEmptyView(String text, Drawable image, OnClickListener listener) {
        setVisibility(VISIBLE);
        mEmptyView.setVisibility(VISIBLE);
        if (text != null) {
            mEmptyView.setTitle(text);
        }
        if (image == null){
            mEmptyView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            mEmptyView.setImageDrawable(image);
        }

        if (listener == null) {
            mEmptyView.setOnClickListener(null);
        } else {
            mEmptyView.setOnClickListener(listener);
        }
        mEmptyView.setAlpha(0f);
        mEmptyView.animate().alpha(1f).setDuration(DURATION_ANIMATION).start();
    }
}
