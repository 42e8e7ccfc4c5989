/*
 * Draws one horizontal bar whose width is a fraction of the view's measured width, with a rounded
 * rectangle for non-zero progress and a background drawable for zero progress. setProgress stores
 * the fraction and colour and requests layout; onMeasure turns the fraction into barWidth and
 * restarts the grow animation from zero to that width; onDraw then advances the animation each
 * frame until it finishes. Once the animation finishes or clearAnimation runs, the animation is
 * dropped for good and later draws use barWidth directly.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.moneysdk.widget.anim.BarAnimation;

public class BarView extends View {
  private Paint paint;// 画柱状图的Paint

  private int viewWidth;
  private int viewHeight;
  private float progress;

  private int minBarWidth;
  private int barWidth;
  private int cornerRadius;

  private final RectF barRect = new RectF();
  private final Rect bounds = new Rect();

  private Drawable emptyBg;

  private Transformation transformation = new Transformation();
  private BarAnimation animation = new BarAnimation();

  public BarView(Context context) {
    super(context);
    init();
  }

  public BarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    minBarWidth = ScreenUtil2.dpToPx(10);
    cornerRadius = ScreenUtil2.dpToPx(4);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.LEFT);

    emptyBg = getResources().getDrawable(R.drawable.bar_empty_bg);
  }

  /**
   * Zero progress draws the empty background instead of a coloured bar; its bounds must be ints,
   * so barRect is truncated into the reused Rect first.
   */
  private void drawBar(Canvas canvas) {
    if (progress == 0) {
      bounds.set((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
      emptyBg.setBounds(bounds);
      emptyBg.draw(canvas);
      return;
    }

    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
  }

  /**
   * Calls requestLayout rather than only invalidate because barWidth is derived from the new
   * progress in onMeasure, not in onDraw.
   */
  public void setProgress(float progress, boolean isIncome) {
    this.progress = progress;
    paint.setColor(isIncome ? getResources().getColor(R.color.income_bar_color) : getResources()
      .getColor(R.color.payout_bar_color));
    requestLayout();
  }

  /**
   * Setting the field to null disables animation for the rest of this view's life, so later
   * measures and draws skip straight to the static bar.
   */
  @Override
  public void clearAnimation() {
    super.clearAnimation();
    if (null != animation) {
      animation.cancel();
      animation = null;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 动画
    if (null != animation) {
      // Initialised once with zero sizes; only the time-driven value from getCurrent is used for
      // the width.
      if (!animation.isInitialized()) {
        animation.initialize(0, 0, 0, 0);
      }
      // While the animation is running, the bar is drawn at its current width and invalidate
      // schedules the next frame.
      if (animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
        barRect.set(0, 0, (int) animation.getCurrent(), viewHeight);
        drawBar(canvas);
        invalidate();
      } else {
        // On the last frame the exact final width is drawn and the animation is released, so a
        // later onMeasure no longer restarts it.
        barRect.set(0, 0, barWidth, viewHeight);
        drawBar(canvas);
        animation = null;
      }
    } else {
      barRect.set(0, 0, barWidth, viewHeight);
      drawBar(canvas);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();

    // Zero progress fills the whole width so the empty background spans the view. Otherwise,
    // progress 0.02 at width 300 gives 6 px, which is raised to minBarWidth (30 px when 10 dp is
    // 30 px) so tiny values stay visible.
    if (progress == 0) {
      barWidth = viewWidth;
    } else {
      barWidth = (int) (progress * viewWidth);
      // 最小宽度
      if (barWidth < minBarWidth) {
        barWidth = minBarWidth;
      }
    }
    // Every measure pass restarts the grow animation from 0 to the new barWidth over 1000 ms.
    if (null != animation) {
      animation.reset();
      animation.setStart(0);
      animation.setEnd(barWidth);
      animation.setDuration(1000);
      animation.startNow();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
