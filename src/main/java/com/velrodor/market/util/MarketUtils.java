/*
 * Static numeric and parsing helpers for the market package: tolerance-based comparison of
 * doubles, extremes over varargs, relative timestamp text and a small key=value parser. The 1e-6
 * tolerance in isAllZero and compareDouble is what MarketFormatter and the trade adapter use to
 * treat near-zero values as zero.
 */
package com.velrodor.market.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velrodor.base.util.NumberFormatUtil;

import java.util.Calendar;
import java.util.HashMap;

public final class MarketUtils {

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Each value must lie strictly inside (-1e-6, 1e-6); an empty argument list returns true.
     */
    public static boolean isAllZero(double... values) {
        for (double v : values) {
            if (v >= 1.0E-6 || v <= -1.0E-6) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(double d1, double d2) {
        return compareDouble(d1, d2) == 0;
    }

    /**
     * base seeds the result, so calling with no extra values returns base.
     */
    public static double maxOf(double base, double... values) {
        double max = base;
        for (double v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    public static double minOf(double base, double... values) {
        double min = base;
        for (double v : values) {
            if (v < min) {
                min = v;
            }
        }
        return min;
    }

    /**
     * Only values above zero can replace base, so base comes back unchanged when no positive value
     * is smaller, even if base itself is zero or negative.
     */
    public static double minPositiveOf(double base, double... values) {
        double min = base;
        for (double v : values) {
            if (v > 0.0 && v < min) {
                min = v;
            }
        }
        return min;
    }

    /**
     * Compares year, then day of year, in the default calendar; a timestamp from today gets only
     * the time of day.
     */
    public static String formatRelativeTime(long timestamp) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        if (target.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            return NumberFormatUtil.formatFullDateTime(timestamp);
        }
        if (target.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            return NumberFormatUtil.formatDateTimeOfYear(timestamp);
        }
        return NumberFormatUtil.formatTimeOfDay(timestamp);
    }

    /**
     * Strips every brace, then repeatedly takes the text before the first "=" as key and the text
     * up to the first "," as value. Example: "{a=1, b=2}" becomes "a=1, b=2", giving a mapped to
     * 1, then the trimmed rest "b=2" gives b mapped to 2. Null or empty input returns null.
     */
    public static HashMap parseKeyValueMap(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            HashMap map = new HashMap();
            raw = raw.replace("{", "").replace("}", "").trim();
            while (raw.contains("=")) {
                boolean hasComma = raw.contains(",");
                int eqIdx = raw.indexOf("=");
                String key = raw.substring(0, eqIdx);
                String value = raw.substring(raw.indexOf("=") + 1, hasComma ? raw.indexOf(",") : raw.length());
                map.put(key, value);
                if (!hasComma) {
                    raw = "";
                } else {
                    int startIdx = raw.contains(",") ? raw.indexOf(",") + 1 : 0;
                    raw = raw.substring(startIdx, raw.length()).trim();
                }
            }
            return map;
        }
        return null;
    }

    public static int compareLong(long a, long b) {
        if (a > b) {
            return 1;
        }
        if (a < b) {
            return -1;
        }
        return 0;
    }

    /**
     * Differences within 1e-6 count as equal; 1.0000005 against 1.0 gives 0.
     */
    public static int compareDouble(double a, double b) {
        double diff = a - b;
        if (diff >= 1.0E-6) {
            return 1;
        }
        if (diff <= -1.0E-6) {
            return -1;
        }
        return 0;
    }
}
