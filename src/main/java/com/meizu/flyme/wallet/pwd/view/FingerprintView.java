/*
 * Draws a fingerprint from two stacked PathViews: a fully drawn background and an animated
 * foreground. While verifying, a main-thread Handler reruns a path animation over and over,
 * alternating foreground colors, until it is stopped. The error state stops that loop and shows
 * both paths fully drawn in fixed colors. onAnimStart/onAnimStop pause and resume the loop only
 * after showVerifying() has been called and while verifying is still set.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.eftimoff.androipathview.PathView;
import com.meizu.flyme.wallet.mz.R;

public class FingerprintView extends FrameLayout {

    private PathView mBgPathView;
    private PathView mFgPathView;

    /**
     * Cubic easing curve used for the foreground stroke on every animated pass.
     */
    private Interpolator mFingerprintPathInterpolator = PathInterpolatorCompat.create(0.33f,0,0.33f,1);

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a verifying loop is scheduled and null after stopVerifyingAnim(). It also
     * guards startVerifyingAnim() against starting a second loop.
     */
    private Runnable mDrawLineRunnable;
    /**
     * Picks which color pair the next scheduled run draws.
     */
    private boolean mDrawRedLine = false;
    private boolean mIsVerifying = false;// 是否正在识别
    /**
     * Set by showVerifying() and never cleared, so onAnimStart/onAnimStop do nothing before the
     * first verification.
     */
    private boolean mIsInit = false;

    public FingerprintView(Context context) {
        this(context, null);
    }

    public FingerprintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pay_fingerprint_anim_view, this);
        mBgPathView = (PathView) findViewById(R.id.fingerprint_view_bg);
        mFgPathView = (PathView) findViewById(R.id.fingerprint_view_fg);
    }

    public void showVerifying() {
        // 标记已经初始化
        mIsInit = true;
        mIsVerifying = true;
        startVerifyingAnim();
    }

    /**
     * 指纹识别错误动画（view的width和height为0时延迟50毫秒执行）
     */
    public void showVerifyError() {
        mIsVerifying = false;
        stopVerifyingAnim();
        // A view not yet laid out has no size to draw into. In that case the final paths are set
        // 50 ms later through the view's own queue rather than mHandler.
        if (getWidth() == 0 && getHeight() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawStopFingerprintAnim();
                }
            }, 50);
        } else {
            drawStopFingerprintAnim();
        }
    }

    /**
     * 正在识别时，恢复识别动画
     */
    public void onAnimStart() {
        if (mIsInit && mIsVerifying) {
            startVerifyingAnim();
        }
    }

    /**
     * 正在识别时，暂停识别动画
     */
    public void onAnimStop() {
        if (mIsInit && mIsVerifying) {
            stopVerifyingAnim();
        }
    }

    /**
     * 此view的destroy方法
     */
    public void destroy() {
        onAnimStop();
    }

    /**
     * 正在识别动画
     */
    private void startVerifyingAnim() {
        if (mDrawLineRunnable == null) {
            drawRedLineAnimation();
        }
    }

    /**
     * 暂停正在识别动画
     */
    private void stopVerifyingAnim() {
        // Removing the callback stops future reruns, and clearing the field lets a later
        // startVerifyingAnim() build a new loop. The path animation already running is not
        // cancelled here.
        if (mDrawLineRunnable != null) {
            mHandler.removeCallbacks(mDrawLineRunnable);
        }
        mDrawLineRunnable = null;
    }

    /**
     * 停止指纹识别动画
     */
    private void drawStopFingerprintAnim() {
        mBgPathView.setPathColor(getResources().getColor(R.color.black_alpha30));
        mBgPathView.setPercentage(1.0f);
        mFgPathView.setPathColor(getResources().getColor(R.color.verify_fingerprint_color));
        mFgPathView.setPercentage(1.0f);
    }

    /**
     * 绘制红色线动画
     */
    private void drawRedLineAnimation() {
        // Passes false so the next run draws gray. The gray call passes true, so runs alternate
        // red, gray, red and so on.
        drawLineAnimation(R.color.black_alpha30, R.color.verify_fingerprint_color, false);
    }

    /**
     * 绘制灰色线动画
     */
    private void drawGrayLineAnimation() {
        drawLineAnimation(R.color.verify_fingerprint_color, R.color.verify_fingerprint_color_gray, true);
    }

    private void drawLineAnimation(int bgColorResId, int fgColorResId) {
        mBgPathView.setPathColor(getResources().getColor(bgColorResId));
        mBgPathView.setPercentage(1);
        mFgPathView.setPathColor(getResources().getColor(fgColorResId));
        startPathViewAnimation(mFgPathView, 1.0f, 0, mFingerprintPathInterpolator);
    }

    private void drawLineAnimation(int bgColorResId, int fgColorResId, boolean drawRedLine) {
        mBgPathView.setPathColor(getResources().getColor(bgColorResId));
        mBgPathView.setPercentage(1);
        mFgPathView.setPathColor(getResources().getColor(fgColorResId));
        // Each pass animates the foreground with a duration of 1000. The rerun is posted at 1000 +
        // 160 = 1160 ms, leaving 160 ms between passes.
        startPathViewAnimation(mFgPathView, 1.0f, 1000, mFingerprintPathInterpolator);

        mDrawRedLine = drawRedLine;
        // The same Runnable is reused on every pass, so removeCallbacks in stopVerifyingAnim()
        // reaches whichever pass is pending.
        if (mDrawLineRunnable == null) {
            mDrawLineRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mDrawRedLine) {
                        drawRedLineAnimation();
                    } else {
                        drawGrayLineAnimation();
                    }
                }
            };
        }
        mHandler.postDelayed(mDrawLineRunnable, 1000 + 160);
    }

    /**
     * 绘制曲线图动画
     *
     * @param pathView     自定义绘制view
     * @param percent      绘制程度
     * @param duration     动画时间
     * @param interpolator 插值器
     */
    public static void startPathViewAnimation(PathView pathView, float percent, int duration, Interpolator interpolator) {
        pathView.setPercentage(percent);
        pathView.getPathAnimator()
                .interpolator(interpolator)
                .duration(duration)// 动画时间
                .start();
    }

}
