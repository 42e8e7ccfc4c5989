package com.obtarel.credit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /** "yyyy-MM-dd HH:mm:ss" to ms; 0 when it does not parse. */
    public static long getTimeStamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTimeFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Whether the holder of an 18-digit ID number (birth date at 6..14) is under the given age today; an
     * unreadable number gives {@code whenUnknown}.
     */
    public static boolean isChildUnderTargetAge(String idNum, int age, boolean whenUnknown) {
        if (idNum == null || idNum.length() != 18) {
            return whenUnknown;
        }
        try {
            Date birth = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(idNum.substring(6, 14));
            Calendar adult = Calendar.getInstance();
            adult.setTime(birth);
            adult.add(Calendar.YEAR, age);
            return adult.after(Calendar.getInstance());
        } catch (ParseException e) {
            return whenUnknown;
        }
    }
}
