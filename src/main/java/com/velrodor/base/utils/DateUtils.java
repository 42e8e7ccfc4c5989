package com.velrodor.base.utils;

import java.util.Calendar;

/** Date helpers. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Midnight (local time) of the day after the given time, in milliseconds. */
    public static long getNextDayZeroTime(java.util.Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}
