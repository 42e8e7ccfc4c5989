/*
 * Each call builds a Calendar in the default time zone, sets or reads its fields, and returns
 * millisecond bounds, numbers or text. A period's end is either the next period's start minus one
 * millisecond, or its start plus a fixed number of milliseconds. The range-type methods apply
 * these to the current day, week, month, quarter or year.
 */
package com.ixterio.moneysdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the bookkeeping screens, in local time. Months are 0-based like Calendar.MONTH; start times
 * are the first millisecond of a period and end times its last.
 */
public class DateFormatUtil {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateFormatUtil() {
    }

    /**
     * A fresh Calendar per call, so callers can change it freely.
     */
    private static Calendar at(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private static Calendar dayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    /** The start of the whole record: every total counted "since the beginning" starts here. */
    public static long getStartTime() {
        return 0L;
    }

    public static int getYear(long time) {
        return at(time).get(Calendar.YEAR);
    }

    public static int getMonth(long time) {
        return at(time).get(Calendar.MONTH);
    }

    public static int getDay(long time) {
        return at(time).get(Calendar.DAY_OF_MONTH);
    }

    public static long getYearStart(int year) {
        Calendar c = dayStart(Calendar.getInstance());
        // set(year, month, day) changes only the date fields, keeping the zeroed time from
        // dayStart.
        c.set(year, Calendar.JANUARY, 1);
        return c.getTimeInMillis();
    }

    public static long getYearEnd(int year) {
        return getYearStart(year + 1) - 1;
    }

    public static long getMonthStart(int year, int month) {
        Calendar c = dayStart(Calendar.getInstance());
        c.set(year, month, 1);
        return c.getTimeInMillis();
    }

    public static long getMonthEnd(int year, int month) {
        Calendar c = dayStart(Calendar.getInstance());
        c.set(year, month, 1);
        // Adding a month can roll over the year: month 11 ends just before January of the next
        // year. Month 1 of a non-leap year ends on the 28th at 23:59:59.999.
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long getDayStart(int year, int month, int day) {
        Calendar c = dayStart(Calendar.getInstance());
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public static long getDayEnd(int year, int month, int day) {
        // A fixed 24 hours after the day's start, less one millisecond.
        return getDayStart(year, month, day) + 24L * 3600 * 1000 - 1;
    }

    public static long getCurrentMonthStart() {
        Calendar c = Calendar.getInstance();
        return getMonthStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    public static long getCurrentMonthEnd() {
        Calendar c = Calendar.getInstance();
        return getMonthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    /** The first millisecond of the given month. */
    public static long getTimestamp(int year, int month) {
        return getMonthStart(year, month);
    }

    public static Date getPreviousDay(Date date) {
        Calendar c = at(date.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    public static Date getPreviousMonth(Date date) {
        Calendar c = at(date.getTime());
        // Calendar.add clamps the day to the shorter month: the 31st of month 2 becomes the last
        // day of month 1.
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    public static String format(long time, String pattern) {
        // A new formatter per call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return format(date.getTime(), pattern);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** A date in the given pattern; an empty pattern gives a file-name timestamp down to the millisecond. */
    public static String formatDate(Date date, String pattern) {
        return format(date.getTime(), pattern == null || pattern.isEmpty() ? "yyyyMMddHHmmssSSS" : pattern);
    }

    public static String getWeekName(long time) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to index 0.
        return WEEK_NAMES[at(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The day label of a list group: month, day and week day. */
    public static String formatWeek(long time) {
        return format(time, "MM月dd日") + " " + getWeekName(time);
    }

    /** A day as a number, e.g. 20240305, that sorts like the days. */
    public static long getDateKey(long time) {
        Calendar c = at(time);
        // MONTH is 0-based, hence the +1. The day fills the last two digits and the month the two
        // before.
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    // range types of QueryCriteria: 1 month, 2 year, 3 day, 4 week, 5 quarter (current period)
    public static long startOfRangeType1() {
        return getCurrentMonthStart();
    }

    public static long endOfRangeType1() {
        return getCurrentMonthEnd();
    }

    public static long startOfRangeType2() {
        return getYearStart(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static long endOfRangeType2() {
        return getYearEnd(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static long startOfRangeType3() {
        return dayStart(Calendar.getInstance()).getTimeInMillis();
    }

    public static long endOfRangeType3() {
        return startOfRangeType3() + 24L * 3600 * 1000 - 1;
    }

    public static long startOfRangeType4() {
        Calendar c = dayStart(Calendar.getInstance());
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Days back to Monday: Sunday (1) gives 6, Monday (2) gives 0, Wednesday (4) gives 2. This
        // count alone makes Monday the week's start.
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis();
    }

    public static long endOfRangeType4() {
        return startOfRangeType4() + 7L * 24 * 3600 * 1000 - 1;
    }

    public static long startOfRangeType5() {
        Calendar c = Calendar.getInstance();
        // Integer division picks the quarter's first month: month 7 gives 6, and its end uses
        // month 8.
        return getMonthStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3);
    }

    public static long endOfRangeType5() {
        Calendar c = Calendar.getInstance();
        return getMonthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3 + 2);
    }
}
