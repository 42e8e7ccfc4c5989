/*
 * Draws a translucent rounded rectangle that grows out from the centre of the tag and repeats
 * while started, redrawn every 30 ms from an Rx interval. onSizeChanged records the size, fixes
 * the ripple origin at the centre, computes the largest radius and creates the shared RectF.
 * start() sets isPushButton and subscribes the interval in resetData. Each tick writes
 * mLeft/mTop/mRight/mBottom and posts a delayed invalidate. dispatchDraw paints those bounds over
 * the text while the flag is set, and stop() clears the flag and disposes the subscription.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.meizu.flyme.wallet.util.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/***
 *
 *描述： 自定义一个标签TextView，可以有涟漪效果
 *
 */
public class RippleTagTextView extends TagTextView {

    /**
     * Period in milliseconds, used both for the interval ticks and for the delay of each posted
     * invalidate.
     */
    private static final int INVALIDATE_PERIOD = 30;

    private long downTime = 0;
    private int diffuseIncrement;
    /**
     * Current ripple half-size in pixels; it grows by diffuseIncrement per tick and drops back to
     * 0 once it reaches maxDiffuseRadius, so the ripple loops.
     */
    private int diffuseRadius;
    private boolean isPushButton;
    int longPressTimeout;
    private String TAG = RippleTagTextView.class.getSimpleName();
    private int touchEventY;
    private int touchEventX;
    private int maxDiffuseRadius;
    private int buttonViewWidth;
    private int buttonViewHeight;
    private int buttonViewY;
    private int buttonViewX;
    /**
     * Ripple bounds written on each interval tick and read by dispatchDraw; mRect is refilled from
     * them rather than allocated per frame.
     */
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;


    private Paint backgroundPaint;
    private Paint diffusePaint;

    private Disposable mSubscribe;
    private RectF mRect;

    public RippleTagTextView(Context context) {
        super(context);

        initData();
        initPaints();
    }

    /**
     * Paints and starting values are set up in every constructor; dispatchDraw uses
     * diffusePaint once start() has run.
     */
    public RippleTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initData();
        initPaints();
    }

    public RippleTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
        initPaints();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ripple is drawn on top of the normal content only between start() and stop().
        if (!isPushButton) {
            return;
        }
        canvas.save();
        mRect.set(mLeft, mTop, mRight, mBottom);
        canvas.drawRoundRect(mRect, mCornerSize, mCornerSize, diffusePaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buttonViewWidth = w;
        buttonViewHeight = h;
        // The ripple origin is always the view centre here, so the maximum radius becomes half the
        // longer side, e.g. 200x60 gives touchEventX 100, not below 100, so maxDiffuseRadius is
        // 100.
        touchEventX = w / 2;
        touchEventY = h / 2;
        countMaxDiffuseRadius();
        mRect = new RectF(mLeft, mTop, mRight, mBottom);
    }

    public void start() {
        // A repeated start() returns early, so a second interval is never subscribed while the
        // first is still held in mSubscribe.
        if (isPushButton) {
            return;
        }
        isPushButton = true;
        resetData();
    }

    public void stop() {
        isPushButton = false;
        // Disposing stops further ticks; the last drawn bounds stay in the fields but are no
        // longer painted because the flag is false.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        downTime = 0;
        diffuseIncrement = 10;
        diffuseRadius = 0;
        buttonViewX = 0;
        buttonViewY = 0;
        isPushButton = false;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#00000000"));
        diffusePaint = new Paint();
        diffusePaint.setColor(Color.parseColor("#19FFFFFF"));
    }

    /**
     * 计算涟漪效果的最大半径
     */
    private void countMaxDiffuseRadius() {
        // Uses the longer side, taking the distance from the touch point to the farther edge; with
        // a centred touch both branches give half of that side.
        if (buttonViewWidth > buttonViewHeight) {
            if (touchEventX < buttonViewWidth / 2) {
                maxDiffuseRadius = buttonViewWidth - touchEventX;
            } else {
                maxDiffuseRadius = touchEventX;
            }
        } else {
            if (touchEventY < buttonViewHeight / 2) {
                maxDiffuseRadius = buttonViewHeight - touchEventY;
            } else {
                maxDiffuseRadius = touchEventY;
            }
        }
    }

    private void resetData() {
        downTime = 0;
        diffuseIncrement = 10;
        diffuseRadius = 0;
        // The first emission comes after one period, then one every period until stop() disposes
        // it.
        mSubscribe = Observable.interval(INVALIDATE_PERIOD, INVALIDATE_PERIOD, TimeUnit.MILLISECONDS)
            .compose(SchedulerProvider.applySchedulers())
            .subscribe(new Consumer<Long>() {
                           @Override
                           public void accept(Long aLong) throws Exception {
                               // Reaching the maximum resets the radius to 0 without drawing on
                               // that tick, so the next tick starts a new ripple.
                               if (diffuseRadius >= maxDiffuseRadius) {
                                   downTime = 0;
                                   diffuseIncrement = 10;
                                   diffuseRadius = 0;
                                   return;
                               }
                               // Horizontal bounds are not clamped, while vertical ones are
                               // clamped to 0..height, e.g. width 200, height 60, radius 40 gives
                               // left 60, right 140, top 30-40 clamped to 0, bottom 70 clamped to
                               // 60.
                               mLeft = (buttonViewWidth / 2) - diffuseRadius;
                               mRight = buttonViewWidth / 2 + diffuseRadius;
                               mTop = (buttonViewHeight / 2 - diffuseRadius) > 0 ? buttonViewHeight / 2 - diffuseRadius : 0;
                               mBottom = (buttonViewHeight / 2 + diffuseRadius) > buttonViewHeight ? buttonViewHeight : buttonViewHeight / 2 + diffuseRadius;
                               postInvalidateDelayed(INVALIDATE_PERIOD, buttonViewX, buttonViewY, buttonViewX + buttonViewWidth, buttonViewY + buttonViewHeight);
                               // At 10 px per tick and a maximum of 100, radii 0 to 90 are drawn
                               // and the eleventh tick resets, so one ripple cycle lasts about 330
                               // ms.
                               diffuseRadius += diffuseIncrement;
                           }
                       }
            );
    }

}
