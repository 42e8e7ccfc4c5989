package com.meizu.flyme.wallet.card.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tkrefreshlayout.IHeaderView;
import cn.tkrefreshlayout.OnAnimEndListener;
import cn.tkrefreshlayout.utils.SafeHandler;

import com.mini.keeper.R;

public class HomeRefreshHeaderView extends FrameLayout implements IHeaderView, Handler.Callback {
    private TextView refreshTextView;
    private ImageView loadingView;
    private final int MESSAGE_REFRESH = 1;
    private long delayMillis = 1000;
    SafeHandler handler = new SafeHandler(this);
    private int refreshingStrId = R.string.uu_refreshing;
    private ObjectAnimator mAnimator;

    public HomeRefreshHeaderView(Context context) {
        this(context, null);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.home_refresh_header_view, null);
        refreshTextView = (TextView) view.findViewById(com.bratetra.credit.R.id.tv);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        addView(view);

        mAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(null);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setRefreshingStrId(int strId) {
        this.refreshingStrId = strId;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
            loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        }

        if (refreshTextView.getVisibility() != VISIBLE) {
            refreshTextView.setVisibility(VISIBLE);
        }

        if (fraction < 1.0F) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        } else {
            refreshTextView.setText(R.string.uu_release_refresh);
        }
    }


    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1.0f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStrId);
        refreshTextView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refreshing);

        if (mAnimator != null
                && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        Message message = handler.obtainMessage();
        message.what = MESSAGE_REFRESH;
        message.obj = animEndListener;
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MESSAGE_REFRESH) {
            OnAnimEndListener animEndListener = (OnAnimEndListener) message.obj;
            loadingView.setVisibility(GONE);
            refreshTextView.setVisibility(GONE);
            animEndListener.onAnimEnd();
        }
        return false;
    }


    @Override
    public void reset() {
        if (mAnimator != null
                && mAnimator.isStarted()) {
            mAnimator.end();
        }
        handler.removeMessages(MESSAGE_REFRESH);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        refreshTextView.setText(R.string.uu_pull_down_refresh);
        loadingView.setVisibility(GONE);
        refreshTextView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setRefreshViewAlpha(float alpha) {
        if (null != refreshTextView) {
            refreshTextView.setAlpha(alpha);
        }
        if (null != loadingView) {
            loadingView.setAlpha(alpha);
        }
    }

    public void setColor(int color) {
        if (null != loadingView) {
            loadingView.setColorFilter(color);
        }
        if (null != refreshTextView) {
            refreshTextView.setTextColor(color);
        }
    }
}
