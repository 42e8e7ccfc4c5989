/*
 * Formats a millisecond timestamp against the current date in the default time zone. It shows the
 * time of day when the timestamp falls today, the month and day for another day of the same year,
 * and the full date for any other year.
 */
package com.velrodor.news.time;

import com.velrodor.base.util.NumberFormatUtil;

import java.util.Calendar;

public class TimeFormatter {

    /**
     * 时间格式化：当天、同一年非当天、非同一年分别使用不同的格式
     *
     * @param time 毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatTime(long time) {
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);

        Calendar todayCalendar = Calendar.getInstance();
        boolean sameYear = timeCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR);
        // Day of year is only compared after the years match. The same day of year in another year
        // is not counted as today.
        boolean sameDay = sameYear && timeCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR);

        if(sameDay) {
            return NumberFormatUtil.formatTimeOfDay(time);
        } else if(sameYear) {
            return NumberFormatUtil.formatMonthDay(time);
        } else {
            return NumberFormatUtil.formatFullDate(time);
        }

    }
}
