/*
 * Formats epoch milliseconds by a pattern in the default locale and time zone, with a new
 * formatter for each call.
 */
package cn.com.xy.sms.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTimeString(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
