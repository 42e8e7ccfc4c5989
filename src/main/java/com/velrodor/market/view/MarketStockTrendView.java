/*
 * Draws a stock chart split into a main area and a secondary area below it, and leaves the actual
 * painting to a list of TrendIndicator elements. Elements that are a TrendChart or KLineChartView
 * are placed in the main rectangle, and all others go in the secondary one. Data updates are
 * pushed into the elements and trigger a repaint, and range changes from the ViewportController
 * are forwarded to every element. A long press enters cross-hair mode, which reuses the cached
 * background bitmap while foregrounds and cross lines follow the finger. onFinishInflate must run
 * before any element or k-line method, because it creates the controller and the paint.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.chart.KLineChartView;
import com.velrodor.market.view.chart.TrendChart;
import com.velrodor.market.view.chart.TrendIndicator;
import com.velrodor.market.view.chart.ViewportController;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketStockTrendView extends View implements View.OnClickListener, View.OnLongClickListener, ViewportController.OnRangeChangeListener, TrendIndicator.Host {
    /**
     * Fixed when the view is constructed. It picks the main-to-secondary height ratio, is reported
     * by isTouchActive, and blocks the main-area click callback when true.
     */
    private final boolean padMode = MarketUtils.isLandscape(getResources());
    /**
     * Both rectangles are set in onMeasure. All element drawing and all touch-to-area mapping is
     * relative to them.
     */
    public final Rect mainRect = new Rect();
    public final Rect viceRect = new Rect();

    private Callback2 callback;

    /**
     * Holds every element's background overlay. It is left untouched during cross mode, so finger
     * moves only redraw the foregrounds.
     */
    private Bitmap buffer;
    private final Canvas bufferCanvas = new Canvas();
    private Paint paint;
    private final Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private final PointF touchPoint = new PointF();
    /**
     * crossing stays true while the cross-hair is shown. longPressing is true only from the long
     * click until the finger lifts, and only then do moves update the cross.
     */
    private boolean crossing;
    private boolean longPressing;
    /**
     * Decimal precision taken from the latest market data and handed to elements through
     * getPrecise.
     */
    private int precise;

    private ViewportController controller;
    private final List<TrendIndicator> elements = new ArrayList<>();

    /**
     * Posted five seconds after a touch ends in cross mode. It is removed again by a tap or a new
     * long press.
     */
    private final Runnable resetCrossRunnable = new ResetCrossRunnable(this);

    public MarketStockTrendView(Context context) {
        this(context, null);
    }

    public MarketStockTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        controller = new ViewportController();
        controller.setListener(this);

        setOnLongClickListener(this);
        setOnClickListener(this);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Also leaves cross mode. Because the list is already empty, no element flags change; only the
     * callback and the repaint run.
     */
    public void clearElements() {
        elements.clear();
        setCrossState(false);
    }

    /**
     * A duplicate indicator is not added again, but the controller is still reapplied to every
     * element, not only the new one.
     */
    public void addElement(TrendIndicator indicator) {
        if (!elements.contains(indicator)) {
            elements.add(indicator);
        }
        for (TrendIndicator item : elements) {
            controller.applyTo(item);
        }
    }

    public void setPrecise(int precise) {
        if (precise == this.precise) {
            return;
        }
        this.precise = precise;
        // Repaints are skipped while crossing. The next cross move or the exit from cross mode
        // repaints instead.
        if (!crossing) {
            invalidate();
        }
    }

    public void updateMinuteData(UPMarketData data, int type, List<UPMarketMinuteData> list) {
        if (data == null) {
            return;
        }
        // Null data is ignored. The type and list go unchanged to each element, together with the
        // set code.
        this.precise = data.precise;

        for (TrendIndicator element : elements) {
            element.updateTradePeriod(type, list, data.setCode);
        }
        if (!crossing) {
            invalidate();
        }
    }

    public void updateKLineData(UPMarketData data, int type, List<UPMarketKLineData> list) {
        if (data == null) {
            return;
        }
        // A null list counts as zero data points for the viewport.
        controller.setDataCount(list != null ? list.size() : 0);
        this.precise = data.precise;

        for (TrendIndicator element : elements) {
            element.setDataCount(type, list);
        }

        if (!crossing) {
            invalidate();
        }
    }

    public void updateDDEData(UPMarketData data, List<UPMarketDDEData> list) {
        if (data == null) {
            return;
        }

        this.precise = data.precise;

        for (TrendIndicator element : elements) {
            element.onDdeData(list, data.circulationStocks);
        }

        if (!crossing) {
            invalidate();
        }
    }

    public void recycleBitmap() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
        bufferCanvas.setBitmap(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mainViceMargin = getResources().getDimensionPixelSize(R.dimen.market_stock_trend_main_vice_margin);
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mainViceMargin;
        // Heights are split by ratio and the cast truncates, so any remainder goes to the
        // secondary area. For example, with 0.7 a content height of 500 px gives a main height of
        // 350 and a secondary height of 150.
        int mainHeight = (int) (contentHeight * (padMode ? 0.665158371f : 0.7f));
        int viceHeight = contentHeight - mainHeight;

        mainRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getPaddingTop() + mainHeight);
        // The secondary rect is anchored to the bottom padding, so its top works out to the main
        // bottom plus mainViceMargin. The gap between the two areas is exactly that margin.
        viceRect.set(getPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - viceHeight, getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    public boolean isTouchActive() {
        return padMode;
    }

    @Override
    public boolean isTouchDown() {
        return crossing;
    }

    @Override
    public int getMainMarginTop() {
        return mainRect.top;
    }

    @Override
    public int getMainViceMargin() {
        return viceRect.top - mainRect.bottom;
    }

    @Override
    public float getRealTouchX() {
        return touchPoint.x - mainRect.left;
    }

    /**
     * Returns the touch y relative to the top of whichever area the indicator draws in.
     */
    @Override
    public float getIndicatorY(TrendIndicator indicator) {
        if (indicator instanceof TrendChart || indicator instanceof KLineChartView) {
            return touchPoint.y - mainRect.top;
        }
        return touchPoint.y - viceRect.top;
    }

    @Override
    public int getPrecise() {
        return precise;
    }

    private boolean isInMainArea() {
        return mainRect.contains((int) touchPoint.x, (int) touchPoint.y);
    }

    private boolean isInViceArea() {
        return viceRect.contains((int) touchPoint.x, (int) touchPoint.y);
    }

    /**
     * A tap while crossing cancels the pending exit and leaves cross mode at once. Otherwise the
     * tap is routed by the last recorded touch point, and main-area taps are reported only when
     * padMode is false.
     */
    @Override
    public void onClick(View v) {
        if (crossing) {
            removeCallbacks(resetCrossRunnable);
            setCrossState(false);
        } else if (isInMainArea()) {
            if (callback != null && !padMode) {
                callback.onMainAreaClick();
            }
        } else if (isInViceArea()) {
            if (callback != null) {
                callback.onViceAreaClick();
            }
        }
    }

    /**
     * Enters cross mode at the current touch point and sends the first set of markers. Returning
     * true consumes the long click, so no click fires when the finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        longPressing = true;

        // 禁止父视图拦截此视图的触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        // Drops any exit still pending from an earlier cross session, so it cannot end this one.
        removeCallbacks(resetCrossRunnable);
        setCrossState(true);
        notifyCrossValue();

        return true;
    }

    /**
     * Does nothing when the state is unchanged, so the callback fires only on real transitions.
     * While crossing, main-area elements lose flag 4 and secondary elements gain flag 16; leaving
     * cross mode reverses both.
     */
    final void setCrossState(boolean crossing) {
        if (this.crossing == crossing) {
            return;
        }
        this.crossing = crossing;
        if (callback != null) {
            callback.onCrossStateChanged(crossing);
        }
        for (TrendIndicator element : elements) {
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                if (crossing) {
                    element.removeFlag(4);
                } else {
                    element.addFlag(4);
                }
            } else {
                if (crossing) {
                    element.addFlag(16);
                } else {
                    element.removeFlag(16);
                }
            }
        }
        invalidate();
    }

    /**
     * Only the first main-area element supplies markers, computed for the main width. Nothing is
     * sent when there is no callback or no such element.
     */
    private void notifyCrossValue() {
        if (callback == null) {
            return;
        }
        for (TrendIndicator element : elements) {
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                List<MarketStockTrendExtraView.TrendItem> list = element.getMarkers(mainRect.width());
                callback.onExtraDataChanged(list);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records every down and move position. It pushes markers and repaints only during a long
        // press.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                touchPoint.set(event.getX(), event.getY());
                if (longPressing) {
                    notifyCrossValue();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 允许父视图重新拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(false);
                longPressing = false;
                if (crossing) {
                    // Lifting or cancelling while crossing arms the five-second automatic exit.
                    postDelayed(resetCrossRunnable, 5000);
                }
                break;
            }
        }
        // Delegates to View so that click and long-click detection keep working.
        return super.onTouchEvent(event);
    }

    /**
     * Recreates the bitmap when it is missing, recycled or a different size from the view.
     * Otherwise it wipes the bitmap to transparent with CLEAR and restores the paint's previous
     * transfer mode, so later drawing is unaffected.
     */
    private void prepareBuffer() {
        if (buffer == null || buffer.isRecycled() || getWidth() != buffer.getWidth() || getHeight() != buffer.getHeight()) {
            recycleBitmap();
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            bufferCanvas.setBitmap(buffer);
        } else {
            Xfermode xfermode = paint.getXfermode();
            paint.setXfermode(clearMode);
            bufferCanvas.drawPaint(paint);
            paint.setXfermode(xfermode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn bottom to top: borders, backgrounds, foregrounds, then cross lines. In
        // cross mode the last cached background is reused instead of being rebuilt.
        super.onDraw(canvas);

        drawBorders(canvas, paint);

        if (crossing) {
            if (buffer != null && !buffer.isRecycled()) {
                canvas.drawBitmap(buffer, 0, 0, paint);
            }
        } else {
            prepareBuffer();
            drawBackgrounds(bufferCanvas);
            canvas.drawBitmap(buffer, 0, 0, paint);
        }

        drawForegrounds(canvas);

        if (crossing) {
            drawCrossLines(canvas, paint);
        }
    }

    private void drawBorders(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.market_stock_trend_border_color));
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mainRect, this.paint);
        canvas.drawRect(viceRect, this.paint);
        // Puts the shared paint back to fill after stroking the borders.
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawBackgrounds(Canvas canvas) {
        for (TrendIndicator element : elements) {
            // Each element draws in coordinates local to its area. The canvas is translated to
            // that area's top-left corner and restored afterwards, so the next element starts from
            // the view origin.
            canvas.save();
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                canvas.translate(mainRect.left, mainRect.top);
                element.drawOverlay(canvas, paint, mainRect.width(), mainRect.height());
            } else {
                canvas.translate(viceRect.left, viceRect.top);
                element.drawOverlay(canvas, paint, viceRect.width(), viceRect.height());
            }
            canvas.restore();
        }
    }

    private void drawForegrounds(Canvas canvas) {
        for (TrendIndicator element : elements) {
            canvas.save();
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                canvas.translate(mainRect.left, mainRect.top);
                element.drawIndicator(canvas, paint, mainRect.width(), mainRect.height());
            } else {
                canvas.translate(viceRect.left, viceRect.top);
                element.drawIndicator(canvas, paint, viceRect.width(), viceRect.height());
            }
            canvas.restore();
        }
    }

    private void drawCrossLines(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.market_stock_trend_cross_color));
        paint.setStrokeWidth(1f);

        // Clamps the stored touch point itself, so later clicks and cross moves also see the
        // clamped position.
        if (touchPoint.x < mainRect.left) {
            touchPoint.x = mainRect.left;
        } else if (touchPoint.x > mainRect.right) {
            touchPoint.x = mainRect.right;
        }

        if (touchPoint.y < mainRect.top) {
            touchPoint.y = mainRect.top;
        } else if (touchPoint.y > viceRect.bottom) {
            touchPoint.y = viceRect.bottom;
        } else if (touchPoint.y > mainRect.bottom && touchPoint.y < viceRect.top) {
            if (touchPoint.y < mainRect.bottom + getMainViceMargin() / 2) {
                touchPoint.y = mainRect.bottom;
            } else {
                touchPoint.y = viceRect.top;
            }
        }

        // The horizontal line always spans the main rect's width, at the clamped y in either area.
        float y = touchPoint.y;
        canvas.drawLine(mainRect.left, y, mainRect.right, y, paint);

        y = mainRect.top;
        float toy = mainRect.bottom;
        // The vertical line uses the x the main element snaps to. It is drawn through both areas
        // but skips the gap.
        float x = getCrossX(touchPoint.x);
        canvas.drawLine(x, y, x, toy, paint);
        canvas.drawLine(x, viceRect.top, x, viceRect.bottom, paint);

        // A y exactly on mainRect.bottom counts as the main area.
        drawCrossLabel(canvas, paint, touchPoint.y <= mainRect.bottom);
    }

    /**
     * Asks the first main-area element for its x within the main width. A negative answer, or no
     * such element, falls back to the clamped touch x.
     */
    private float getCrossX(float defValue) {
        for (TrendIndicator element : elements) {
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                float x = element.getValueAt(mainRect.width());
                if (x < 0) {
                    return defValue;
                }
                return mainRect.left + x;
            }
        }
        return defValue;
    }

    /**
     * Draws one value label, from the first element belonging to the area that holds the cross, in
     * that area's coordinates. Elements of the other area are skipped.
     */
    private void drawCrossLabel(Canvas canvas, Paint paint, boolean inMainArea) {
        for (TrendIndicator element : elements) {
            if (element instanceof TrendChart || element instanceof KLineChartView) {
                if (!inMainArea) {
                    continue;
                }
                canvas.save();
                canvas.translate(mainRect.left, mainRect.top);
                element.drawValueLabel(canvas, paint, mainRect.height());
                canvas.restore();

                break;
            } else {
                if (inMainArea) {
                    continue;
                }
                canvas.save();
                canvas.translate(viceRect.left, viceRect.top);
                element.drawValueLabel(canvas, paint, viceRect.height());
                canvas.restore();

                break;
            }
        }
    }

    /**
     * Forwards the viewport's new range and scale to every element and repaints, even while
     * crossing.
     */
    @Override
    public void onRangeChanged(int start, int end, float scale) {
        for (TrendIndicator element : elements) {
            element.setRange(start, end, scale);
        }
        invalidate();
    }

    public Bundle getDisplayArguments() {
        Bundle b = new Bundle();
        // These keys are the ones setDisplayArguments reads back, so a saved viewport can be
        // restored.
        b.putInt("start_index", controller.getDisplayStart());
        b.putInt("end_index", controller.getDisplayEnd());
        b.putFloat("scale", controller.getScale());
        return b;
    }

    public void setDisplayArguments(Bundle b) {
        if (b == null) {
            return;
        }
        // Missing keys default to index 0 for both ends and a scale of 1.
        controller.setDisplayIndex(b.getInt("start_index", 0), b.getInt("end_index", 0), b.getFloat("scale", 1f));
    }

    public void updateIndexData(UPMarketData data, boolean isShanghai, List<UPMarketIndexData> list) {
        if (data == null) {
            return;
        }
        this.precise = data.precise;

        for (TrendIndicator element : elements) {
            // Shanghai data goes to elements whose isSupported is true; other data goes to those
            // where it is false.
            if (isShanghai && element.isSupported() || !isShanghai && !element.isSupported()) {
                element.onIndexData(list);
            }
        }
        if (!crossing) {
            invalidate();
        }
    }

    /**
     * Implemented by the owner to receive cross markers, cross state changes, and taps on either
     * area.
     */
    public interface Callback2 {

        void onExtraDataChanged(List<MarketStockTrendExtraView.TrendItem> items);

        void onCrossStateChanged(boolean value);

        void onMainAreaClick();

        void onViceAreaClick();
    }
}
