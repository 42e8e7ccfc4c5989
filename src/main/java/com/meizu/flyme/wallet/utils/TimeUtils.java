/*
 * Date helpers that turn year and month strings into start and end epoch-millisecond strings,
 * parse and format dates and timestamps, and map a date to a localized weekday string through
 * SysUtils. getMillisByMonth and getWeekByDate both work by setting a date on one static Calendar
 * and reading a derived field back. Each call creates its own SimpleDateFormat, which uses the
 * default time zone.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static Calendar mCalender = Calendar.getInstance();//日历对象

    /**
     * Returns {start, end} for the month, with the month 1-based. The day count comes from the
     * static Calendar, so a February in a leap year ends at "-2-29 23:59:59". A string that fails
     * to parse falls back to the current time inside getMillsByTime.
     */
    public static String[] getMillisByMonth(String year, String month) {
        mCalender.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);//某年某月第一天
        //获取月份的天数
        int dayNums = mCalender.getActualMaximum(Calendar.DAY_OF_MONTH);//某月天数
        String[] millis = new String[2];
        String startTime = year + "-" + month + "-" + "01" + " " + "00:00:00";
        String endTime = year + "-" + month + "-" + dayNums + " " + "23:59:59";
        millis[0] = getMillsByTime(startTime);
        millis[1] = getMillsByTime(endTime);
        return millis;
    }

    /**
     * Calendar.MONTH is 0-based, so one is added to give the 1-based month the overload above
     * expects.
     */
    public static String[] getMillisByMonth(Calendar cal) {
        return getMillisByMonth(cal.get(Calendar.YEAR) + "", (cal.get(Calendar.MONTH) + 1) + "");
    }

    /**
     * The range runs from January 1 at 00:00:00 to December 31 at 23:59:59 of the given year.
     */
    public static String[] getMillisByYear(String year) {
        String[] millis = new String[2];
        String startTime = year + "-" + "01-01" + " " + "00:00:00";
        String endTime = year + "-" + "12-31" + " " + "23:59:59";
        millis[0] = getMillsByTime(startTime);
        millis[1] = getMillsByTime(endTime);
        return millis;
    }

    /**
     * Parses in the default time zone and returns epoch millis as a string; when parsing fails,
     * the exception is printed and the current time is returned instead.
     */
    public static String getMillsByTime(String timeStr) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            date = sdf.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime() + "";
    }

    /**
     * Expects yyyy-MM-dd at the start of the string; empty or shorter input gives "". DAY_OF_WEEK
     * is 1 for Sunday, so Sunday looks up "week_0" and Saturday "week_6", and the key itself comes
     * back if that string is missing. Non-digits in the year, month or day positions throw
     * NumberFormatException.
     */
    public static String getWeekByDate(String dateTime) {//yyyy-MM-dd
        if (TextUtils.isEmpty(dateTime) || dateTime.length() < 10) {
            return "";
        }
        //yyyy-MM-dd
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(5, 7));
        int day = Integer.parseInt(dateTime.substring(8, 10));
        mCalender.set(year, month - 1, day);
        return SysUtils.getStringResByName("week_" + (mCalender.get(Calendar.DAY_OF_WEEK) - 1));
    }

    /**
     * The string must be epoch millis; Timestamp.toString renders it in the default time zone with
     * fractional seconds.
     */
    public static String getDateByMillis(String dateTime) {
        Timestamp timeTest = new Timestamp(Long.parseLong(dateTime));
        return timeTest.toString();
    }

    /**
     * Splits at "日" to return {date part, time part}. The non-Chinese pattern inserts a literal
     * "日" between date and time only so the same split works for both patterns.
     */
    public static String[] getChineseDateByMillis(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf;

        if (Locale.CHINA.equals(Locale.getDefault())) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd日HH:mm");
        }

        return sdf.format(date).split("日");
    }

    /**
     * 获取系统当前的时间（Timestamp 字符串）
     **/
    public static String getCurrentSysTime() {
        Date date = new Date();
        long time = date.getTime();
        Timestamp timestamp = new Timestamp(time);
        return timestamp.toString();
    }

    /**
     * Uses the 24-hour HH pattern; when parsing fails, the current date is returned.
     */
    public static Date convertStrToDate(String dateTime) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The default locale picks "yyyy年M月" or "yyyy-M"; a single M leaves single-digit months
     * unpadded.
     */
    public static String formatYearMonthString(Context ctx, long time) {
        java.util.Date date = new java.util.Date(time);
        SimpleDateFormat format;

        if (Locale.CHINA.equals(Locale.getDefault())) {
            format = new SimpleDateFormat("yyyy年M月");
        } else {
            format = new SimpleDateFormat("yyyy-M");
        }

        return format.format(date);
    }
}
