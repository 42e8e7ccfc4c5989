/*
 * Turns raw market numbers and codes into display text and colors. Color getters load resource
 * colors lazily into static fields, and getChangeColor chooses among them with
 * MarketUtils.compareDouble; several text helpers fall back to "--" when MarketUtils.isAllZero
 * reports a value as zero. Date and time helpers re-punctuate the decimal digits of an int with
 * string inserts, so they depend on the digit count and do no calendar checks.
 */
package com.velrodor.market.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.upstocksdk.R;

/**
 * Number, date and time formatting plus rise/fall colors for market values.
 */
public final class MarketFormatter {

    // Colors are looked up once and cached.
    private static int riseColor;
    private static int equalColor;
    private static int fallColor;

    /**
     * Zero marks the color as not yet loaded, so a resource color that is itself 0 would be read
     * again on each call; the static value is shared by all callers whatever context they pass.
     */
    public static int getRiseColor(Context context) {
        if (riseColor == 0) {
            riseColor = context.getResources().getColor(R.color.up_base_ui_rise_color);
        }
        return riseColor;
    }

    public static int getEqualColor(Context context) {
        if (equalColor == 0) {
            equalColor = context.getResources().getColor(R.color.up_base_ui_equal_color);
        }
        return equalColor;
    }

    public static int getFallColor(Context context) {
        if (fallColor == 0) {
            fallColor = context.getResources().getColor(R.color.up_base_ui_fall_color);
        }
        return fallColor;
    }

    /**
     * Compares against 0.0, so the sign of value alone picks rise, fall or equal.
     */
    public static int getChangeColor(Context context, double value) {
        return getChangeColor(context, value, 0.0);
    }

    /**
     * A null context yields 0 instead of a color; values within 1e-6 of base get the equal color.
     */
    public static int getChangeColor(Context context, double value, double base) {
        if (context == null) {
            return 0;
        }
        int cmp = MarketUtils.compareDouble(value, base);
        if (cmp > 0) {
            return getRiseColor(context);
        }
        if (cmp < 0) {
            return getFallColor(context);
        }
        return getEqualColor(context);
    }

    /**
     * Null and empty strings both become "--".
     */
    public static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * A price within 1e-6 of zero is shown as "--" instead of being formatted.
     */
    public static String formatPrice(double price, int precise) {
        return MarketUtils.isAllZero(price) ? "--" : NumberFormatUtil.formatDecimal(price, precise);
    }

    /**
     * Only base decides the dash; value and reference pass on to formatPercentWithReference
     * unchanged.
     */
    public static String formatPercentOrDash(double value, double reference, double base) {
        return MarketUtils.isAllZero(base) ? "--" : formatPercentWithReference(value, reference);
    }

    /**
     * reference only gates the dash; the text itself is built from price alone by
     * NumberFormatUtil.formatSignedDecimal.
     */
    public static String formatPriceWithReference(double price, int precise, double reference) {
        return MarketUtils.isAllZero(reference) ? "--" : NumberFormatUtil.formatSignedDecimal(price, precise, true);
    }

    /**
     * A value within 1e-6 of zero always gets the equal color whatever reference is; otherwise the
     * usual comparison against reference applies.
     */
    public static int getChangeColorOrEqual(Context context, double value, double reference) {
        return MarketUtils.isAllZero(value) ? getEqualColor(context) : getChangeColor(context, value, reference);
    }

    /**
     * Negative ratios show the loss string; zero and positive ones get two decimals.
     */
    public static String formatPeRatio(Context context, double pe) {
        if (pe < 0.0) {
            return context.getString(R.string.up_market_stock_pe_ratio_loss);
        }
        return NumberFormatUtil.formatDecimal(pe, 2);
    }

    public static String formatTwoDecimals(double value) {
        return NumberFormatUtil.formatDecimal(value, 2);
    }

    /**
     * When the percentage text is exactly "0.00%", a positive or negative reference prefixes "+"
     * or "-" so a direction still shows; a reference of exactly 0.0 leaves it bare.
     */
    public static String formatPercentWithReference(double value, double reference) {
        String result = NumberFormatUtil.formatPercent(value, true);
        if ("0.00%".equals(result)) {
            if (reference > 0.0) {
                result = "+" + result;
            } else if (reference < 0.0) {
                result = "-" + result;
            }
        }
        return result;
    }

