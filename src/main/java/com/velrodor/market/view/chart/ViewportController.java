/*
 * Tracks the visible index window and zoom scale over a data series and tells one listener
 * whenever setDisplayIndex or setDataCount changes them; applyTo copies the window into a
 * TrendIndicator. When data grows, setDataCount keeps the window's distance from the series end;
 * when displayEnd is 0 or beyond the new count, it resets to the last 60 items at the default
 * scale.
 */
package com.velrodor.market.view.chart;

import com.velrodor.base.log.Logger2;

/**
 * 视口控制器<br/>
 * 根据范围或者相关控制缩放显示范围
 */
public final class ViewportController {

    private static final String logTag = ViewportController.class.getSimpleName();

    private int visibleCount = 60;

    private int displayStart;   // 显示的索引开始
    private int displayEnd;     // 显示的索引结束

    private float scale = 1.0f;
    private float defaultScale = 1.0F;

    private float itemScale = 1.0F;
    private int dataCount;
    private OnRangeChangeListener listener;

    /**
     * 设置显示范围
     *
     * @param start 显示索引开始
     * @param end   显示索引结束
     * @param scale 显示缩放级别
     */
    public void setDisplayIndex(int start, int end, float scale) {
        // An empty window is rejected, and an unchanged one skips logging and the listener.
        if (start == end) return;
        if (displayStart == start && displayEnd == end && this.scale == scale)
            return;

        Logger2.debug(null, logTag, "setDisplayIndex start = " + start + " end = " + end + " scale = " + scale);

        this.displayStart = start;
        this.displayEnd = end;
        this.scale = scale;
        if (listener != null) listener.onRangeChanged(displayStart, displayEnd, scale);
    }

    public void applyTo(TrendIndicator indicator) {
        indicator.setRange(displayStart, displayEnd, scale);
    }


    public void setListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示起始索引
     *
     * @return index
     */
    public int getDisplayStart() {
        return displayStart;
    }

    /**
     * 显示结束索引
     *
     * @return index
     */
    public int getDisplayEnd() {
        return displayEnd;
    }

    /**
     * @return 显示缩放级别
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置数据数量
     *
     * @param count 数据数量
     */
    public void setDataCount(int count) {
        // Zero or an unchanged count is ignored and fires no callback.
        if (count == 0 || this.dataCount == count) return;

        this.itemScale = Math.min(60.0F / count, 1.0f);
        if (displayEnd != 0 && displayEnd <= count) {
            // Growth keeps the gap to the end, e.g. count 100 to 110 with end 90 gives end 100
            // and, at scale 1, start 40; other cases where displayEnd still fits leave the window
            // unchanged.
            if (this.dataCount > 0 && this.dataCount < count) {
                int steps = getVisibleSteps(scale);
                this.displayEnd = count - (this.dataCount - this.displayEnd); // 保持显示结束位置距末尾的距离不变
                this.displayStart = Math.max(0, this.displayEnd - steps);
            }
        } else {
            this.displayEnd = Math.max(0, count); // 显示到最后一条
            this.displayStart = Math.max(0, this.displayEnd - 60); // 默认显示60条
            this.scale = defaultScale;
        }
        this.dataCount = count;
        // visibleCount is the window size capped by the count.
        this.visibleCount = Math.min(this.displayEnd - this.displayStart, dataCount);
        if (listener != null) listener.onRangeChanged(displayStart, displayEnd, scale);
    }

    private int getVisibleSteps(float scale) {
        // The divisor is capped at 2, e.g. scale 0.5 gives 120 steps and scale 3 gives 30.
        return Math.round(60.0F / (scale > 2 ? 2.0f : scale));
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(int start, int end, float scale);
    }
}
