package com.meizu.flyme.wallet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Human-readable times of feed items and messages.
 */
public class TimeUtil {

    /** "刚刚", "N分钟前", "N小时前", "N天前", else the date. */
    public static String timeDayAgo(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60_000L) {
            return "刚刚";
        } else if (diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        } else if (diff < 86_400_000L) {
            return diff / 3_600_000L + "小时前";
        } else if (diff < 30 * 86_400_000L) {
            return diff / 86_400_000L + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as {@link #timeDayAgo}; other text comes back unchanged. */
    public static String getTransformedDateString(String dateString) {
        if (dateString == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateString);
            return timeDayAgo(date.getTime());
        } catch (ParseException e) {
            return dateString;
        }
    }
}
