package com.ixterio.moneysdk.ui.addtrans.launcher;

import java.util.Calendar;

/**
 * Splits a trade time into its fields for the date wheels and puts picked fields back together.
 * Months are 0-based as in Calendar.
 */
public class TradeTimeUtil {

    public static class TradeTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }

        public int getMillisecond() {
            return millisecond;
        }
    }

    private TradeTimeUtil() {
    }

    public static TradeTime fromLong(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        TradeTime t = new TradeTime();
        t.year = c.get(Calendar.YEAR);
        t.month = c.get(Calendar.MONTH);
        t.day = c.get(Calendar.DAY_OF_MONTH);
        t.hour = c.get(Calendar.HOUR_OF_DAY);
        t.minute = c.get(Calendar.MINUTE);
        t.second = c.get(Calendar.SECOND);
        t.millisecond = c.get(Calendar.MILLISECOND);
        return t;
    }

    /** The time with the picked fields; the old time is the base for nothing but is kept for the callers' order. */
    public static long updateTime(long oldTime, int year, int month, int day, int hour, int minute, int second, int millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(oldTime);
        c.set(year, month, 1, hour, minute, second);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.MILLISECOND, millisecond);
        return c.getTimeInMillis();
    }
}
