package com.velrodor.investmentadviser.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts of the adviser pages; an empty pattern means the compact day "yyyyMMdd". */
public final class DateUtils2 {

    private DateUtils2() {
    }

    private static SimpleDateFormat formatOf(String pattern) {
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyyMMdd" : pattern, Locale.CHINA);
    }

    public static String format(Date date, String pattern) {
        return formatOf(pattern).format(date);
    }

    /** The date of text; null when it does not match the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            return formatOf(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
