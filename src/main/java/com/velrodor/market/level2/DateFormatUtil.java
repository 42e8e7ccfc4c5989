/*
 * Holds small string helpers for level-2 data. One splits a stock code into its digits and its
 * letters. The other turns a yyyyMMdd trade date into display text, leaving out the year when the
 * date falls in the current year.
 */
package com.velrodor.market.level2;

import android.text.TextUtils;

import com.velrodor.base.util.NumberFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * Splits a code such as "SH600000" into its digits and its letter prefix.
     */
    public static String[] splitStockCode(String stockCode) {
        // Null or empty input returns null rather than an array.
        String[] result = null;
        if (!TextUtils.isEmpty(stockCode)) {
            result = new String[2];
            // Removes every letter, and also any '|', because '|' sits inside the character class.
            // What remains is the digits.
            result[0] = stockCode.replaceAll("[a-z|A-Z]", "");
            // Takes as many leading characters as were removed, so the letters must come before
            // the digits. For example, "SH600000" gives "600000" and then 8 - 6 = 2 characters,
            // "SH".
            result[1] = stockCode.substring(0, stockCode.length() - result[0].length());
        }
        return result;
    }

    public static String formatTradeDate(String date) {
        // Starts as the input, so a string that cannot be parsed is returned unchanged.
        String result = date;
        try {
            Date zlDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(zlDate);

            Calendar calendarNow = Calendar.getInstance();
            // A date in the same calendar year as now uses the format without the year; a date in
            // any other year includes it.
            if (calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) {
                result = NumberFormatUtil.formatDateWithoutYear(zlDate.getTime());
            } else {
                result = NumberFormatUtil.formatDateWithYear(zlDate.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
