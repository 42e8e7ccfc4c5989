/*
 * A draggable pie chart that turns a list of day items into coloured sectors and shows the total
 * in the centre. It also shows the label, percentage and amount of whichever sector currently sits
 * under a pointer at the bottom of the circle. setData computes sector angles and text positions,
 * then starts an enter animation that grows the sectors. A settle animation follows; it turns the
 * selected sector's middle to the pointer while the pointer and detail texts rise into place.
 * Touch drags rotate the pie, and a quick release starts a decelerating fling that ends in another
 * settle. A java.util.Timer ticks every 20 ms and requestFrame posts a message; handle then
 * advances the step for the current animationMode and invalidates the view.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.event.MessageHandler;
import com.ixterio.moneysdk.event.WeakMessageHandler;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.moneysdk.vo.DayItem;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PieChartView extends FrameLayout implements MessageHandler {
    /**
     * Palette indexed by sector position modulo its 15 entries; sectorColor swaps one case so the
     * last sector never wraps onto the first sector's colour.
     */
    public static final int[] SECTOR_COLORS = {Color.rgb(221, 49, 49), Color.rgb(244, 95, 29), Color.rgb(245, 156, 30),
            Color.rgb(255, 210, 18), Color.rgb(157, 217, 62), Color.rgb(107, 182, 38), Color.rgb(5, 161, 75),
            Color.rgb(6, 202, 204), Color.rgb(19, 163, 212), Color.rgb(90, 116, 237), Color.rgb(56, 79, 220),
            Color.rgb(87, 16, 114), Color.rgb(120, 30, 110), Color.rgb(139, 29, 163), Color.rgb(228, 27, 140)};

    private static final int ANIMATION_ENTER = 0;
    private static final int ANIMATION_SETTLE = 1;
    private static final int ANIMATION_FLING = 2;
    /**
     * Deceleration in degrees per millisecond squared, applied against the fling direction; a
     * fling with velocity 1 deg/ms stops after 1 / 0.0008 = 1250 ms.
     */
    private static final float FLING_DECELERATION = 0.0008f;

    /**
     * Current pie rotation in degrees, positive clockwise; drawPie applies it to the canvas, and
     * angleToIndex maps it to the sector under the pointer.
     */
    private float rotationAngle;
    private float flingVelocity;
    private float settleDelta;
    /**
     * Rotation at the start of a settle or fling; both animations compute the new angle as an
     * offset from it instead of accumulating per frame.
     */
    private float startAngle;
    private long touchDownTime;
    private long animationStartNanos;
    private Paint outerCirclePaint;
    private Paint innerCirclePaint;
    private Paint centerCirclePaint;
    private Paint bitmapPaint;
    private Paint emptyTextPaint;
    private Paint sectorPaint;
    private Paint totalLabelPaint;
    private Paint totalAmountPaint;
    private Paint selectedLabelPaint;
    private Paint currencyPaint;
    private Paint selectedAmountPaint;
    private int totalLabelTextSize;
    private int animatedLabelTextSize;
    private int totalAmountTextSize;
    private int animatedAmountTextSize;
    private float riseSpeedDecay;
    /**
     * Radii are all derived from chartWidth in init, so the chart scales with the screen;
     * innerRadius bounds both the sectors and the area that accepts drag input.
     */
    private float outerRadius;
    private float centerRadius;
    private float centerX;
    private float centerY;
    private RectF arcBounds;
    private int touchSampleIndex;
    private int detailRowTop;
    private int detailRowStartTop;
    private OnAnimationEndListener animationListener;
    private String[] amountTexts;
    private String[] percentTexts;
    private float totalLabelX;
    private float totalLabelY;
    private float totalAmountX;
    private float totalAmountY;
    private float selectedLabelX;
    private float selectedLabelTargetY;
    private float selectedLabelY;
    private float selectedAmountX;
    private float selectedAmountTargetY;
    private float selectedAmountY;
    private float currencySymbolWidth;
    private float currencyGap;
    private float[] labelXs;
    private float[] amountXs;
    private Bitmap pointerBitmap;
    private Bitmap emptyBitmap;
    private Bitmap arrowRightBitmap;
    private float pointerTargetY;
    private float pointerY;
    private float riseSpeed;
    public List<DayItem> items;
    public float innerRadius;
    private OnSectorSelectedListener sectorSelectedListener;
    private int animationMode;
    private Timer animationTimer;
    private Timer secondaryTimer;
    private Button goListButton;
    private boolean empty;
    private boolean rising;
    private int screenHeight;
    private int chartLeft;
    private int chartWidth;
    private int chartHeight;
    /**
     * Index of the sector under the pointer; lastSelectedIndex is reset to -1 by setData so the
     * first updateSelection always refreshes texts and notifies the listener.
     */
    private int selectedIndex;
    private int lastSelectedIndex;
    private int sectorCount;
    private float[] sweepAngles;
    // start and end angle of each sector, stored as pairs
    private float[] sectorBounds;
    private float[] animatedStarts;
    private float[] animatedSweeps;
    private NumberFormat percentFormat = NumberFormat.getInstance();
    private WeakMessageHandler handler;
    private AccelerateDecelerateInterpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
    private DecelerateInterpolator decelerate = new DecelerateInterpolator();
    private boolean attached = false;
    private boolean enterPending = false;
    private double totalAmount = 0.0;
    private String totalLabel = "总计";
    private String totalAmountText = "￥0.00";
    private String selectedLabel = "";
    private String selectedAmountText = "";
    private String emptyText = "暂无数据";
    private Point2D centerPoint = new Point2D();
    /**
     * Two-entry ring of touch sample times and rotation angles, written alternately via
     * touchSampleIndex; the newest and the other entry give the release velocity.
     */
    private long[] touchTimes = new long[2];
    private float[] touchAngles = new float[2];
    private Point2D currentTouch = new Point2D();
    private Point2D lastTouch = new Point2D();
    private Vector2D lastVector = new Vector2D();
    private Vector2D currentVector = new Vector2D();
    private Rect arrowRect = new Rect();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new WeakMessageHandler(this);
        init(context);
    }

    /**
     * Returns the ascent magnitude minus the descent, used as a text height for vertical spacing;
     * e.g. ascent -14 and descent 4 give 10.
     */
    private float textHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return -(fontMetrics.descent + fontMetrics.ascent);
    }

    private float measureText(String text, Paint paint) {
        return paint.measureText(text);
    }

    /**
     * Converts a rotation into the pie angle now at the bottom, measured clockwise from the top,
     * then finds the sector whose [start, end) pair contains it. For rotation 0 the result is 180;
     * for rotation 30 it is 360 - 210 = 150, because rotating clockwise brings earlier angles
     * down. Values that match no pair, such as exactly 360 or NaN bounds when the amounts sum to
     * zero, fall back to sector 0.
     */
    private int angleToIndex(float angle) {
        float shifted = angle + 180.0f;
        float normalized;
        if (shifted > 0.0f) {
            normalized = 360.0f - shifted % 360.0f;
        } else {
            normalized = -shifted % 360.0f;
        }
        int i = 0;
        for (int i2 = 0; i2 < this.sectorCount; i2++) {
            if (normalized >= this.sectorBounds[i2 * 2] && normalized < this.sectorBounds[i2 * 2 + 1]) {
                return i2;
            }
        }
        return i;
    }

    /**
     * Strings of 20 or more characters are cut to 20 and get "..." appended, so a 20-character
     * string also gains the ellipsis; null passes through unchanged.
     */
    private String truncateLabel(String text) {
        return (text != null && text.length() >= 20) ? text.substring(0, 20) + "..." : text;
    }

    /**
     * Cancelling first keeps one timer alive at a time. The timer only triggers requestFrame every
     * 20 ms, and the handler does the actual frame work. animationStartNanos is the time base each
     * update method measures elapsed time from.
     */
    private void startAnimation(int mode) {
        cancelTimers();
        this.animationMode = mode;
        this.animationStartNanos = System.nanoTime();
        this.animationTimer = new Timer(String.valueOf(mode));
        this.animationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                PieChartView.this.requestFrame();
            }
        }, 0L, 20L);
    }

    /**
     * Builds the paints and fixes all geometry once from the screen size, so layout does not
     * follow later size changes. Text sizes use applyDimension unit 2, which is scaled pixels
     * (sp), and colour -1 is opaque white.
     */
    private void init(Context context) {
        this.screenHeight = ScreenUtil2.getScreenHeight();
        this.arcBounds = new RectF();
        this.outerCirclePaint = new Paint();
        this.outerCirclePaint.setAntiAlias(true);
        this.outerCirclePaint.setColor(getResources().getColor(R.color.pie_chart_outer_circle_bg));
        this.innerCirclePaint = new Paint();
        this.innerCirclePaint.setAntiAlias(true);
        this.innerCirclePaint.setColor(getResources().getColor(R.color.pie_chart_inner_circle_bg));
        this.centerCirclePaint = new Paint();
        this.centerCirclePaint.setAntiAlias(true);
        this.centerCirclePaint.setColor(getResources().getColor(R.color.pie_chart_center_circle_bg));
        this.bitmapPaint = new Paint();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        this.emptyTextPaint = new Paint();
        this.emptyTextPaint.setAntiAlias(true);
        this.emptyTextPaint.setColor(getResources().getColor(R.color.minor_text_color));
        this.emptyTextPaint.setTextSize(TypedValue.applyDimension(2, 18.0f, dm));
        this.sectorPaint = new Paint();
        this.sectorPaint.setStyle(Paint.Style.FILL);
        this.sectorPaint.setTextSize(11.25f);
        this.sectorPaint.setAntiAlias(true);
        this.totalLabelPaint = new Paint();
        this.totalLabelPaint.setAntiAlias(true);
        this.totalLabelPaint.setColor(-1);
        this.totalLabelPaint.setTextAlign(Paint.Align.LEFT);
        this.totalLabelTextSize = 16;
        this.totalLabelPaint.setTextSize(TypedValue.applyDimension(2, this.totalLabelTextSize, dm));
        this.totalAmountPaint = new TextPaint();
        this.totalAmountPaint.setAntiAlias(true);
        this.totalAmountPaint.setColor(-1);
        this.totalAmountPaint.setTextAlign(Paint.Align.LEFT);
        this.totalAmountPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.totalAmountTextSize = 18;
        this.totalAmountPaint.setTextSize(TypedValue.applyDimension(2, this.totalAmountTextSize, dm));
        this.selectedLabelPaint = new Paint();
        this.selectedLabelPaint.setAntiAlias(true);
        this.selectedLabelPaint.setTextAlign(Paint.Align.LEFT);
        this.selectedLabelPaint.setTextSize(TypedValue.applyDimension(2, 16.0f, dm));
        this.currencyPaint = new Paint();
        this.currencyPaint.setAntiAlias(true);
        this.currencyPaint.setColor(-1);
        this.currencyPaint.setTextAlign(Paint.Align.LEFT);
        this.currencyPaint.setTextSize(TypedValue.applyDimension(2, 24.0f, dm));
        this.selectedAmountPaint = new Paint();
        this.selectedAmountPaint.setAntiAlias(true);
        this.selectedAmountPaint.setColor(-1);
        this.selectedAmountPaint.setTextAlign(Paint.Align.LEFT);
        this.selectedAmountPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.selectedAmountPaint.setTextSize(TypedValue.applyDimension(2, 34.0f, dm));
        this.percentFormat.setMinimumFractionDigits(2);
        this.percentFormat.setMaximumFractionDigits(2);
        // The chart is designed at 320 by 424 dp; when that is taller than the screen minus 48 dp
        // it scales down. For example, a limit of 400 px gives width 400 / 424 * 320 ≈ 301 px.
        int maxHeight = this.screenHeight - ScreenUtil2.dpToPx(48.0f);
        this.chartLeft = 0;
        this.chartWidth = ScreenUtil2.dpToPx(320.0f);
        this.chartHeight = ScreenUtil2.dpToPx(424.0f);
        if (this.chartHeight > maxHeight) {
            // shrink the chart proportionally to fit small screens and center it horizontally
            this.chartWidth = (int) (maxHeight * 1.0f / this.chartHeight * this.chartWidth);
            this.chartHeight = maxHeight;
            this.chartLeft = (ScreenUtil2.getScreenWidth() - this.chartWidth) / 2;
        }
        // At full design width these fractions give, for example, centerRadius 0.171875 * 320 = 55
        // and innerRadius 0.4625 * 320 = 148, so the sector ring sits inside the outer circle.
        this.outerRadius = (int) (this.chartWidth * 0.5f);
        this.centerRadius = (int) (this.chartWidth * 0.171875f);
        Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow_right);
        int arrowWidth = ScreenUtil2.dpToPx(7.0f);
        int arrowHeight = ScreenUtil2.dpToPx(13.0f);
        this.arrowRightBitmap = Bitmap.createScaledBitmap(arrow, arrowWidth, arrowHeight, false);
        int arrowLeft = this.chartLeft + (int) (this.chartWidth * 0.915625f);
        this.detailRowTop = (int) (this.chartWidth * 1.15625f);
        this.arrowRect.set(arrowLeft, this.detailRowTop, arrowWidth + arrowLeft, arrowHeight + this.detailRowTop);
        this.innerRadius = (int) (this.chartWidth * 0.4625f);
        this.centerX = (int) (this.chartLeft + this.chartWidth * 0.5f);
        this.centerY = this.outerRadius;
        this.centerPoint.x = this.centerX;
        this.centerPoint.y = this.centerY;
        // Arc bounds are centred on the origin because drawPie translates the canvas to the pie
        // centre before drawing sectors.
        this.arcBounds.left = -this.innerRadius;
        this.arcBounds.top = -this.innerRadius;
        this.arcBounds.right = this.innerRadius;
        this.arcBounds.bottom = this.innerRadius;
        layoutTotalTextY();
        float textHeight = textHeight(this.selectedLabelPaint);
        // Label and amount targets straddle the arrow row's centre, so the detail block lines up
        // with the arrow bitmap.
        this.selectedLabelTargetY = this.arrowRect.centerY() - 1.8f * textHeight;
        this.selectedAmountTargetY = this.arrowRect.centerY() + 1.4f * textHeight;
        this.currencySymbolWidth = measureText(MoneyFormatUtil.getCurrencySymbol(null), this.currencyPaint);
        this.currencyGap = ScreenUtil2.dpToPx(2.0f);
        // A transparent button covers the detail row as a tap target for the list action; it is
        // added with addViewInLayout so no layout pass is requested from the constructor.
        this.goListButton = new Button(context);
        this.goListButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) this.centerX * 2, (int) (this.chartWidth * 0.140625f));
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = (int) (this.arrowRect.top - textHeight * 1.2f);
        addViewInLayout(this.goListButton, -1, layoutParams, true);
        layoutSectorTexts();
        this.emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.report_pie_empty);
        this.pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.report_pie_arrow);
        // Final pointer position puts the bitmap's bottom edge one pixel below the bottom of the
        // outer circle.
        this.pointerTargetY = this.centerY + this.outerRadius - this.pointerBitmap.getHeight() + 1.0f;
    }

    /**
     * Draws the background circles, or the empty image and text, then the sectors, and finally the
     * centre disc, totals, pointer and selected-sector details on top. It also advances the rise
     * animation, so positions move once per drawn frame rather than per timer tick.
     */
    private void drawPie(Canvas canvas) {
        if (!this.empty) {
            canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.outerCirclePaint);
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.innerCirclePaint);
        } else {
            canvas.drawBitmap(this.emptyBitmap, this.centerX - this.emptyBitmap.getWidth() / 2, this.centerY - this.emptyBitmap.getHeight() / 2, this.bitmapPaint);
            // The empty text is rebuilt on every draw from the current total label.
            this.emptyText = this.totalLabel + " 0.00";
            canvas.drawText(this.emptyText, this.centerX - measureText(this.emptyText, this.emptyTextPaint) / 2.0f, this.detailRowTop, this.emptyTextPaint);
        }
        canvas.save();
        canvas.translate(this.centerX, this.centerY);
        // drawArc measures angles from the 3 o'clock direction; rotating by -90 makes sector angle
        // 0 point straight up, so sectors run clockwise from the top.
        canvas.rotate(-90.0f);
        int i;
        // During the enter animation the sectors use the growing animated arrays and ignore
        // rotationAngle; other modes draw the final bounds rotated by the current angle.
        if (this.animationMode == ANIMATION_ENTER) {
            for (i = 0; i < this.sectorCount; i++) {
                this.sectorPaint.setColor(sectorColor(i));
                canvas.drawArc(this.arcBounds, this.animatedStarts[i], this.animatedSweeps[i], true, this.sectorPaint);
            }
        } else {
            canvas.rotate(this.rotationAngle);
            for (i = 0; i < this.sectorCount; i++) {
                this.sectorPaint.setColor(sectorColor(i));
                canvas.drawArc(this.arcBounds, this.sectorBounds[i * 2], this.sweepAngles[i], true, this.sectorPaint);
            }
        }
        canvas.restore();
        if (!this.empty) {
            canvas.drawCircle(this.centerX, this.centerY, this.centerRadius, this.centerCirclePaint);
            layoutTotalTextX();
            layoutTotalTextY();
            canvas.drawText(this.totalLabel, this.totalLabelX, this.totalLabelY, this.totalLabelPaint);
            canvas.drawText(this.totalAmountText, this.totalAmountX, this.totalAmountY, this.totalAmountPaint);
            // Each position moves up by riseSpeed and is clamped at its target. riseSpeed shrinks
            // by riseSpeedDecay every frame, so the movement slows as it approaches the end.
            if (this.rising) {
                // move the pointer and the detail texts up until they reach their final positions
                if (this.pointerY - this.riseSpeed > this.pointerTargetY) {
                    this.pointerY -= this.riseSpeed;
                } else {
                    this.pointerY = this.pointerTargetY;
                }
                if (this.selectedLabelY - this.riseSpeed > this.selectedLabelTargetY) {
                    this.selectedLabelY -= this.riseSpeed;
                } else {
                    this.selectedLabelY = this.selectedLabelTargetY;
                }
                if (this.selectedAmountY - this.riseSpeed > this.selectedAmountTargetY) {
                    this.selectedAmountY -= this.riseSpeed;
                } else {
                    this.selectedAmountY = this.selectedAmountTargetY;
                }
                if (!TextUtils.isEmpty(this.selectedLabel)) {
                    // Rising ends only when the arrow row reaches its target, and this check runs
                    // only while a selected label is present.
                    if (this.arrowRect.top - this.riseSpeed > this.detailRowTop) {
                        this.arrowRect.top = (int) (this.arrowRect.top - this.riseSpeed);
                    } else {
                        this.arrowRect.top = this.detailRowTop;
                        this.rising = false;
                    }
                }
                this.riseSpeed -= this.riseSpeedDecay;
            }
            canvas.drawBitmap(this.pointerBitmap, this.centerX - this.pointerBitmap.getWidth() / 2, this.pointerY, null);
            String label = truncateLabel(this.selectedLabel);
            canvas.drawText(label, this.selectedLabelX, this.selectedLabelY, this.selectedLabelPaint);
            canvas.drawText(MoneyFormatUtil.getCurrencySymbol(null), this.selectedAmountX - this.currencyGap - this.currencySymbolWidth, this.selectedAmountY, this.currencyPaint);
            canvas.drawText(this.selectedAmountText, this.selectedAmountX, this.selectedAmountY, this.selectedAmountPaint);
            // The arrow sits 20 dp to the right of whichever is wider, the truncated label or the
            // amount text.
            float labelLen = this.selectedLabelPaint.measureText(label);
            float valueLen = this.selectedAmountPaint.measureText(this.selectedAmountText);
            float left;
            if (labelLen > valueLen) {
                left = this.selectedLabelX + labelLen + ScreenUtil2.dpToPx(20.0f);
            } else {
                left = this.selectedAmountX + valueLen + ScreenUtil2.dpToPx(20.0f);
            }
            if (!TextUtils.isEmpty(this.selectedLabel)) {
                canvas.drawBitmap(this.arrowRightBitmap, left, this.arrowRect.top - this.arrowRightBitmap.getHeight() / 2, null);
            }
        }
    }

    private int sectorColor(int index) {
        // the last sector must not share the color of the first one
        if (index <= 0 || index != this.sectorCount - 1 || index % SECTOR_COLORS.length != 0) {
            return SECTOR_COLORS[index % SECTOR_COLORS.length];
        }
        return SECTOR_COLORS[1];
    }

    /**
     * Precomputes the x positions for each sector's label and amount so selection changes during
     * rotation need no text measuring. The amount x is where the number starts once the currency
     * symbol, gap and number are centred together. With centerX 160, symbol 20, gap 2 and amount
     * 100, the number starts at 121 and the symbol at 99, spanning 99 to 221.
     */
    private void layoutSectorTexts() {
        for (int i = 0; i < this.sectorCount; i++) {
            String label = this.items.get(i).getDisplayText() + " " + this.percentTexts[i];
            this.labelXs[i] = this.centerX - measureText(truncateLabel(label), this.selectedLabelPaint) / 2.0f;
            float amountWidth = measureText(this.amountTexts[i], this.selectedAmountPaint);
            this.amountXs[i] = this.centerX - (this.currencySymbolWidth + this.currencyGap + amountWidth) / 2.0f + this.currencySymbolWidth + this.currencyGap;
        }
        layoutTotalTextX();
        // Applies the detail texts and colours for the current selection directly, without
        // notifying the listener; updateSelection is what notifies.
        if (this.sectorCount > 0 && this.selectedIndex < this.sectorCount) {
            this.selectedLabel = this.items.get(this.selectedIndex).getDisplayText() + " " + this.percentTexts[this.selectedIndex];
            this.selectedLabelX = this.labelXs[this.selectedIndex];
            this.selectedAmountText = this.amountTexts[this.selectedIndex];
            this.selectedAmountX = this.amountXs[this.selectedIndex];
            this.selectedLabelPaint.setColor(sectorColor(this.selectedIndex));
            this.currencyPaint.setColor(sectorColor(this.selectedIndex));
            this.selectedAmountPaint.setColor(sectorColor(this.selectedIndex));
        }
    }

    private void notifySelected(int index) {
        if (this.sectorSelectedListener != null) {
            this.sectorSelectedListener.onSectorSelected(index);
        }
    }

    /**
     * Called on every draw as well, because totalLabel can change through setTotal after init.
     */
    private void layoutTotalTextX() {
        this.totalLabelX = this.centerX - measureText(this.totalLabel, this.totalLabelPaint) / 2.0f;
        this.totalAmountX = this.centerX - measureText(this.totalAmountText, this.totalAmountPaint) / 2.0f;
    }

    private void layoutTotalTextY() {
        float labelHeight = textHeight(this.totalLabelPaint);
        this.totalLabelY = this.centerY - labelHeight * 0.6f;
        float amountHeight = textHeight(this.totalAmountPaint);
        this.totalAmountY = this.centerY + amountHeight * 1.5f;
    }

    /**
     * Rotates by the angle between the previous and current finger vectors from the centre. Input
     * counts only inside innerRadius and more than 20 px from the centre, which avoids unstable
     * angles near the middle. acos yields NaN when the previous vector has zero length or the
     * cosine rounds past 1, and such moves are skipped.
     */
    private void rotateByTouch() {
        this.currentVector.set(this.centerPoint, this.currentTouch);
        if (this.currentVector.length <= this.innerRadius && this.currentVector.length > 20.0f) {
            this.lastVector.set(this.centerPoint, this.lastTouch);
            double angleDiff = Math.acos(Vector2D.dot(this.lastVector, this.currentVector) / (this.lastVector.length * this.currentVector.length));
            if (!Double.isNaN(angleDiff)) {
                float delta = (float) (angleDiff / Math.PI * 180.0);
                // With screen y pointing down, a positive cross product means the finger moved
                // clockwise on screen, which matches the clockwise direction of positive canvas
                // rotation.
                if (Vector2D.cross(this.lastVector, this.currentVector) > 0.0f) {
                    this.rotationAngle += delta;
                } else {
                    this.rotationAngle -= delta;
                }
                updateSelection();
                long current = System.currentTimeMillis();
                // keep the last two samples for computing the fling velocity
                if (current != this.touchTimes[this.touchSampleIndex]) {
                    this.touchSampleIndex = (this.touchSampleIndex + 1) & 1;
                    this.touchTimes[this.touchSampleIndex] = current;
                    this.touchAngles[this.touchSampleIndex] = this.rotationAngle;
                }
                invalidate();
            }
        }
    }

    /**
     * Cancelling also removes a queued frame message, so no stale frame runs for the old mode
     * after a new animation starts or the view detaches.
     */
    private void cancelTimers() {
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer.purge();
            this.animationTimer = null;
            this.handler.removeMessages(0);
        }
        if (this.secondaryTimer != null) {
            this.secondaryTimer.cancel();
            this.secondaryTimer.purge();
            this.secondaryTimer = null;
        }
    }

    /**
     * Elapsed time is measured in seconds and capped at 1, giving a one-second enter animation.
     * Every sector's end bound is scaled by the interpolated value, so the whole pie grows
     * clockwise together. With sectors of 90 and 270 degrees at value 0.5, the sweeps are 45 and
     * 180 - 45 = 135. When all sectors are complete, a non-empty chart starts rising and settling;
     * with zero sectors this happens on the first frame.
     */
    private void updateEnterAnimation() {
        float dt = Math.min((System.nanoTime() - this.animationStartNanos) / 1000000L / 1000.0f, 1.0f);
        float inter = this.accelerateDecelerate.getInterpolation(dt);
        float offset = 0.0f;
        int done = 0;
        for (int i = 0; i < this.sectorCount; i++) {
            float sweep;
            if (dt < 1.0f) {
                sweep = this.sectorBounds[i * 2 + 1] * inter - offset;
            } else {
                sweep = this.sweepAngles[i];
                done++;
            }
            this.animatedStarts[i] = offset;
            this.animatedSweeps[i] = sweep;
            offset += sweep;
        }
        if (done >= this.sectorCount) {
            if (this.empty) {
                cancelTimers();
                return;
            }
            this.rising = true;
            settleToSelected();
        }
    }

    /**
     * Places the pointer at the screen bottom and moves the texts and arrow row down by the same
     * offset, keeping the block's shape. The starting speed and decay make 25 frames, a linear
     * ramp down to 5 px, cover the distance exactly. For a 1000 px drop, the speed starts at 75
     * and falls by 70 / 24 per frame; the average of 40 over 25 frames gives 1000.
     */
    private void prepareRiseAnimation() {
        this.rising = false;
        this.pointerY = this.screenHeight;
        this.selectedLabelY = this.selectedLabelTargetY - this.pointerTargetY + this.pointerY;
        this.selectedAmountY = this.selectedAmountTargetY - this.pointerTargetY + this.pointerY;
        this.detailRowStartTop = (int) (this.detailRowTop - this.pointerTargetY + this.pointerY);
        this.arrowRect.top = this.detailRowStartTop;
        float minSpeed = 5;
        this.riseSpeed = (this.pointerY - this.pointerTargetY) * 2.0f / 25.0f - minSpeed;
        this.riseSpeedDecay = (this.riseSpeed - minSpeed) / 24.0f;
        this.animatedLabelTextSize = 0;
        this.animatedAmountTextSize = 0;
    }

    /**
     * Runs for 500 ms, easing rotation from startAngle by settleDelta. At the end it snaps the
     * labels, enables the list button for data that is not empty, stops the timer and reports the
     * mode to the animation listener.
     */
    private void updateSettleAnimation() {
        // Integer division to whole milliseconds happens before the float conversion, so the value
        // is truncated to whole milliseconds.
        float dt = (System.nanoTime() - this.animationStartNanos) / 1000000L;
        if (dt >= 500.0f) {
            if (!this.empty) {
                setGoListEnabled(true);
            }
            settleLabels();
            cancelTimers();
            if (this.animationListener != null) {
                this.animationListener.onAnimationEnd(this.animationMode);
            }
        } else {
            float progress = Math.min(dt / 500.0f, 1.0f);
            this.rotationAngle = this.startAngle + this.settleDelta * this.accelerateDecelerate.getInterpolation(progress);
        }
        updateSelection();
    }

    /**
     * Uses constant-deceleration motion, angle = v*t + a*t*t/2, with a opposite to v. It stops
     * once the speed would cross zero, then settles on the sector under the pointer. A velocity of
     * 1 deg/ms runs 1250 ms and turns 1250 - 0.0004 * 1250² = 625 degrees.
     */
    private void updateFlingAnimation() {
        float dt = (System.nanoTime() - this.animationStartNanos) / 1000000L;
        if (Math.abs(this.flingVelocity) - dt * FLING_DECELERATION < 0.0f) {
            settleLabels();
            settleToSelected();
            return;
        }
        float acc;
        if (this.flingVelocity < 0.0f) {
            acc = FLING_DECELERATION;
        } else {
            acc = -FLING_DECELERATION;
        }
        this.rotationAngle = this.startAngle + (this.flingVelocity * dt + acc * dt * dt / 2.0f);
        updateSelection();
    }

    private void settleToSelected() {
        cancelTimers();
        if (this.selectedIndex >= 0 && this.selectedIndex < this.sectorCount) {
            // rotate so that the middle of the selected sector points down
            float start = this.sectorBounds[this.selectedIndex * 2];
            float end = this.sectorBounds[this.selectedIndex * 2 + 1];
            // The target rotation is 180 minus the sector midpoint, and the result is the signed
            // difference from the current rotation, wrapped into [-180, 180] for the shorter turn.
            // Sectors [0,90) and [90,360) with sector 1 selected at rotation 0 give (-(90 - 180 +
            // 135) - 0) = -45.
            float destAngle = (-(start - 180.0f + (end - start) / 2.0f) - this.rotationAngle) % 360.0f;
            if (destAngle > 180.0f) {
                destAngle -= 360.0f;
            } else if (destAngle < -180.0f) {
                destAngle += 360.0f;
            }
            this.settleDelta = destAngle;
            this.startAngle = this.rotationAngle;
            startAnimation(ANIMATION_SETTLE);
        }
    }

    /**
     * Updates texts and colours only when the sector under the pointer changes, so the listener
     * hears once per change rather than once per frame.
     */
    private void updateSelection() {
        if (this.sectorCount > 0) {
            this.selectedIndex = angleToIndex(this.rotationAngle);
            if (this.lastSelectedIndex != this.selectedIndex) {
                this.selectedLabel = this.items.get(this.selectedIndex).getDisplayText() + " " + this.percentTexts[this.selectedIndex];
                this.selectedLabelX = this.labelXs[this.selectedIndex];
                this.selectedAmountText = this.amountTexts[this.selectedIndex];
                this.selectedAmountX = this.amountXs[this.selectedIndex];
                this.selectedLabelPaint.setColor(sectorColor(this.selectedIndex));
                this.currencyPaint.setColor(sectorColor(this.selectedIndex));
                this.selectedAmountPaint.setColor(sectorColor(this.selectedIndex));
                notifySelected(this.selectedIndex);
                this.lastSelectedIndex = this.selectedIndex;
            }
        }
    }

    /**
     * Removing a queued message first keeps at most one frame pending, so ticks that arrive faster
     * than frames are handled collapse into one. Frames are only posted while the view is
     * attached.
     */
    public void requestFrame() {
        if (this.attached) {
            this.handler.removeMessages(0);
            this.handler.sendMessage(this.handler.obtainMessage(0));
        }
    }

    @Override
    public void handle(Message message) {
        // Dispatches on the mode set by the latest startAnimation; updates can themselves start a
        // new mode, as the enter and fling steps do when they finish.
        switch (this.animationMode) {
            case ANIMATION_ENTER:
                updateEnterAnimation();
                break;
            case ANIMATION_SETTLE:
                updateSettleAnimation();
                break;
            case ANIMATION_FLING:
                updateFlingAnimation();
                break;
        }
        invalidate();
    }

    /**
     * The formatted total text is only rebuilt in setData, so this must be called before setData
     * to show the new amount. An empty label keeps the previous one.
     */
    public void setTotal(String label, double total) {
        this.totalAmount = total;
        if (!TextUtils.isEmpty(label)) {
            this.totalLabel = label;
        }
    }

    /**
     * Snaps the pointer, detail texts and arrow row to their final positions, ending any visible
     * rise.
     */
    public void settleLabels() {
        this.pointerY = this.pointerTargetY;
        this.selectedLabelY = this.selectedLabelTargetY;
        this.selectedAmountY = this.selectedAmountTargetY;
        this.detailRowStartTop = this.detailRowTop;
        this.arrowRect.top = this.detailRowStartTop;
        this.animatedLabelTextSize = this.totalLabelTextSize;
        this.animatedAmountTextSize = this.totalAmountTextSize;
    }

    /**
     * The pie is drawn after the children, so it paints over the transparent list button.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawPie(canvas);
    }

    public float getPieCenterYOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // centerY equals outerRadius in view coordinates, so this is the pie centre's screen y.
        return location[1] + this.outerRadius;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // Data set while detached defers its enter animation to here, because frames are only
        // posted while attached.
        if (this.enterPending) {
            this.enterPending = false;
            setGoListEnabled(false);
            if (!this.empty) {
                prepareRiseAnimation();
            }
            startAnimation(ANIMATION_ENTER);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        cancelTimers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when ignored, so fewer than two sectors or an empty chart
        // cannot be turned.
        if (this.sectorCount < 2 || this.empty) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouch.x = event.getX();
                this.lastTouch.y = event.getY();
                // Both samples start equal, so a release with no recorded movement has a zero
                // interval and settles instead of flinging.
                this.touchTimes[0] = this.touchTimes[1] = System.currentTimeMillis();
                this.touchAngles[1] = this.rotationAngle;
                this.touchAngles[0] = this.rotationAngle;
                this.touchSampleIndex = 0;
                this.touchDownTime = System.currentTimeMillis();
                // Touching stops any running fling or settle, so the finger takes over from the
                // current angle.
                cancelTimers();
                break;
            case MotionEvent.ACTION_UP:
                this.currentTouch.x = event.getX();
                this.currentTouch.y = event.getY();
                // Only gestures of 250 ms or less can fling. The velocity in degrees per ms is
                // clamped to ±1.5, scaled to ±1 and eased by DecelerateInterpolator, which gives 1
                // - (1 - x)². For example, 6 degrees over 10 ms gives 0.6, then 0.4, then 0.64
                // deg/ms.
                if (!(System.currentTimeMillis() - this.touchDownTime > 250.0f)) {
                    int previous = (this.touchSampleIndex + 1) & 1;
                    float interval = this.touchTimes[this.touchSampleIndex] - this.touchTimes[previous];
                    if (interval > 0.0f) {
                        float vs = (this.touchAngles[this.touchSampleIndex] - this.touchAngles[previous]) / interval;
                        if (Float.isNaN(vs) || vs == 0.0f) {
                            settleToSelected();
                            return true;
                        }
                        if (vs > 1.5f) {
                            vs = 1.5f;
                        } else if (vs < -1.5f) {
                            vs = -1.5f;
                        }
                        float normalized = vs / 1.5f;
                        this.flingVelocity = this.decelerate.getInterpolation(Math.abs(normalized));
                        if (normalized < 0.0f) {
                            this.flingVelocity *= -1.0f;
                        }
                        this.startAngle = this.rotationAngle;
                        startAnimation(ANIMATION_FLING);
                        return true;
                    }
                }
                settleLabels();
                settleToSelected();
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentTouch.x = event.getX();
                this.currentTouch.y = event.getY();
                rotateByTouch();
                // The previous touch updates even when rotateByTouch ignored the move, so the next
                // angle is measured from the latest finger position.
                this.lastTouch.x = this.currentTouch.x;
                this.lastTouch.y = this.currentTouch.y;
                break;
        }
        return true;
    }

    public void setAnimationListener(OnAnimationEndListener listener) {
        this.animationListener = listener;
    }

    /**
     * Sorts the caller's list in place using DayItem's natural order, then rebuilds every
     * per-sector array. Each sector gets 360 * amount / sum degrees, and the start and end pairs
     * accumulate from 0. When the amounts sum to zero the angles become NaN, and those sectors
     * show "0%".
     */
    public void setData(List<DayItem> items) {
        this.items = items;
        if (items != null && items.size() > 0) {
            Collections.sort(this.items);
            this.empty = false;
        } else {
            this.empty = true;
        }
        this.selectedIndex = 0;
        this.lastSelectedIndex = -1;
        this.rotationAngle = 0.0f;
        this.sectorCount = this.items == null ? 0 : this.items.size();
        this.selectedLabel = "";
        this.selectedAmountText = "";
        this.sweepAngles = new float[this.sectorCount];
        this.sectorBounds = new float[this.sectorCount * 2];
        this.animatedStarts = new float[this.sectorCount];
        this.animatedSweeps = new float[this.sectorCount];
        this.amountTexts = new String[this.sectorCount];
        this.percentTexts = new String[this.sectorCount];
        this.labelXs = new float[this.sectorCount];
        this.amountXs = new float[this.sectorCount];
        double[] amounts = new double[this.sectorCount];
        double sum = 0.0;
        for (int i = 0; i < this.sectorCount; i++) {
            amounts[i] = this.items.get(i).getAmount();
            sum += amounts[i];
        }
        float offset = 0.0f;
        for (int i = 0; i < this.sectorCount; i++) {
            float percent = (float) (amounts[i] / sum);
            float value = 360.0f * percent;
            String percentText = Float.isNaN(value) ? "0" : this.percentFormat.format(percent * 100.0f);
            this.percentTexts[i] = percentText + "%";
            this.amountTexts[i] = MoneyFormatUtil.formatAmount(amounts[i]);
            this.sweepAngles[i] = value;
            this.sectorBounds[i * 2] = offset;
            this.sectorBounds[i * 2 + 1] = offset + value;
            offset = this.sectorBounds[i * 2 + 1];
        }
        this.totalAmountText = MoneyFormatUtil.formatAmount(this.totalAmount);
        layoutSectorTexts();
        // Attached views animate immediately; otherwise onAttachedToWindow starts the animation.
        // The list button stays disabled until the settle completes.
        this.enterPending = !this.attached;
        if (this.attached) {
            setGoListEnabled(false);
            if (!this.empty) {
                prepareRiseAnimation();
            }
            startAnimation(ANIMATION_ENTER);
        }
    }

    public void setGoListEnabled(boolean enabled) {
        this.goListButton.setEnabled(enabled);
    }

    public void setGoListOnClickListener(View.OnClickListener listener) {
        this.goListButton.setOnClickListener(listener);
    }

    public void setGoListOnTouchListener(View.OnTouchListener listener) {
        this.goListButton.setOnTouchListener(listener);
    }

    public void setOnSelectedSectorChangedListener(OnSectorSelectedListener listener) {
        this.sectorSelectedListener = listener;
    }

    public static class Point2D {
        public float x;
        public float y;
    }

    /**
     * A vector between two points, with its length cached at set time; rotateByTouch reads length
     * for its radius checks and the acos denominator.
     */
    public static class Vector2D {
        public float x;
        public float y;
        public float length;

        public static float dot(Vector2D vector2D, Vector2D vector2D2) {
            return vector2D.x * vector2D2.x + vector2D.y * vector2D2.y;
        }

        /**
         * The z component of the 2D cross product; its sign tells the turning direction from the
         * first vector to the second.
         */
        public static float cross(Vector2D vector2D, Vector2D vector2D2) {
            return vector2D.x * vector2D2.y - vector2D.y * vector2D2.x;
        }

        public void set(Point2D from, Point2D to) {
            this.x = to.x - from.x;
            this.y = to.y - from.y;
            this.length = (float) Math.sqrt(this.x * this.x + this.y * this.y);
        }
    }

    public interface OnAnimationEndListener {
        /**
         * Only the settle animation calls this, so the mode passed is always ANIMATION_SETTLE.
         */
        void onAnimationEnd(int mode);
    }

    public interface OnSectorSelectedListener {
        /**
         * Receives the new index each time the sector under the pointer changes, including the
         * first selection after setData.
         */
        void onSectorSelected(int index);
    }
}
