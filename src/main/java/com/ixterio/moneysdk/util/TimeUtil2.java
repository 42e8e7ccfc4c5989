/*
 * Formats timestamps as localized date strings with a relative-day or year prefix. The two tables
 * of names are loaded from string resources when the class loads, so MoneySDK.sApplication must
 * exist first. formatRelativeTime and formatShortTime share formatTime and differ only in the date
 * pattern resource they pick. formatWithWeekday inserts a weekday name after the first space of
 * its formatted date.
 */
package com.ixterio.moneysdk.util;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil2 {
    /**
     * Five names, indexed by day difference plus 2: index 0 is two days before today, 2 is today
     * and 4 is two days after.
     */
    private static final String[] relativeDayNames = new String[]{
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_0),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_1),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_2),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_3),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_4)};

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is SUNDAY (value 1) and 6 is SATURDAY.
     */
    private static final String[] weekNames = new String[]{
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_5),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_6),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_7),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_8),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_9),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_10),
            MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_11)};

    public static String formatRelativeTime(long timestamp_millis) {
        return formatTime(timestamp_millis, true);
    }

    private static String formatTime(long timeMillis, boolean contractYear) {
        Calendar now = Calendar.getInstance();
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeMillis);

        String prefixDayName = "";

        // A different year adds the year number and a resource suffix; a relative name is tried
        // only when the year and month both match.
        if (now.get(Calendar.YEAR) != inputTime.get(Calendar.YEAR)) {
            prefixDayName = inputTime.get(Calendar.YEAR) + MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_13);
        } else if (now.get(Calendar.MONTH) != inputTime.get(Calendar.MONTH)) {
            // 同年不同月时不加前缀
        } else {
            // Only the day-of-month is compared, so dates across a month boundary never get a
            // relative name; the 30th seen on the 1st falls in another month and gets no prefix.
            int diffDays = inputTime.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH);
            if (Math.abs(diffDays) <= 2) {
                prefixDayName = relativeDayNames[diffDays + 2];
            }
        }

        String dateFormat = MoneySDK.sApplication.getString(contractYear ? R.string.TimeUtil_res_id_14 : R.string.TimeUtil_res_id_15);
        return prefixDayName + DateFormatUtil.format(inputTime.getTime(), dateFormat);
    }

    public static String formatShortTime(long timeMillis) {
        return formatTime(timeMillis, false);
    }

    public static String formatWithWeekday(long timeMillis) {
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeMillis);

        SimpleDateFormat newFormat = new SimpleDateFormat(MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_12));
        // DateFormat.format(Object) takes the Long as a millisecond timestamp.
        String ret_new = newFormat.format(timeMillis);
        int firstSpace = ret_new.indexOf(' ');

        StringBuilder sb = new StringBuilder(ret_new);
        // The resource text goes in at the first space and the weekday name at firstSpace + 2,
        // which follows that text when it is two characters long. The formatted pattern must
        // contain a space, because with none indexOf gives -1 and insert throws.
        sb.insert(firstSpace, MoneySDK.sApplication.getString(R.string.TimeUtil_res_id_20));
        sb.insert(firstSpace + 2, weekNames[inputTime.get(Calendar.DAY_OF_WEEK) - 1]);
        return sb.toString();
    }
}
