/*
 * Caches colours and pixel sizes read from app resources in static fields that every chart shares.
 * Each getter reads its resource the first time it sees 0 in the field and afterwards returns the
 * stored value. Once stored, a value stays the same whatever Context later callers pass. A
 * resource whose value is really 0, such as a fully transparent black colour, is never stored as
 * cached and is read again on every call. Dimension getters return whole pixels from
 * getDimensionPixelSize, and colour getters return packed ARGB ints.
 */
package com.velrodor.market.view.chart;

import android.content.Context;

import com.velrodor.upstocksdk.R;

final class TrendResources {

    // 基础数值
    private static int baseTextMargin;
    /**
     * Text colour for legend entries and for the peak-volume label.
     */
    private static int baseTextColor;
    /**
     * Radius of the coloured dots before the MA entries in the VolumeChart legend.
     */
    private static int titleIconRadius;
    /**
     * Gap between a legend dot's right edge and the text that follows it.
     */
    private static int titleIconMargin;
    /**
     * Horizontal gap added after each legend entry's measured text width.
     */
    private static int titleItemMargin;
    /**
     * Text size of the peak-volume label.
     */
    private static int axisTextSize;
    /**
     * Text size of the legend rows.
     */
    private static int titleTextSize;
    private static int titleSmallTextSize;