    /**
     * Codes 1 to 5 are checked before the block codes 6, 7 and 8; unknown codes give an empty
     * string.
     */
    public static String getCategoryName(Context context, int category) {
        if (category == 1) {
            return context.getString(R.string.up_market_stock_category_sz_a);
        }
        if (category == 2) {
            return context.getString(R.string.up_market_stock_category_sz_b);
        }
        if (category == 3) {
            return context.getString(R.string.up_market_stock_category_sh_a);
        }
        if (category == 4) {
            return context.getString(R.string.up_market_stock_category_sh_b);
        }
        if (category == 5) {
            return context.getString(R.string.up_market_stock_category_index);
        }
        if (isBlockCategory(category)) {
            return context.getString(R.string.up_market_stock_category_block);
        }
        if (category == 17) {
            return context.getString(R.string.up_market_stock_category_bond);
        }
        if (category == 13) {
            return context.getString(R.string.up_market_stock_category_future);
        }
        if (category == 9) {
            return context.getString(R.string.up_market_stock_category_fund);
        }
        if (category == 10 || category == 11) {
            return context.getString(R.string.up_market_stock_category_hk);
        }
        if (category == 12) {
            return context.getString(R.string.up_market_stock_category_us);
        }
        if (category == 14) {
            return context.getString(R.string.up_market_stock_category_metal);
        }
        if (category == 15) {
            return context.getString(R.string.up_market_stock_category_foreign);
        }
        if (category == 16) {
            return context.getString(R.string.up_market_stock_category_xsb);
        }
        if (category == 18) {
            return context.getString(R.string.up_market_stock_category_szb);
        }
        return "";
    }

    /**
     * Codes 1 to 8 map to currency strings; anything else gives "--".
     */
    public static String getCoinName(Context context, int coin) {
        if (coin == 1) {
            return context.getString(R.string.up_market_stock_coin_rmb);
        }
        if (coin == 2) {
            return context.getString(R.string.up_market_stock_coin_hkd);
        }
        if (coin == 3) {
            return context.getString(R.string.up_market_stock_coin_usd);
        }
        if (coin == 4) {
            return context.getString(R.string.up_market_stock_coin_jpy);
        }
        if (coin == 5) {
            return context.getString(R.string.up_market_stock_coin_gbp);
        }
        if (coin == 6) {
            return context.getString(R.string.up_market_stock_coin_eur);
        }
        if (coin == 7) {
            return context.getString(R.string.up_market_stock_coin_chf);
        }
        if (coin == 8) {
            return context.getString(R.string.up_market_stock_coin_cad);
        }
        return "--";
    }

    /**
     * Several status codes share one string, such as 1 and 19; unmatched codes return null, unlike
     * the empty-string and dash fallbacks elsewhere here, so callers must handle null.
     */
    public static String getTradeStatusName(Context context, int status) {
        if (status == 1 || status == 19) {
            return context.getString(R.string.up_market_stock_trade_status_closed);
        }
        if (status == 3) {
            return context.getString(R.string.up_market_stock_trade_status_stopped);
        }
        if (status == 2) {
            return context.getString(R.string.up_market_stock_trade_status_auction);
        }
        if (status == 4) {
            return context.getString(R.string.up_market_stock_trade_status_not_open);
        }
        if (status == 5 || status == 13) {
            return context.getString(R.string.up_market_stock_trade_status_waiting);
        }
        if (status == 6) {
            return context.getString(R.string.up_market_stock_trade_status_trading);
        }
        if (status == 7) {
            return context.getString(R.string.up_market_stock_trade_status_am_trading);
        }
        if (status == 8) {
            return context.getString(R.string.up_market_stock_trade_status_pm_trading);
        }
        if (status == 9 || status == 15) {
            return context.getString(R.string.up_market_stock_trade_status_noontime);
        }
        if (status == 10) {
            return context.getString(R.string.up_market_stock_trade_status_temp_stopped);
        }
        if (status == 20 || status == 11 || status == 12) {
            return context.getString(R.string.up_market_stock_trade_status_open_auction);
        }
        if (status == 14 || status == 16 || status == 17 || status == 18 || status == 21 || status == 22) {
            return context.getString(R.string.up_market_stock_trade_status_close_auction);
        }
        if (status == 100) {
            return context.getString(R.string.up_market_stock_trade_status_exited);
        }
        if (status == 101) {
            return context.getString(R.string.up_market_stock_trade_status_suspended);
        }
        if (status == 102) {
            return context.getString(R.string.up_market_stock_trade_status_upcoming);
        }
        return null;
    }

