/*
 * Converts instants between the default time zone and GMT+08:00 by copying wall-clock fields from
 * one zone's calendar into the other's. Calendars are cached per thread in a map keyed by zone id,
 * with the default-zone calendar under "default". The calendars returned are these cached
 * instances, so the next call on the same thread overwrites them.
 */
package com.ixterio.moneysdk.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * 计算默认时区和指定时区的原始时差
     */
    public static int getOffsetMillis(String tz) {
        // Raw offsets ignore daylight saving: with default zone GMT+01:00 and tz "GMT+08:00" the
        // result is 3600000 - 28800000 = -25200000.
        return TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone(tz).getRawOffset();
    }

    /**
     * 将一个时间转成GMT+08:00的等价时间显示(显示给用户的是Default的时区).
     */
    public static long localToGmt8Millis(long timeMillis) {
        // Example: on a GMT+00:00 device, 12:00 local wall time becomes the instant of 12:00 in
        // GMT+08:00, which is 8 hours earlier.
        return localToGmt8Calendar(timeMillis).getTimeInMillis();
    }

    /**
     * 将一个时间转成默认时区的等价时间显示(显示给用户的是GMT+08:00的区).
     */
    public static long gmt8ToLocalMillis(long timeMillis) {
        return gmt8ToDefaultCalendar(timeMillis).getTimeInMillis();
    }

    /**
     * ThreadLocal keeps each thread's mutable calendars apart. The "default" entry takes the
     * default zone when the thread first touches the cache, so that thread does not pick up a
     * later change of default zone.
     */
    private static final ThreadLocal<HashMap<String, Calendar>> calendarCache = new ThreadLocal<HashMap<String, Calendar>>() {
        protected synchronized HashMap<String, Calendar> createCache() {
            HashMap<String, Calendar> map = new HashMap<String, Calendar>();
            map.put("default", Calendar.getInstance());
            return map;
        }

        @Override
        protected HashMap<String, Calendar> initialValue() {
            return createCache();
        }
    };

    private static Calendar getCalendarForZone(String zoneId) {
        Calendar c = calendarCache.get().get(zoneId);
        if (c == null) {
            c = Calendar.getInstance(TimeZone.getTimeZone(zoneId));
            calendarCache.get().put(zoneId, c);
        }
        return c;
    }

    /**
     * 加上默认时区与GMT+08:00的时差, 负数时间原样返回.
     */
    public static long addGmt8Offset(long timeMillis) {
        // Negative inputs come back unchanged; otherwise, on a GMT+00:00 device, 0 becomes 0 + (0
        // - 28800000) = -28800000.
        if (timeMillis < 0)
            return timeMillis;
        return timeMillis + getOffsetMillis("GMT+08:00");
    }

    private static Calendar gmt8ToDefaultCalendar(long timeMillis) {
        // 取GMT8年月日，设到default中
        Calendar gmt8c = getCalendarForZone("GMT+08:00");
        gmt8c.setTimeInMillis(timeMillis);

        int year = gmt8c.get(Calendar.YEAR);
        int month = gmt8c.get(Calendar.MONTH);
        int day = gmt8c.get(Calendar.DAY_OF_MONTH);
        int hour = gmt8c.get(Calendar.HOUR_OF_DAY);
        int minute = gmt8c.get(Calendar.MINUTE);
        int second = gmt8c.get(Calendar.SECOND);
        int mills = gmt8c.get(Calendar.MILLISECOND);

        Calendar ret = calendarCache.get().get("default");
        // set leaves the millisecond field alone, so the next line sets it; this stops a value
        // from an earlier conversion leaking in.
        ret.set(year, month, day, hour, minute, second);
        ret.set(Calendar.MILLISECOND, mills);
        return ret;
    }

    private static Calendar localToGmt8Calendar(long timeMillis) {
        // A fresh calendar is used here rather than the cached "default" entry, so this path reads
        // the current default zone.
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(timeMillis);

        // 取默认时区中的年月日，设到GMT+8时区
        int year = local.get(Calendar.YEAR);
        int month = local.get(Calendar.MONTH);
        int day = local.get(Calendar.DAY_OF_MONTH);
        int hour = local.get(Calendar.HOUR_OF_DAY);
        int minute = local.get(Calendar.MINUTE);
        int second = local.get(Calendar.SECOND);
        int mills = local.get(Calendar.MILLISECOND);

        Calendar ret = getCalendarForZone("GMT+08:00");
        ret.set(year, month, day, hour, minute, second);
        ret.set(Calendar.MILLISECOND, mills);
        return ret;
    }

}
