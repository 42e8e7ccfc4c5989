package com.velrodor.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date texts of the quote screens: prices at a stock's precision, ratios, and large volumes
 * and amounts with the units 万 (1e4) and 亿 (1e8). "--" stands for a value that is not a number.
 */
public final class NumberFormatUtil {

    private static final String NONE = "--";

    private NumberFormatUtil() {
    }

    private static boolean bad(double v) {
        return Double.isNaN(v) || Double.isInfinite(v);
    }

    /** v with digits decimals (at least 0). */
    public static String format(double v, int digits) {
        if (bad(v)) {
            return NONE;
        }
        return String.format(Locale.US, "%." + Math.max(0, digits) + "f", v);
    }

    public static String formatDecimal(double v, int digits) {
        return format(v, digits);
    }

    public static String formatFixed(double v, int digits) {
        return format(v, digits);
    }

    public static String formatPrice(double price, int precise) {
        return format(price, precise);
    }

    public static String formatTwoDecimals(double v) {
        return format(v, 2);
    }

    public static String formatNumber(double v) {
        return formatWithUnit(v, 2);
    }

    public static String formatNumber(double v, int digits) {
        return format(v, digits);
    }

    /** v with a leading "+" when positive. */
    public static String formatSigned(double v, int digits, boolean withSign) {
        String text = format(v, digits);
        return withSign && v > 0 && !bad(v) ? "+" + text : text;
    }

    public static String formatSignedDecimal(double v, int digits, boolean withSign) {
        return formatSigned(v, digits, withSign);
    }

    public static String formatPriceWithSign(double v, int precise, boolean withSign) {
        return formatSigned(v, precise, withSign);
    }

    public static String formatChangeValue(double v, int precise, boolean withSign) {
        return formatSigned(v, precise, withSign);
    }

    /** A change ratio given as a fraction, as the trend chart computes it (0.0125 -> "+1.25%"). */
    public static String formatChangeRatio(double fraction, boolean withSign) {
        return formatPercent(fraction, withSign);
    }

    /** A fraction as percent (0.0125 -> "1.25%"). */
    public static String formatPercent(double fraction) {
        return formatPercent(fraction, false);
    }

    public static String formatPercent(double fraction, boolean withSign) {
        return bad(fraction) ? NONE : formatSigned(fraction * 100, 2, withSign) + "%";
    }

    /** A ratio already in percent (turnover, swing): "3.20%". */
    public static String formatRatio(double percent) {
        return bad(percent) ? NONE : format(percent, 2) + "%";
    }

    /** Large values with 万/亿. */
    public static String formatWithUnit(double v) {
        return formatWithUnit(v, 2);
    }

    public static String formatWithUnit(double v, int digits) {
        if (bad(v)) {
            return NONE;
        }
        double a = Math.abs(v);
        if (a >= 1e8) {
            return format(v / 1e8, digits) + "亿";
        }
        if (a >= 1e4) {
            return format(v / 1e4, digits) + "万";
        }
        return v == Math.rint(v) ? String.valueOf((long) v) : format(v, digits);
    }

    public static String formatAmount(double v) {
        return formatWithUnit(v, 2);
    }

    public static String formatAmount(double v, int digits) {
        return formatWithUnit(v, digits);
    }

    public static String formatLargeNumber(double v) {
        return formatWithUnit(v, 2);
    }

    /** A volume in hands (lots). */
    public static String formatVolume(double v) {
        return formatWithUnit(v, 2);
    }

    private static String date(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatTimeOfDay(long time) {
        return date("HH:mm", time);
    }

    public static String formatMonthDay(long time) {
        return date("MM-dd", time);
    }

    public static String formatFullDate(long time) {
        return date("yyyy-MM-dd", time);
    }

    public static String formatFullDateTime(long time) {
        return date("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDateTimeOfYear(long time) {
        return date("MM-dd HH:mm", time);
    }

    public static String formatDateWithYear(long time) {
        return date("yyyy年MM月dd日", time);
    }

    public static String formatDateWithoutYear(long time) {
        return date("MM月dd日", time);
    }
}