    /**
     * The 0 check doubles as the "not loaded yet" flag, so a dimension that resolves to 0 pixels
     * is fetched again on every call.
     */
    static int getBaseTextMargin(Context context) {
        if (baseTextMargin == 0) {
            baseTextMargin = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_base_text_margin);
        }
        return baseTextMargin;
    }

    /**
     * Reads the colour only while the field is still 0; after that the stored ARGB value is
     * returned without touching the Context.
     */
    static int getBaseTextColor(Context context) {
        if (baseTextColor == 0) {
            baseTextColor = context.getResources().getColor(R.color.market_stock_base_text_color);
        }
        return baseTextColor;
    }

    /**
     * Drawn as the circle radius in VolumeChart, and the legend text after a dot moves right by
     * twice this value plus the icon margin.
     */
    static int getTitleIconRadius(Context context) {
        if (titleIconRadius == 0) {
            titleIconRadius = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_icon_radius);
        }
        return titleIconRadius;
    }

    static int getTitleIconMargin(Context context) {
        if (titleIconMargin == 0) {
            titleIconMargin = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_icon_margin);
        }
        return titleIconMargin;
    }

    /**
     * The legend draws each entry at the running xOffset, so this spacing adds up across entries:
     * entry n starts after the sum of all earlier widths and margins.
     */
    static int getTitleItemMargin(Context context) {
        if (titleItemMargin == 0) {
            titleItemMargin = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_item_margin);
        }
        return titleItemMargin;
    }

    // 十字光标、坐标尺线条
    private static int crossColor;
    private static int crossRectColor;
    private static int axisLineColor;
    private static int axisTextColor;

    static int getCrossColor(Context context) {
        if (crossColor == 0) {
            crossColor = context.getResources().getColor(R.color.market_stock_trend_cross_color);
        }
        return crossColor;
    }

    static int getCrossRectColor(Context context) {
        if (crossRectColor == 0) {
            crossRectColor = context.getResources().getColor(R.color.market_stock_trend_cross_rect_color);
        }
        return crossRectColor;
    }

    /**
     * Colour of the vertical grid lines drawn by both volume charts.
     */
    static int getAxisLineColor(Context context) {
        if (axisLineColor == 0) {
            axisLineColor = context.getResources().getColor(R.color.market_stock_trend_axis_line_color);
        }
        return axisLineColor;
    }

    static int getAxisTextColor(Context context) {
        if (axisTextColor == 0) {
            axisTextColor = context.getResources().getColor(R.color.market_stock_trend_axis_text_color);
        }
        return axisTextColor;
    }

    // 走势线条
    private static int nowPriceLineColor;
    private static int avgPriceLineColor;
    private static int nowPriceShaderStart;
    private static int nowPriceShaderEnd;

    static int getNowPriceLineColor(Context context) {
        if (nowPriceLineColor == 0) {
            nowPriceLineColor = context.getResources().getColor(R.color.market_stock_now_price_line_color);
        }
        return nowPriceLineColor;
    }

    static int getAvgPriceLineColor(Context context) {
        if (avgPriceLineColor == 0) {
            avgPriceLineColor = context.getResources().getColor(R.color.market_stock_avg_price_line_color);
        }
        return avgPriceLineColor;
    }

    static int getNowPriceShaderStart(Context context) {
        if (nowPriceShaderStart == 0) {
            nowPriceShaderStart = context.getResources().getColor(R.color.market_stock_now_price_shader_start_color);
        }
        return nowPriceShaderStart;
    }

    static int getNowPriceShaderEnd(Context context) {
        if (nowPriceShaderEnd == 0) {
            nowPriceShaderEnd = context.getResources().getColor(R.color.market_stock_now_price_shader_end_color);
        }
        return nowPriceShaderEnd;
    }

    // 4条均价线
    private static int ma1Color;
    private static int ma2Color;
    private static int ma3Color;
    private static int ma4Color;

    /**
     * Also used as the MA5 dot colour, so the legend dot and its line always match.
     */
    static int getMa1Color(Context context) {
        if (ma1Color == 0) {
            ma1Color = context.getResources().getColor(R.color.market_stock_ma1_color);
        }
        return ma1Color;
    }

    static int getMa2Color(Context context) {
        if (ma2Color == 0) {
            ma2Color = context.getResources().getColor(R.color.market_stock_ma2_color);
        }
        return ma2Color;
    }

    static int getMa3Color(Context context) {
        if (ma3Color == 0) {
            ma3Color = context.getResources().getColor(R.color.market_stock_ma3_color);
        }
        return ma3Color;
    }

    static int getMa4Color(Context context) {
        if (ma4Color == 0) {
            ma4Color = context.getResources().getColor(R.color.market_stock_ma4_color);
        }
        return ma4Color;
    }

    // MACD
    private static int macdColor;
    private static int diffColor;
    private static int deaColor;

    static int getMacdColor(Context context) {
        if (macdColor == 0) {
            macdColor = context.getResources().getColor(R.color.market_stock_macd_color);
        }
        return macdColor;
    }

    static int getDiffColor(Context context) {
        if (diffColor == 0) {
            diffColor = context.getResources().getColor(R.color.market_stock_diff_color);
        }
        return diffColor;
    }

    static int getDeaColor(Context context) {
        if (deaColor == 0) {
            deaColor = context.getResources().getColor(R.color.market_stock_dea_color);
        }
        return deaColor;
    }

    /**
     * Four more series colours, each loaded lazily from its own colour resource.
     */
    private static int dd1Color;
    private static int dd2Color;
    private static int dd3Color;
    private static int dd4Color;

    static int getDd1Color(Context context) {
        if (dd1Color == 0) {
            dd1Color = context.getResources().getColor(R.color.market_stock_dd1_color);
        }
        return dd1Color;
    }

    static int getDd2Color(Context context) {
        if (dd2Color == 0) {
            dd2Color = context.getResources().getColor(R.color.market_stock_dd2_color);
        }
        return dd2Color;
    }

    static int getDd3Color(Context context) {
        if (dd3Color == 0) {
            dd3Color = context.getResources().getColor(R.color.market_stock_dd3_color);
        }
        return dd3Color;
    }

    static int getDd4Color(Context context) {
        if (dd4Color == 0) {
            dd4Color = context.getResources().getColor(R.color.market_stock_dd4_color);
        }
        return dd4Color;
    }

    /**
     * Size in whole pixels, from the same 0-means-unloaded pattern as the margins.
     */
    static int getAxisTextSize(Context context) {
        if (axisTextSize == 0) {
            axisTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_axis_text_size);
        }
        return axisTextSize;
    }

    /**
     * Both legend methods set this size before measuring text, so measured widths and the shared
     * baseline depend on it.
     */
    static int getTitleTextSize(Context context) {
        if (titleTextSize == 0) {
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_text_size);
        }
        return titleTextSize;
    }

    static int getTitleSmallTextSize(Context context) {
        if (titleSmallTextSize == 0) {
            titleSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_small_text_size);
        }
        return titleSmallTextSize;
    }
}
