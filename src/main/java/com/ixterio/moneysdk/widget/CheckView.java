/*
 * Draws a selectable chip with a rounded background, centred text and, when checked, an extra
 * selected drawable plus a filled bottom-right corner badge with a check icon. setChecked and
 * setText only store state and invalidate. onDraw recomputes the paint colours from the checked
 * flag on every draw, so no other colour state needs updating.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ScreenUtil2;

public class CheckView extends View {
  private Paint bgPaint;// 背景画笔
  private Drawable selectedBg;// 选中状态背景
  private TextPaint textPaint; // 文字画笔
  private Paint checkPaint;// 角标背景
  private Drawable checkIcon;

  private float cornerRadius;

  private RectF bounds = new RectF();
  private Path path = new Path();
  private RectF cornerRect = new RectF();
  private boolean checked;
  private String text;

  public CheckView(Context context) {
    super(context);
    init();
  }

  public CheckView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CheckView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Text size is 12 sp converted to pixels using the current display metrics.
   */
  private void init() {
    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources()
      .getDisplayMetrics());
    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setColor(getResources().getColor(R.color.filter_condition_bg_normal_color));

    selectedBg = getResources().getDrawable(R.drawable.item_check_round_coner_bg);

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(getResources().getColor(R.color.filter_condition_text_normal_color));
    textPaint.setTextSize(textSize);

    checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    checkPaint.setColor(getResources().getColor(R.color.filter_condition_text_selected_color));
    cornerRadius = ScreenUtil2.dpToPx(4);

    checkIcon = getResources().getDrawable(R.drawable.icon_checked);
  }

  /**
   * text must be set before the first draw, because it is measured and drawn without a null check.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();
    bounds.set(0, 0, w, h);
    if (checked) {
      bgPaint.setColor(getResources().getColor(R.color.filter_condition_bg_selected_color));
      textPaint.setColor(getResources().getColor(R.color.filter_condition_text_selected_color));
    } else {
      bgPaint.setColor(getResources().getColor(R.color.filter_condition_bg_normal_color));
      textPaint.setColor(getResources().getColor(R.color.filter_condition_text_normal_color));
    }

    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);

    if (checked) {
      selectedBg.setBounds(0, 0, w, h);
      selectedBg.draw(canvas);
    }
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float textHeight = fontMetrics.descent - fontMetrics.ascent;
    float textWidth = textPaint.measureText(text);

    // Centres the text box vertically. With h 60, ascent -14 and descent 4, textHeight is 18 and
    // the baseline is 39 - 4 = 35, so the glyphs span 21 to 39 around the centre at 30.
    float baseline = (textHeight + h) / 2f - fontMetrics.descent;
    canvas.drawText(text, (w - textWidth) / 2f, baseline, textPaint);

    path.reset();
    // The badge path runs from mid-height down the right edge, around the rounded bottom-right
    // corner with a 90 degree arc, along the bottom to w - h/2, and closes diagonally back. h is
    // an int, so h/2 is truncated.
    if (checked) {
      cornerRect.set(w - cornerRadius * 2, h - cornerRadius * 2, w, h);
      path.moveTo(w, h / 2);
      path.lineTo(w, h - cornerRadius);
      path.arcTo(cornerRect, 0, 90);
      path.lineTo(w - h / 2, h);
      path.close();
      canvas.drawPath(path, checkPaint);

      // The icon is pinned at its intrinsic size to a quarter of the height inside the right edge
      // and at three quarters of the height, so at h 60 it starts at w - 15, 45 and may extend
      // past the view bounds.
      int left = w - h / 4;
      int top = h * 3 / 4;
      int right = left + checkIcon.getIntrinsicWidth();
      int bottom = top + checkIcon.getIntrinsicHeight();

      checkIcon.setBounds(left, top, right, bottom);
      checkIcon.draw(canvas);
    }
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }
}