    /**
     * Sums end minus start for each pair, so every inner array needs at least two entries; {{570,
     * 690}, {780, 900}} gives 120 + 120 = 240. The int total is narrowed to short, so totals above
     * 32767 wrap.
     */
    public static short totalMinutes(short[][] minutesList) {
        if (minutesList == null) {
            return 0;
        }
        int total = 0;
        for (short[] minutes : minutesList) {
            total += (minutes[1] - minutes[0]);
        }
        return (short) total;
    }

    /**
     * Convert minute-of-day (e.g. 570 = 09:30) to "HH:MM" format.
     */
    public static String formatMinutes(short minutes) {
        StringBuilder builder = new StringBuilder(5);
        // Hours are taken modulo 24: 1505 minutes gives hour 25 % 24 = 1 and minute 5, formatted
        // "01:05".
        int hour = (minutes / 60) % 24;
        int minute = minutes % 60;
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);
        return builder.toString();
    }

    /**
     * Convert "20240131" to "01-31".
     */
    public static String formatShortDate(int date) {
        StringBuilder builder = new StringBuilder(8);
        builder.append(date);
        // Fewer than eight digits return "00-00"; longer values keep every digit after the fourth,
        // so 123456789 gives "56-789".
        if (builder.length() < 8) {
            return "00-00";
        }
        // 2024|01|31
        builder.delete(0, 4);
        builder.insert(2, "-");  // "01-31"
        return builder.toString();
    }

    /**
     * Convert HHMMSS (e.g. "093000") to "HH:MM:SS".
     */
    public static String formatClockTime(int time) {
        StringBuilder builder = new StringBuilder(8);
        builder.append(time);
        // Fewer than five digits return "00:00:00", and five digits get a leading zero: 93005
        // becomes "093005", then "09:30:05". The second colon goes at 5 because the first one
        // shifted the digits right.
        if (builder.length() < 5) {
            return "00:00:00";
        }
        if (builder.length() == 5) {
            builder.insert(0, "0");
        }
        builder.insert(2, ":");
        builder.insert(5, ":");
        return builder.toString();
    }

    public static String formatDate(int date) {
        StringBuilder builder = new StringBuilder(10);
        builder.append(date);
        if (builder.length() < 8) {
            return "0000-00-00";
        }
        // The second dash sits at 7 because the first one shifted the text; 12345678 becomes
        // "1234-56-78".
        builder.insert(4, "-");
        builder.insert(7, "-");
        return builder.toString();
    }

    public static String formatDateTime(int date, short minutes) {
        StringBuilder builder = new StringBuilder(10);
        builder.append(date);
        if (builder.length() < 8) {
            return "00-00 00:00";
        }
        // Drops the first four digits, adds a dash after the next two, then appends formatMinutes;
        // 12345678 with 570 gives "56-78 09:30".
        builder.replace(0, 4, "");
        builder.insert(2, "-");
        builder.append(" ").append(formatMinutes(minutes));
        return builder.toString();
    }

    /**
     * "SZ", unrecognized markets and null all map to 0, so a result of 0 cannot tell them apart.
     */
    public static int getMarketCode(String market) {
        if ("SZ".equals(market)) {
            return 0;
        }
        if ("SH".equals(market)) {
            return 1;
        }
        if ("HK".equals(market)) {
            return 2;
        }
        return 0;
    }

    public static boolean isIndexCategory(int category) {
        return category == 0 || category == 1;
    }

    /**
     * Codes 6, 7 and 8 count as block categories for getCategoryName and for the label and color
     * lookups in MarketCategoryHelper.
     */
    public static boolean isBlockCategory(int category) {
        return category == 6 || category == 7 || category == 8;
    }
}
