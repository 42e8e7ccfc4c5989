/*
 * Shows a finish badge built from a main image, a pulsing circle, a radial gradient view and five
 * star images, all animated in loops chosen by currentType. setToggleVisibility(VISIBLE) scales
 * and fades the whole view in over 400 ms and calls show() when that begins. Any other visibility
 * stops the running set and applies the visibility. show() builds one AnimatorSet out of star
 * twinkles, an optional rotation of the main image and a breathing circle. These animators repeat
 * without end, so the set runs until hide() or the next show() cancels it. mPivot sets the
 * rotation pivot of the main image.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mini.keeper.R;

import java.util.Random;

/**
 * 清理完成view
 */
public class CleanFinishView extends ConstraintLayout {
    /**
     * The three type constants choose the main image, which stars twinkle and which rotation, if
     * any, is played. init starts at TYPE_NICE.
     */
    public final static int TYPE_CUP = 0;
    public final static int TYPE_LIGHTING = 1;
    public final static int TYPE_NICE = 2;

    private ImageView mStarRd;
    private ImageView mStarLt;
    private ImageView mStarLdi;
    private ImageView mStarRui;
    private ImageView mStarRuo;
    private ImageView mMainIv;
    private ImageView mCircleBigIv;
    private int mPivot;
    private AnimatorSet mAnimatorSet;
    private GradientRadialCircleView mGradientRadialCircleView;

    public CleanFinishView(Context context) {
        this(context, null);
    }

    public CleanFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_clean_finish, this);
        // A pivot distance taken from screen width: on a 1080 px wide screen, 1080 × 0.264 =
        // 285.12, which becomes 285.
        mPivot = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.264f);
        init();
    }

    private void init() {
        mCircleBigIv = (ImageView) findViewById(R.id.circle_big_iv);
        mStarRd = (ImageView) findViewById(R.id.star_rd);
        mGradientRadialCircleView = (GradientRadialCircleView) findViewById(R.id.grc_view);
        mStarLt = (ImageView) findViewById(R.id.star_lt);
        mStarRui = (ImageView) findViewById(R.id.star_rui);
        mStarRuo = (ImageView) findViewById(R.id.star_ruo);
        mStarLdi = (ImageView) findViewById(R.id.star_ldi);
        mMainIv = (ImageView) findViewById(R.id.main_iv);
        // Lets the scaled and rotated children draw beyond this layout's bounds instead of being
        // cut off.
        setClipChildren(false);
        setCurrentType(TYPE_NICE);
    }

    public void setToggleVisibility(final int visibility) {
        if (visibility == VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f));
            objectAnimator.setDuration(400);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility changes at the start, so the view is shown while it grows from
                    // scale 0.
                    setVisibility(visibility);
                    show();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Makes sure the circle is visible once the entrance ends, whatever state the
                    // breathe listener left it in.
                    mCircleBigIv.setVisibility(visibility);
                }
            });
            objectAnimator.start();
        } else {
            hide();
            setVisibility(visibility);
        }

    }

    private void hide() {
        // Cancels only a set that is both running and started. It then drops the reference so the
        // next show() builds a fresh set.
        if (null != mAnimatorSet && mAnimatorSet.isRunning() && mAnimatorSet.isStarted()) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    /**
     * Read only by show(), so a change takes effect at the next show() call.
     */
    public int currentType;

    public void setCurrentType(int type) {
        currentType = type;
    }

    public void show() {

        if (null != mAnimatorSet) {
            // Stops the previous looping animators, so two sets do not drive the same views at
            // once.
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        // Resets the star visibility to the lighting/nice layout; the cup case then swaps in the
        // other inner stars.
        mStarLdi.setVisibility(GONE);
        mStarRuo.setVisibility(GONE);
        mStarRui.setVisibility(VISIBLE);
        mStarRd.setVisibility(VISIBLE);
        mStarLt.setVisibility(VISIBLE);
        mGradientRadialCircleView.setVisibility(VISIBLE);
        // An unknown type keeps the previous image and plays only the breathing circle.
        switch (currentType) {
            case TYPE_CUP:
                mStarLdi.setVisibility(VISIBLE);
                mStarRuo.setVisibility(VISIBLE);
                mStarRui.setVisibility(GONE);
                mMainIv.setImageResource(R.mipmap.lh_cl_finish_cup);
                startTwinkle(mStarRd, mStarLt, mStarLdi, mStarRuo);
                startCup();
                break;
            case TYPE_LIGHTING:
                mMainIv.setImageResource(R.mipmap.lh_cl_finish_lighting);
                startTwinkle(mStarRd, mStarLt, mStarRui);
                break;
            case TYPE_NICE:
                mMainIv.setImageResource(R.mipmap.lh_cl_finish_nice);
                startTwinkle(mStarRd, mStarLt, mStarRui);
                startNice();
                break;
        }
        startBreathe();
        mAnimatorSet.start();
    }

    private void startCup() {
        // Rotates about the centre of an mPivot-sized square. Over 1200 ms it tilts to -5° at 240
        // ms and to 8° at 960 ms, then returns to 0.
        mMainIv.setPivotX(mPivot / 2);
        mMainIv.setPivotY(mPivot / 2);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.2f, -5),
                Keyframe.ofFloat(0.8f, 8),
                Keyframe.ofFloat(1f, 0));
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(mMainIv,
                holder);
        rotation.setDuration(1200);
        rotation.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE, so this loops until the set is cancelled.
        rotation.setRepeatCount(-1);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        // Each playTogether call adds to the same set. No order is declared between calls, so
        // every added animator starts when the set starts.
        mAnimatorSet.playTogether(rotation);
    }

    private void startNice() {
        // Pivot at the left edge, mPivot pixels down. Over 1000 ms it tilts to 2° at 200 ms and to
        // -8° at 600 ms, then returns to 0.
        mMainIv.setPivotX(0);
        mMainIv.setPivotY(mPivot);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.2f, 2),
                Keyframe.ofFloat(0.6f, -8),
                Keyframe.ofFloat(1f, 0));
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(mMainIv,
                holder);
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(-1);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorSet.playTogether(rotation);
    }

    private void startBreathe() {
        // The circle stays hidden until the breathe animator actually starts, when the listener
        // below shows it.
        mCircleBigIv.setVisibility(GONE);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
        // Grows from 0.7 to 1 while fading from 0.6 to fully clear, restarting every 1200 ms,
        // which gives a ripple.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 0.6f, 0);
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(mCircleBigIv,
                holder1, holder2, holder3);
        rotation.setDuration(1200);
        rotation.setRepeatCount(-1);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCircleBigIv.setVisibility(VISIBLE);
            }
        });
        mAnimatorSet.playTogether(rotation);
    }

    private void startTwinkle(View... views) {
        int length = views.length;
        Random r = new Random();
        for (int i = 0; i < length; i++) {
            ObjectAnimator twinkle = ObjectAnimator.ofFloat(views[i], "alpha", 0, 1);
            twinkle.setDuration(300);
            twinkle.setRepeatCount(-1);
            // REVERSE makes each star fade in over 300 ms and back out over 300 ms.
            twinkle.setRepeatMode(ValueAnimator.REVERSE);
            // Delay is i × (0 to 39) + 20 ms, so the first star always waits 20 ms. For example, i
            // = 2 with a draw of 15 gives 50 ms.
            twinkle.setStartDelay(i * r.nextInt(40) + 20);
            mAnimatorSet.playTogether(twinkle);
        }
    }
}
