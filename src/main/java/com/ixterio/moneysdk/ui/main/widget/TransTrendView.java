/*
 * Draws a seven-point balance trend chart: the selected point's balance and its growth over the
 * previous point at the top, Y-axis labels and month labels on the X axis, a polyline with node
 * circles, a pulsing circle and vertical line on the selected point, and a rounded bubble under
 * its label. onMeasure lays out the coordinates and the plot rectangle that drawing and touch
 * handling read. setData supplies the entries; the first entry serves only as the base for the
 * first growth rate, so display point i reads entry i + 1. onDraw runs its steps in a fixed order
 * because later steps use values that earlier ones set, and those steps start the animations: a
 * dash-phase reveal of the line, a one-time grow of the date line and a repeating breath pulse.
 * Touch is ignored until the reveal ends; dragging moves the date line with the finger, and
 * release animates it to the nearest point.
 */
package com.ixterio.moneysdk.ui.main.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixterio.moneysdk.ui.main.AmountEntry;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.moneysdk.util.TextMeasureUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransTrendView extends View {

    /**
     * Number of plotted points. mNodes holds one more entry than this, and onMeasure and
     * createDashPathEffect hard-code six, the count of gaps between these seven points.
     */
    private final int X_AXIS_COUNT = 7;

    /**
     * Selected point, kept between 0 and mXValueCount - 1 by computeCurrentIndex; its amount and
     * date come from mNodes at index + 1 and its growth rate from mGrowRates at the same index.
     */
    private int mCurrentIndex;
    private float mWidth;
    private float mHeight;
    private Paint mTopNumberPaint;
    private Paint mTopLabelPaint;
    private Paint mTopLablePaint2;
    private float mBalanceNumberX;
    private float mBalanceNumberY;
    private float mBalanceLabelX;
    private float mBalanceLabelY;
    private float mProportionNumberX;
    private float mProportionNumberY;
    private float mProportionLabelX;
    private float mProportionLabelY;

    private Paint mYAxisPaint;
    private float mYAxisX;
    private float mYAxisMax;
    private float mYAxisMin;
    /**
     * Equal gap left between the three stacked Y labels, computed in onMeasure.
     */
    private float mYAxisMarginTop;

    private Paint mXAxisPaint;
    private float mXAxisLeft;
    private float mXAxisRight;
    private float mXAxisY;
    private float mXAxisFirstX;
    private float mXAxisLastX;
    /**
     * Left edge of the bubble text when the last point is selected, recomputed every frame from
     * mCurrentSelectX by onDrawYAndXAxisInfomation, which runs before onDrawDateBubble reads it.
     */
    private float mXAxisLastTextX;
    /**
     * Gap between neighbouring X label slots; one slot width plus this gap is the horizontal step
     * between points.
     */
    private float mXAxisMarginLeft;

    private Paint mTrendLinePaint;
    private Path mTrendLinePath;
    private Paint mTrendInCirclePaint;
    private Path mTrendInCirclePath;
    private Paint mTrendOutCirclePaint;
    private Path mTrendOutCirclePath;

    //节点数据
    private List<AmountEntry> mNodes;
    //当前的折点个数
    private int mXValueCount;
    //对应每个节点数值，值和上一个比较得到的增长率
    private String[] mGrowRates;
    //当前Y轴最大值
    private double mYMaxValue;
    //当前Y轴最小值
    private double mYMinValue;
    //趋势图顶部、底部空隙边距
    private float mTrendMarginTop;
    private float mTrendMarginBottom;
    //虚线相位周期参数
    private float mPhase;

    /**
     * 内间距
     */
    private int mLeftPadding;
    private int mRightPadding;
    private int mTopPadding;
    private int mBottomPadding;
    private float mLableMarginTop;
    private float mYMaxMarginTop;
    private float mYMinMarginBottom;
    private float mXFirstMarginLeft;

    private float mNumberTextHeight;
    private float mLabelTextHeight;
    private float mYAxisTextHeight;
    //X轴文本高度
    private float mXAxisTextHeight;
    //X轴文本宽度
    private float mXAxisTextWidth;

    //趋势折线图节点圆心处的内外小圆半径大小与外圆两倍stroke宽度大小
    private float mTrendInCircleRadius;
    private float mTrendOutCircleStrokeWith;

    //呼吸圆点的内圆和外圆
    private BreathCircle mBreathInCircle;
    private BreathCircle mBreathOutCircle;
    private float mBreathOutCircleRadius;
    private float mBreathInCircleRadius;
    private Paint mBreathCirclePaint;
    private ValueAnimator mDateLineMoveAnim;
    //当前时刻选中日期的x坐标轴位置
    private float mCurrentSelectX;
    private float mCurrentSelectY;

    //当前已经处于展示状态
    private boolean mIsEndTrendLineAnim;
    //时间线y轴结束位置y坐标
    private float mDateLineEndY;
    //顶部日期线
    private Paint mDateLinePaint;
    private Paint mBubblePaint;

    //调整文本距离气泡顶部和底部的距离
    private float mBubbleStartY; //值越小文本越靠下，越靠近气泡下方
    private float mBubbleEndY;

    private float mBubblePaddingTop;
    private float mBubblePaddingLeft;
    //调整文本距离气泡顶部和底部的距离
    private float mBubblePaddingBottom; //值越小文本越靠下，越靠近气泡下方
    private float mBubblePaddingRight;

    /**
     * Pulse animation for both breath circles; null until the first draw after the reveal, and set
     * back to null by setData so that it is rebuilt around the new circles.
     */
    private AnimatorSet mBreathCircleAnimSet;
    /**
     * Being non-null also marks that the date line has already grown, so onDrawDateLine starts the
     * grow only when this is null.
     */
    private ValueAnimator mDateLineDrawAnim;

    /**
     * True while the line reveal runs; the breath circle, date line and bubble steps skip their
     * work until it turns false.
     */
    private boolean mIsStartTrendLineAnim;
    /**
     * Set only by a move that reached the date line, so ACTION_CANCEL snaps the line only in that
     * case.
     */
    private boolean isTouching;
    //拖拽过度动画中
    private boolean mIsDateLineMoving;

    //（最下层）趋势折线图动画中当前已经动画到的节点的索引,折线图不断绘制线路的一个条件，这样绘制的路径就可以被逐渐绘出
    //配合mPhase变量可以实现折线图不断从下层到上层不断渐进完整显示
    private int mTrendLineAnimIndex;
    /**
     * Full length of the polyline, measured before the reveal starts and used by setPhase to size
     * the dash.
     */
    private float mTrendLineLength;

    public TransTrendView(Context context) {
        super(context);
        init();
    }

    /**
     * Maps an x position to the nearest point by subtracting the first point's centre, dividing by
     * the step and rounding, then clamps the result to the valid range. Example: with first centre
     * 110 and step 100, x = 355 gives 2.45, which rounds to 2; x = 900 gives 8, clamped to 6.
     */
    private int computeCurrentIndex(float x) {
        float indexF = x - (mXAxisFirstX + mXAxisTextWidth / 2);
        int index = Math.round(indexF / (mXAxisMarginLeft + mXAxisTextWidth));
        if (index >= mXValueCount) {
            index = mXValueCount - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Fills mGrowRates[i] with the change from entry i to entry i + 1, so it needs mXValueCount +
     * 1 entries. The difference is divided by the absolute value of the earlier amount, rounded
     * half up to four decimals and shown as a percent with two. Example: 200 to 250 gives 0.2500,
     * shown as +25.00%; -200 to -100 gives +50.00% because the divisor is positive.
     */
    private void computeGrowthRate() {
        BigDecimal value = null;
        BigDecimal preValue;
        String sign = "";
        for (int i = 0; i < mXValueCount; i++) {
            preValue = mNodes.get(i).getAmount();
            value = mNodes.get(i + 1).getAmount();
            double rate = 0d;
            // Dividing by a zero base would throw, so a zero earlier amount keeps the rate at 0;
            // onDrawTopInformation hides the rate in that case.
            if (preValue.compareTo(BigDecimal.ZERO) != 0) {
                rate = value.subtract(preValue)
                        .divide(preValue.abs(), 4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
                if (rate > 0d) {
                    sign = "+";
                } else {
                    sign = "";
                }

            }
            mGrowRates[i] = sign + String.format("%.2f", rate) + "%";
        }
    }

    //计算当前最大值最小值，一旦有节点更新，最大值最小值就有可能需要重新计算,第一个节点数值为0,要剔除
    private void computeMaxMinValue() {
        // Starts from entry 1 and scans through entry mXValueCount, so the base entry 0 never
        // widens the Y range.
        mYMaxValue = mNodes.get(1).getAmount().doubleValue();
        mYMinValue = mNodes.get(1).getAmount().doubleValue();
        for (int i = 2; i < mXValueCount + 1; i++) {
            mYMaxValue = Math.max(mYMaxValue, mNodes.get(i).getAmount().doubleValue());
            mYMinValue = Math.min(mYMinValue, mNodes.get(i).getAmount().doubleValue());
        }
    }

    /**
     * The dash is a visible stretch that grows with phase, followed by a gap as long as the whole
     * path, so only the first part of the line shows. Phase runs from 0 to 6 in
     * startTrendLineAnim; at 3 half the line is drawn, and at 6 the dash covers all of it.
     */
    private static DashPathEffect createDashPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[]{pathLength * (phase / 6.0f), pathLength},
                0.0f);
    }

    /**
     * Below 1000 in absolute value the integer part is shown; otherwise whole thousands with a k
     * suffix are shown, truncated when isCeil is false and rounded to nearest when it is true.
     * Example: 12600 gives 12 k, or 13 k with isCeil; -2500 gives -2 k. Every caller here passes
     * false.
     */
    private String formatYAxisNumber(double yNumber, boolean isCeil) {
        double absNumber = Math.abs(yNumber);
        String yAxisNumber;
        if (absNumber < 1000) {
            yAxisNumber = String.valueOf((int) yNumber);
        } else {
            int yNumberInt = isCeil ? (int) Math.round(absNumber / 1000d) : ((int) absNumber / 1000);
            yAxisNumber = yNumber < 0 ? "-" : "";
            yAxisNumber += String.valueOf(yNumberInt + " k");
        }
        return yAxisNumber;
    }

    /**
     * When the time's month equals the current month, returns month + 1 and day followed by 今天;
     * otherwise returns the same month label the axis uses. Only months are compared, not years.
     */
    private String getBubbleStr(long time) {
        int month = DateFormatUtil.getMonth(time);
        int day = DateFormatUtil.getDay(time);
        int nowMonth = DateFormatUtil.getMonth(DateFormatUtil.getNowMillis());
        if (month == nowMonth) {
            return (month + 1) + "." + day + "今天";
        } else {
            return getXAxisValue(time);
        }
    }

    /**
     * Adds 1 to the month that DateFormatUtil.getMonth returns to build the label.
     */
    private String getXAxisValue(long time) {
        return (DateFormatUtil.getMonth(time) + 1) + "月";
    }

    /**
     * Creates the paints, converts the fixed dp spacings to pixels, measures text sizes and seeds
     * mNodes with placeholder entries, so the view can draw before setData is called.
     */
    private void init() {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        mTopNumberPaint = new Paint();
        mTopNumberPaint.setColor(Color.WHITE);
        mTopNumberPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        mTopNumberPaint.setAntiAlias(true);

        mTopLabelPaint = new Paint();
        mTopLabelPaint.setColor(Color.WHITE);
        mTopLabelPaint.setAlpha((int) (255 * 0.7f));
        mTopLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm));
        mTopLabelPaint.setAntiAlias(true);

        mTopLablePaint2 = new Paint();
        mTopLablePaint2.setColor(Color.WHITE);
        mTopLablePaint2.setAlpha((int) (255 * 0.6f));
        mTopLablePaint2.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm));
        mTopLablePaint2.setAntiAlias(true);

        mYAxisPaint = new Paint();
        mYAxisPaint.setColor(Color.WHITE);
        mYAxisPaint.setAlpha((int) (255 * 0.7f));
        mYAxisPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, dm));
        mYAxisPaint.setAntiAlias(true);

        mXAxisPaint = new Paint();
        mXAxisPaint.setColor(Color.WHITE);
        mXAxisPaint.setAlpha((int) (255 * 0.7f));
        mXAxisPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, dm));
        mXAxisPaint.setAntiAlias(true);

        mTrendLinePaint = new Paint();
        mTrendLinePaint.setStyle(Paint.Style.STROKE);
        mTrendLinePaint.setColor(Color.WHITE);
        mTrendLinePaint.setStrokeWidth(ScreenUtil2.dpToPx(1));
        mTrendLinePaint.setAntiAlias(true);

        mTrendInCirclePaint = new Paint();
        mTrendInCirclePaint.setColor(Color.parseColor("#fccc29"));
        mTrendInCirclePaint.setAntiAlias(true);

        mTrendOutCirclePaint = new Paint();
        mTrendOutCirclePaint.setColor(Color.WHITE);
        mTrendOutCirclePaint.setStrokeWidth(mTrendOutCircleStrokeWith);
        mTrendOutCirclePaint.setAntiAlias(true);

        mBreathCirclePaint = new Paint();
        mBreathCirclePaint.setAntiAlias(true);
        mBreathCirclePaint.setColor(Color.WHITE);

        mDateLinePaint = new Paint();
        mDateLinePaint.setAntiAlias(true);
        mDateLinePaint.setColor(Color.WHITE);
        mDateLinePaint.setAlpha((int) (255 * 0.2f));
        mDateLinePaint.setStrokeWidth(ScreenUtil2.dpToPx(0.67f));

        mBubblePaint = new Paint();
        mBubblePaint.setColor(Color.WHITE);
        mBubblePaint.setAlpha((int) (255 * 0.2f));
        mBubblePaint.setAntiAlias(true);

        mTrendLinePath = new Path();
        mTrendInCirclePath = new Path();
        mTrendOutCirclePath = new Path();

        mLeftPadding = ScreenUtil2.dpToPx(12);
        mRightPadding = ScreenUtil2.dpToPx(23.7f);
        mTopPadding = ScreenUtil2.dpToPx(5.67f);
        mBottomPadding = ScreenUtil2.dpToPx(19);

        mLableMarginTop = ScreenUtil2.dpToPx(3.33f);
        mYMaxMarginTop = ScreenUtil2.dpToPx(9);
        mYMinMarginBottom = ScreenUtil2.dpToPx(5);
        mTrendMarginTop = ScreenUtil2.dpToPx(15);
        mTrendMarginBottom = ScreenUtil2.dpToPx(11);
        mXFirstMarginLeft = ScreenUtil2.dpToPx(16);

        mBubblePaddingTop = ScreenUtil2.dpToPx(3);
        mBubblePaddingLeft = ScreenUtil2.dpToPx(7);
        mBubblePaddingBottom = ScreenUtil2.dpToPx(4);
        mBubblePaddingRight = ScreenUtil2.dpToPx(7);

        //计算文本高度
        Rect rect = new Rect();

        mNumberTextHeight = TextMeasureUtil.getTextHeight(mTopNumberPaint);
        mLabelTextHeight = TextMeasureUtil.getTextHeight(mTopLabelPaint);
        mYAxisTextHeight = TextMeasureUtil.getTextHeight(mYAxisPaint);
        // A two-character month label is measured once, and its width serves as the slot width for
        // every X label and for locating each point's centre.
        mXAxisPaint.getTextBounds("6月", 0, 2, rect);
        mXAxisTextWidth = rect.width();
        mXAxisTextHeight = rect.height();

        mTrendInCircleRadius = ScreenUtil2.dpToPx(1.5f);
        mTrendOutCircleStrokeWith = ScreenUtil2.dpToPx(2);

        // Both breath radii are raw pixels, not dp, and startBreathCircleAnim pulses each one from
        // zero up to twice this value.
        mBreathInCircleRadius = 17.0f;
        mBreathOutCircleRadius = 12.0f;

        mNodes = new ArrayList<>(8);
        mGrowRates = new String[X_AXIS_COUNT];
        mXValueCount = X_AXIS_COUNT;
        mYMaxValue = 0d;
        mYMinValue = 0d;

        // The most recent point is selected at start.
        mCurrentIndex = mXValueCount - 1;
        initNodes();
    }

    //最后一个节点为当前时刻，其前依次插入之前的7个节点
    private void initNodes() {
        // Builds mXValueCount + 1 zero-amount entries. Each earlier entry is inserted at index 0,
        // so the list stays oldest first. With zero amounts and mYMaxValue and mYMinValue both 0,
        // drawing takes the flat branches until setData runs.
        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
        int year = DateFormatUtil.getYear(currentTimestamp);
        Date date = new Date(currentTimestamp);

        AmountEntry node = new AmountEntry(currentTimestamp, BigDecimal.ZERO);
        mNodes.add(node);
        for (int i = 0; i < X_AXIS_COUNT; i++) {
            date = DateFormatUtil.getPreviousDay(date);
            int month = DateFormatUtil.getMonth(date.getTime());
            // Every entry uses the current year, combined with the month of the stepped-back day.
            long timestamp = DateFormatUtil.getTimestamp(year, month);
            node = new AmountEntry(timestamp, BigDecimal.ZERO);
            mNodes.add(0, node);
        }
    }

    //选好x,y坐标，保证在绘图区坐标系内
    private float getBreathCircleX(int index) {
        // Centre of slot index: the first label's left edge plus half a slot, plus one step per
        // index.
        return mXAxisFirstX + mXAxisTextWidth / 2 + (mXAxisMarginLeft + mXAxisTextWidth) * index;
    }

    /**
     * Maps the amount of entry index + 1 linearly into the plot rectangle, with the minimum at its
     * bottom and the maximum at its top. Example: min 100, max 300 and amount 200 give rate 0.5,
     * the vertical middle. When max equals min the division would be by zero, so every point sits
     * 17dp below the middle instead.
     */
    private float getBreathCircleY(int index) {
        float y;
        if (mYMaxValue == mYMinValue) {
            y = mTrendChartRectF.bottom - (mTrendChartRectF.bottom - mTrendChartRectF.top) / 2
                    + ScreenUtil2.dpToPx(17);
        } else {
            double trendRate = (mNodes.get(index + 1).getAmount().doubleValue() - mYMinValue) / (mYMaxValue - mYMinValue);
            y = (float) (mTrendChartRectF.bottom - trendRate * (mTrendChartRectF.bottom - mTrendChartRectF.top));
        }
        return y;
    }

    /**
     * Plot area built in onMeasure; the Y mapping, the date line's top and the touch hit tests all
     * read it, so onDraw and onTouchEvent need a measure pass first.
     */
    private RectF mTrendChartRectF;


    /**
     * True when the touch lies inside the plot area and within 30 pixels on either side of the
     * current date line.
     */
    private boolean isPressDateLine(float x, float y) {
        if (isContainsTrendChart(x, y)) {
            if (x > mCurrentSelectX - 30 && x < mCurrentSelectX + 30) {
                return true;
            }
        }
        return false;
    }

    private boolean isContainsTrendChart(float x, float y) {
        if (mTrendChartRectF.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * The order matters. The axis step sets mXAxisLastTextX for the bubble, the trend step starts
     * the reveal and sets the flag that later steps check, and the breath step fixes
     * mCurrentSelectX and mCurrentSelectY before the date line and the bubble use them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawTopInformation(canvas);
        onDrawYAndXAxisInfomation(canvas);
        onDrawTrendChart(canvas);
        onDrawBreathCircle(canvas);
        onDrawDateLine(canvas);
        onDrawDateBubble(canvas);
    }


    /**
     * The balance sits at the left padding, and the rate text starts at the horizontal middle.
     */
    private void onDrawTopInformation(Canvas canvas) {
        mProportionLabelX = mWidth / 2;
        mProportionNumberX = mWidth / 2;
        String balanceNum = MoneyFormatUtil.formatAmount(mNodes.get(mCurrentIndex + 1).getAmount().doubleValue());
        canvas.drawText(balanceNum, mBalanceNumberX, mBalanceNumberY, mTopNumberPaint);
        canvas.drawText("结余", mBalanceLabelX, mBalanceLabelY, mTopLabelPaint);
        // The rate is hidden when the earlier entry is zero, because computeGrowthRate has no base
        // to divide by there.
        if (mNodes.get(mCurrentIndex).getAmount().compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        canvas.drawText(mGrowRates[mCurrentIndex], mProportionNumberX, mProportionNumberY, mTopNumberPaint);
        canvas.drawText("比上期", mProportionLabelX, mProportionLabelY, mTopLabelPaint);
    }

    private void onDrawYAndXAxisInfomation(Canvas canvas) {
        String maxYAxisNumber = formatYAxisNumber(mYMaxValue, false);   //y轴上的数字向下取整
        String minYAxisNumber = null;
        String middleYAxisNumber = null;
        float middleLableY = 0f;
        if (mYMaxValue == mYMinValue) {   //最大值最小值都为0（第一次进来）或者都相等，对应你y轴上只画一个数字
            // The single label sits 20.7dp below the chart's middle, near the flat line that
            // getBreathCircleY places 17dp below it.
            middleLableY = mTrendChartRectF.bottom - (mTrendChartRectF.bottom - mTrendChartRectF.top) / 2
                    + ScreenUtil2.dpToPx(20.7f);
            middleYAxisNumber = maxYAxisNumber;
        } else {
            canvas.drawText(maxYAxisNumber, mYAxisX, mYAxisMax + mYAxisTextHeight, mYAxisPaint);
            minYAxisNumber = formatYAxisNumber(mYMinValue, false);
            canvas.drawText(minYAxisNumber, mYAxisX, mYAxisMin, mYAxisPaint);
            // mYAxisMarginTop splits the space left over after three label heights into two equal
            // gaps, so this baseline puts the middle label one gap below the top label and one gap
            // above the bottom one.
            middleLableY = mYAxisMax + mYAxisMarginTop + mYAxisTextHeight * 2;
            middleYAxisNumber = formatYAxisNumber((mYMaxValue + mYMinValue) / 2d, false);
        }
        canvas.drawText(middleYAxisNumber, mYAxisX, middleLableY, mYAxisPaint);


        float x = mXAxisFirstX;
        // Only the first mXValueCount - 1 slots get a fixed label; the last slot's text is drawn
        // by onDrawDateBubble as bubble text.
        for (int i = 0; i < mXValueCount - 1; i++) {
            if (i != 0) {
                x += mXAxisTextWidth + mXAxisMarginLeft;
            }
            String xNumber = getXAxisValue(mNodes.get(i + 1).getTime());
            canvas.drawText(xNumber, x, mXAxisY, mXAxisPaint);
        }

        // Shifts the last-slot bubble text left of the selection by three quarters of the last
        // month label's width plus 12dp, leaving room for the longer day text that getBubbleStr
        // may return.
        float indexValue = mCurrentSelectX;
        indexValue = indexValue - TextMeasureUtil.getTextWidth(getXAxisValue(mNodes.get(mXValueCount).getTime()), mXAxisPaint) * 3.0f / 4.0f
                - ScreenUtil2.dpToPx(12);
        mXAxisLastTextX = indexValue;
    }

    /**
     * Rebuilds all three paths every frame and resets them after drawing, so nothing accumulates
     * across frames. The polyline always spans every point; the dash effect from setPhase limits
     * how much of it shows.
     */
    private void onDrawTrendChart(Canvas canvas) {
        //折线起点
        float startX = mXAxisFirstX + mXAxisTextWidth / 2;
        float startY = getBreathCircleY(0);
        mTrendLinePath.moveTo(startX, startY);
        float x;
        float y;
        for (int i = 1; i < mXValueCount; i++) {
            x = mXAxisFirstX + mXAxisTextWidth / 2 + (mXAxisMarginLeft + mXAxisTextWidth) * i;
            y = getBreathCircleY(i);
            mTrendLinePath.lineTo(x, y);
        }

        // Circles appear only for points the reveal has reached. Example: a phase of 2.7 gives
        // mTrendLineAnimIndex 3, so points 0 to 2 get circles, and point 2, the newest, is drawn
        // 1.3 times larger until the reveal ends.
        for (int i = 0; i < mTrendLineAnimIndex; i++) {
            x = mXAxisFirstX + mXAxisTextWidth / 2
                    + (mXAxisMarginLeft + mXAxisTextWidth) * i;
            y = getBreathCircleY(i);
            if (i == mTrendLineAnimIndex - 1 && !mIsEndTrendLineAnim) {
                mTrendInCirclePath.addCircle(x, y, (float) (mTrendInCircleRadius * 1.3),
                        Path.Direction.CW);
                mTrendOutCirclePath.addCircle(x, y, (float) ((mTrendInCircleRadius + mTrendOutCircleStrokeWith / 2) * 1.3),
                        Path.Direction.CW);
            } else {
                mTrendInCirclePath.addCircle(x, y, mTrendInCircleRadius, Path.Direction.CW);
                mTrendOutCirclePath.addCircle(x, y, mTrendInCircleRadius + mTrendOutCircleStrokeWith / 2,
                        Path.Direction.CW);
            }
        }
        // On the first draw after construction or setData, the path length is measured before the
        // reveal starts, because setPhase sizes the dash from it.
        if (!mIsStartTrendLineAnim && !mIsEndTrendLineAnim) {
            PathMeasure pathMeasure = new PathMeasure(mTrendLinePath, false);
            mTrendLineLength = pathMeasure.getLength();
            startTrendLineAnim();
        }

        canvas.drawPath(mTrendLinePath, mTrendLinePaint);
        canvas.drawPath(mTrendOutCirclePath, mTrendOutCirclePaint);
        canvas.drawPath(mTrendInCirclePath, mTrendInCirclePaint);
        mTrendLinePath.reset();
        mTrendInCirclePath.reset();
        mTrendOutCirclePath.reset();

    }

    /**
     * Skipped during the reveal and while the date line slides. A call that finds a circle null
     * creates it at the selected point without drawing it, and the first such call also sets
     * mCurrentSelectX and mCurrentSelectY from mCurrentIndex; later calls draw both circles at
     * their animated radius and alpha, then the selected node's own circles on top.
     */
    private void onDrawBreathCircle(Canvas canvas) {
        if (mIsStartTrendLineAnim || mIsDateLineMoving) {
            return;
        }
        if (mBreathOutCircle == null) {
            mCurrentSelectX = getBreathCircleX(mCurrentIndex);
            mCurrentSelectY = getBreathCircleY(mCurrentIndex);
            mBreathOutCircle = new BreathCircle(mCurrentSelectX, mCurrentSelectY,
                    mBreathOutCircleRadius, 0.5f);
        } else {
            mBreathCirclePaint.setAlpha((int) (255 * mBreathOutCircle.alpha));
            canvas.drawCircle(mBreathOutCircle.centerX, mBreathOutCircle.centerY, mBreathOutCircle.radius, mBreathCirclePaint);
        }
        if (mBreathInCircle == null) {
            mBreathInCircle = new BreathCircle(mCurrentSelectX, mCurrentSelectY,
                    mBreathInCircleRadius, 0.3f);
        } else {
            mBreathCirclePaint.setAlpha((int) (255 * mBreathInCircle.alpha));
            canvas.drawCircle(mBreathInCircle.centerX, mBreathInCircle.centerY, mBreathInCircle.radius, mBreathCirclePaint);
        }

        canvas.drawCircle(mCurrentSelectX, mCurrentSelectY, mTrendInCircleRadius + mTrendOutCircleStrokeWith / 2, mTrendOutCirclePaint);
        canvas.drawCircle(mCurrentSelectX, mCurrentSelectY, mTrendInCircleRadius, mTrendInCirclePaint);

        // Builds the pulse once; after a touch has ended it or detach has cancelled it, the next
        // draw starts it again.
        if (mBreathCircleAnimSet == null) {
            startBreathCircleAnim();
        } else {
            if (!mBreathCircleAnimSet.isRunning()) {
                mBreathCircleAnimSet.start();
            }
        }
    }

    //日期选定
    private void onDrawDateLine(Canvas canvas) {
        // Nothing is drawn during the reveal. The first draw afterwards starts the grow, whose
        // updates move mDateLineEndY from the chart top to mYAxisMin.
        if (mIsStartTrendLineAnim) {
            return;
        }
        if (mDateLineDrawAnim == null) {
            mDateLineEndY = mYAxisMin;
            startDateLineDrawAnim();
        }
        canvas.drawLine(mCurrentSelectX, mTrendChartRectF.top,
                mCurrentSelectX, mDateLineEndY, mDateLinePaint);
        // The node circles are redrawn over the line only at rest; while the line slides it lies
        // between points.
        if (!mIsDateLineMoving) {
            canvas.drawCircle(mCurrentSelectX, mCurrentSelectY, mTrendInCircleRadius + mTrendOutCircleStrokeWith / 2, mTrendOutCirclePaint);
            canvas.drawCircle(mCurrentSelectX, mCurrentSelectY, mTrendInCircleRadius, mTrendInCirclePaint);
        }
    }

    //这里直接用绘图区当做坐标系了，好理解
    private void onDrawDateBubble(Canvas canvas) {
        if (mIsStartTrendLineAnim) {
            return;
        }
        float bubbleStartX;
        float bubbleEndX;
        float xAxisLabelStartX;
        float bubbleRadius;
        // The last slot has no axis label, so its bubble is sized to the bubble string and placed
        // at mXAxisLastTextX. Other slots get a bubble one label wide around mCurrentSelectX,
        // whose text lands on the existing axis label when the line rests on a point. Corner radii
        // are raw pixels.
        if (mCurrentIndex == mXValueCount - 1) {
            bubbleStartX = mXAxisLastTextX - mBubblePaddingLeft;
            bubbleEndX = mXAxisLastTextX + TextMeasureUtil.getTextWidth(getBubbleStr(mNodes.get(mCurrentIndex + 1).getTime()),
                    mXAxisPaint) + mBubblePaddingRight;
            xAxisLabelStartX = mXAxisLastTextX;
            bubbleRadius = 24;
        } else {
            bubbleStartX = mCurrentSelectX - mXAxisTextWidth / 2 - mBubblePaddingLeft;
            bubbleEndX = mCurrentSelectX + mXAxisTextWidth / 2 + mBubblePaddingRight;
            xAxisLabelStartX = mCurrentSelectX - mXAxisTextWidth / 2;
            bubbleRadius = 30;
        }
        String xAxisValue = getBubbleStr(mNodes.get(mCurrentIndex + 1).getTime());
        canvas.drawRoundRect(new RectF(bubbleStartX, mBubbleStartY, bubbleEndX, mBubbleEndY), bubbleRadius, bubbleRadius, mBubblePaint);
        canvas.drawText(xAxisValue, xAxisLabelStartX, mXAxisY, mXAxisPaint);
    }

    /**
     * ObjectAnimator finds setRadius and setAlpha on BreathCircle through the property names, so
     * renaming those setters stops the pulse. Each circle grows from 0 to twice its starting
     * radius while its alpha rises to its starting value and fades back to 0, repeating without
     * end; the set's 1800 ms applies to both. Both circles must be non-null, which
     * onDrawBreathCircle ensures before calling.
     */
    private void startBreathCircleAnim() {
        PropertyValuesHolder radius1 = PropertyValuesHolder.ofFloat("radius",
                0, mBreathInCircle.radius * 2);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha",
                0, mBreathInCircle.alpha, 0);
        ObjectAnimator breathCircleObject1 = ObjectAnimator.ofPropertyValuesHolder(mBreathInCircle, radius1, alpha1);
        breathCircleObject1.setRepeatCount(ValueAnimator.INFINITE);
        // One update listener is enough because both animators share the set's timing.
        breathCircleObject1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        PropertyValuesHolder radius2 = PropertyValuesHolder.ofFloat("radius",
                0, mBreathOutCircle.radius * 2);
        PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat("alpha",
                0, mBreathOutCircle.alpha, 0);
        ObjectAnimator breathCircleObject2 = ObjectAnimator.ofPropertyValuesHolder(mBreathOutCircle, radius2, alpha2);
        breathCircleObject2.setRepeatCount(ValueAnimator.INFINITE);
        mBreathCircleAnimSet = new AnimatorSet();
        mBreathCircleAnimSet.setDuration(1800);
        mBreathCircleAnimSet.playTogether(breathCircleObject1, breathCircleObject2);
        mBreathCircleAnimSet.start();

    }

    //刷新内圆和外圆的alpha值和半径值
    private class BreathCircle {
        /**
         * The centre is fixed at creation and moved only by startDateLineMoveAnim when the line
         * settles; radius and alpha change through the setters below.
         */
        private float centerX;
        private float centerY;
        private float radius;
        //属性动画更新的内容
        private float alpha;

        public BreathCircle(float centerX, float centerY, float radius, float alpha) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.alpha = alpha;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Grows the date line downward from the chart top to mYAxisMin over 300 ms by moving
     * mDateLineEndY.
     */
    private void startDateLineDrawAnim() {
        mDateLineDrawAnim = ValueAnimator.ofFloat(mTrendChartRectF.top, mYAxisMin);
        mDateLineDrawAnim.setDuration(300);
        mDateLineDrawAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDateLineEndY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mDateLineDrawAnim.start();
    }

    /**
     * Slides the date line from the release x to the nearest point's centre over 400 ms.
     * mCurrentIndex changes at once, so the top text and the bubble date show the target while the
     * line slides; the breath circles and mCurrentSelectY follow only when the animated x equals
     * the target.
     */
    private void startDateLineMoveAnim(float startX) {
        mCurrentIndex = computeCurrentIndex(startX);
        mDateLineMoveAnim = ValueAnimator.ofFloat(startX, getBreathCircleX(mCurrentIndex));
        mDateLineMoveAnim.setDuration(400);
        mDateLineMoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentSelectX = (float) animation.getAnimatedValue();
                if (mCurrentSelectX == getBreathCircleX(mCurrentIndex)) {
                    mCurrentSelectY = getBreathCircleY(mCurrentIndex);
                    mBreathOutCircle.centerX = mCurrentSelectX;
                    mBreathOutCircle.centerY = mCurrentSelectY;

                    mBreathInCircle.centerX = mCurrentSelectX;
                    mBreathInCircle.centerY = mCurrentSelectY;
                    mIsDateLineMoving = false;
                }
                invalidate();
            }
        });
        mDateLineMoveAnim.start();
        // This flag keeps onDrawBreathCircle from drawing until the listener clears it.
        mIsDateLineMoving = true;
    }

    /**
     * Drives setPhase through the Phase property from 0 to mXValueCount - 1 over 1300 ms.
     */
    private void startTrendLineAnim() {
        ObjectAnimator trendLineAnimator = ObjectAnimator.ofFloat(this,
                "Phase", 0, mXValueCount - 1);
        trendLineAnimator.setDuration(1300);
        trendLineAnimator.start();
        trendLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Truncating the value and adding 1 counts the points reached; only the final
                // value 6 gives mXValueCount, which ends the reveal and enables touch and the
                // later draw steps.
                mTrendLineAnimIndex = (int) (float) animation.getAnimatedValue() + 1;
                if (mTrendLineAnimIndex == mXValueCount) {
                    mIsEndTrendLineAnim = true;
                    mIsStartTrendLineAnim = false;
                }
            }
        });
        // Keeps onDrawTrendChart from measuring and starting the reveal again on the following
        // frames.
        mIsStartTrendLineAnim = true;
    }

    /**
     * Derives the layout coordinates from the measured size and the dp values set in init; the
     * draw steps and touch handling depend on them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mBalanceNumberX = mLeftPadding;
        mBalanceNumberY = mTopPadding + mNumberTextHeight;  //计算基于文字底部
        mBalanceLabelX = mLeftPadding;
        mBalanceLabelY = mBalanceNumberY + mLableMarginTop + mLabelTextHeight;//计算基于文字底部

        mProportionNumberY = mTopPadding + mNumberTextHeight; //计算基于文字底部
        mProportionLabelY = mProportionNumberY + mLableMarginTop + TextMeasureUtil.getTextHeight(mTopLabelPaint); //计算基于文字底部

        mYAxisX = mLeftPadding;
        mYAxisMax = mBalanceLabelY + mYMaxMarginTop;
        // Baseline of the bottom Y label, set above the X labels and their margin.
        mYAxisMin = mHeight - mBottomPadding - mXAxisTextHeight - mYMinMarginBottom;  //计算基于底部
        mYAxisMarginTop = (mYAxisMin - mYAxisMax - mYAxisTextHeight * 3) / 2;

        mXAxisFirstX = mLeftPadding + mXFirstMarginLeft;
        mXAxisLastX = mWidth - mRightPadding - mXAxisTextWidth;
        //绘图区左右边界就取这两个坐标
        mXAxisLeft = mXAxisFirstX;
        mXAxisRight = mWidth - mRightPadding;
        //基于文字底部
        mXAxisY = mHeight - mBottomPadding;
        // Seven slots run from mXAxisFirstX to mXAxisLastX plus one slot width, leaving six gaps.
        // Example: first 100, last 700 and width 20 give a gap of 80, a step of 100, and point
        // centres at 110, 210 and so on up to 710.
        mXAxisMarginLeft = (mXAxisLastX - mXAxisFirstX - mXAxisTextWidth * 6) / 6;

        // The bubble spans the X label height, plus padding above and below the label baseline.
        mBubbleStartY = mXAxisY - mXAxisTextHeight - mBubblePaddingTop;
        mBubbleEndY = mXAxisY + mBubblePaddingBottom;

        // The plot area lies between the first label and the right padding, below the balance
        // label and above the X labels, with a margin on each of those two sides.
        mTrendChartRectF = new RectF();
        mTrendChartRectF.left = mXAxisLeft;
        mTrendChartRectF.top = mBalanceLabelY + mTrendMarginTop;
        mTrendChartRectF.right = mXAxisRight;
        mTrendChartRectF.bottom = mHeight - mBottomPadding - mXAxisTextHeight - mTrendMarginBottom;
    }

    /**
     * Touch is refused until the reveal has ended. A press inside the plot area keeps the parent
     * from intercepting; a move that stays within 30 pixels of the line drags the line and updates
     * the selected point, while any other move hands the gesture back to the parent. Release
     * always snaps to the nearest point and cancel does so only after a drag; both first end the
     * pulse so that it restarts after the slide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsEndTrendLineAnim) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isContainsTrendChart(event.getX(), event.getY())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isPressDateLine(event.getX(), event.getY())) {
                    // mCurrentSelectX moves with the finger, so the 30 pixel window in
                    // isPressDateLine follows the drag.
                    mCurrentSelectX = event.getX();
                    mCurrentIndex = computeCurrentIndex(event.getX());
                    isTouching = true;
                    mIsDateLineMoving = true;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
                if (isTouching) {
                    if (mBreathCircleAnimSet != null && mBreathCircleAnimSet.isRunning()) {
                        mBreathCircleAnimSet.end();
                    }
                    // A slide that is already running is left to finish.
                    if (mDateLineMoveAnim == null || !mDateLineMoveAnim.isRunning()) {
                        startDateLineMoveAnim(event.getX());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mBreathCircleAnimSet != null && mBreathCircleAnimSet.isRunning()) {
                    mBreathCircleAnimSet.end();
                }
                if (mDateLineMoveAnim == null || !mDateLineMoveAnim.isRunning()) {
                    startDateLineMoveAnim(event.getX());
                }
                break;
            default:
                return true;
        }
        isTouching = false;
        return true;
    }

    /**
     * 暴露接口
     */
    public void setData(List<AmountEntry> nodes) {
        // Needs at least mXValueCount + 1 entries, oldest first. The list itself is kept, so later
        // changes to it reach drawing but not the Y range or rates computed here. Clearing
        // mIsEndTrendLineAnim makes the next draw replay the reveal when none is running;
        // mCurrentIndex is kept.
        if (nodes == null) {
            return;
        }
        mNodes = nodes;
        computeMaxMinValue();
        computeGrowthRate();
        mIsEndTrendLineAnim = false;
        //出现日期线绘制动画的时候，某个状态下结束当前动画，重新开始
        if (mDateLineDrawAnim != null && mDateLineDrawAnim.isRunning()) {
            mDateLineDrawAnim.end();
            mDateLineDrawAnim = null;
        }
        // Ending and dropping the pulse makes onDrawBreathCircle build a new one around the
        // circles it recreates.
        if (mBreathCircleAnimSet != null) {
            mBreathCircleAnimSet.end();
            mBreathCircleAnimSet = null;
        }
        // The slide is ended while the breath circles still exist, because its update listener
        // writes to them.
        if (mDateLineMoveAnim != null && mDateLineMoveAnim.isRunning()) {
            mIsDateLineMoving = false;
            mDateLineMoveAnim.end();
        }
        // Nulling the circles makes the next draw re-create them at the selected point's new
        // position.
        mBreathOutCircle = null;
        mBreathInCircle = null;
        invalidate();
    }

    /**
     * Called by the animator in startTrendLineAnim through the Phase property name.
     */
    @SuppressWarnings("unused")
    public void setPhase(float phase) {
        mPhase = phase;
        // The final value comes after the update listener has ended the reveal, and shows the whole line.
        if (mIsStartTrendLineAnim || mIsEndTrendLineAnim) {
            mTrendLinePaint.setPathEffect(createDashPathEffect(mTrendLineLength, mPhase));
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDrawBreathCircle restarts the set on the next draw after reattach.
        if (mBreathCircleAnimSet != null) {
            mBreathCircleAnimSet.cancel();
        }
    }

}
