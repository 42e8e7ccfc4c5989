package com.meizu.common.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Stand-in for the phone vendor's DateTimeUtils: formats a time stamp (milliseconds) for display
 * with the platform's DateUtils. Type 11 gives a relative time ("5 minutes ago"); other types give
 * the time for today, month and day with time within the year, and the full date otherwise.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static String formatTimeStampString(Context context, long when, int type) {
        long now = System.currentTimeMillis();
        if (type == 11) {
            return DateUtils.getRelativeTimeSpanString(when, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        int flags;
        if (DateUtils.isToday(when)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else if (new java.util.Date(when).getYear() == new java.util.Date(now).getYear()) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
        }
        return DateUtils.formatDateTime(context, when, flags);
    }
}
