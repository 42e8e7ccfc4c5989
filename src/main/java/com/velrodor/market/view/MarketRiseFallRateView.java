/*
 * Draws a horizontal bar split into three colored segments for the rising, flat and falling
 * counts, each labeled in white with its count. setCounts stores the counts and requests a redraw,
 * and onDraw derives the segment widths from them. The Paint is created in onFinishInflate, so the
 * view has to be inflated from XML before it can draw.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

/**
 * 涨跌比例View。
 *
 */
public class MarketRiseFallRateView extends View {
    private int riseCount;
    private int flatCount;
    private int fallCount;

    private Paint paint;

    public MarketRiseFallRateView(Context context) {
        super(context);
    }

    public MarketRiseFallRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounts(int riseCount, int flatCount, int fallCount) {
        this.riseCount = riseCount;
        this.flatCount = flatCount;
        this.fallCount = fallCount;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_rise_fall_rate_text_size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float riseWidth;
        float fallWidth;
        float flatWidth;

        // Every segment gets 12.5% of the width plus its share of the remaining 62.5%, so the
        // three add up to the full width. With width 400 and counts 60, 10 and 30, the segments
        // are 200, 75 and 125 wide. The floor keeps a zero count wide enough for its label. With
        // no counts at all, each segment gets a third.
        final int totalCount = riseCount + flatCount + fallCount;
        if (totalCount == 0) {
            riseWidth = viewWidth / 3f;
            fallWidth = riseWidth;
            flatWidth = riseWidth;
        } else {
            // Multiplying by the float 0.625f first keeps the division in floating point rather
            // than integer division.
            fallWidth = (0.125f + 0.625f * fallCount / totalCount) * viewWidth;
            riseWidth = (0.125f + 0.625f * riseCount / totalCount) * viewWidth;
            flatWidth = (0.125f + 0.625f * flatCount / totalCount) * viewWidth;
        }

        paint.setColor(MarketFormatter.getRiseColor(getContext()));
        canvas.drawRect(0, 0, riseWidth, viewHeight, paint);

        paint.setColor(MarketFormatter.getEqualColor(getContext()));
        canvas.drawRect(riseWidth, 0, riseWidth + flatWidth, viewHeight, paint);

        paint.setColor(MarketFormatter.getFallColor(getContext()));
        canvas.drawRect(riseWidth + flatWidth, 0, riseWidth + flatWidth + fallWidth, viewHeight, paint);

        paint.setColor(Color.WHITE);
        String riseCounts = String.valueOf(riseCount);
        // MarketRects.sharedRect is overwritten by each measurement, so each width is read right
        // after its own getTextBounds call.
        paint.getTextBounds(riseCounts, 0, riseCounts.length(), MarketRects.sharedRect);
        float tx = (riseWidth - MarketRects.sharedRect.width()) / 2;
        // All three labels share one baseline, half the view height plus half the measured text
        // height, and each is centered horizontally within its own segment.
        float ty = (viewHeight + MarketRects.sharedRect.height()) / 2f;
        canvas.drawText(riseCounts, tx, ty, paint);

        String flatCounts = String.valueOf(flatCount);
        paint.getTextBounds(flatCounts, 0, flatCounts.length(), MarketRects.sharedRect);
        tx = riseWidth + (flatWidth - MarketRects.sharedRect.width()) / 2;
        canvas.drawText(flatCounts, tx, ty, paint);

        String fallCounts = String.valueOf(fallCount);
        paint.getTextBounds(fallCounts, 0, fallCounts.length(), MarketRects.sharedRect);
        tx = riseWidth + flatWidth + (fallWidth - MarketRects.sharedRect.width()) / 2;
        canvas.drawText(fallCounts, tx, ty, paint);
    }
}
