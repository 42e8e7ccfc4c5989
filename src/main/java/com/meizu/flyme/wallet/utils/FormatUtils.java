/*
 * Turns values into display strings: it masks the middle of phone numbers and prints money amounts
 * with one decimal place when the amount has at most one and two otherwise, optionally with a
 * leading plus or thousands separators. All methods are static and keep no state.
 */
package com.meizu.flyme.wallet.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FormatUtils {

    private FormatUtils() {
        //no instance
    }

    /**
     * Strings over seven characters have characters 4 to 7 replaced by four asterisks, so
     * "13812345678" gives "138****5678". Five to seven characters keep two at each end, so "12345"
     * gives "12***45". Four or fewer come back unchanged.
     */
    public static final String getMobilePhoneFormat(String originalNumber) {
        if (TextUtils.isEmpty(originalNumber)) {
            return "";
        }
        if (originalNumber.length() > 7) {
            StringBuilder sb = new StringBuilder();
            sb.append(originalNumber.substring(0, 3));
            sb.append("****");
            sb.append(originalNumber.substring(7));

            return sb.toString();
        } else if (originalNumber.length() > 4) {
            StringBuilder sb = new StringBuilder();
            sb.append(originalNumber.substring(0, 2));
            sb.append("***");
            sb.append(originalNumber.substring(originalNumber.length() - 2));

            return sb.toString();
        }

        return originalNumber;
    }

    public static String formatBalance(final double balance) {
        return formatBalance(balance, false);
    }

    /**
     * 金额保留，如果最多只有一位小数，则保留小数点后一位；
     * 否则保留小数点后两位
     */
    public static String formatBalance(final double balance, final boolean needSign) {

        String btnAmount;
        String format;
        // A whole amount such as 5 prints "5.0". If balance*10 still has a fraction, as with 3.25,
        // two places give "3.25". Otherwise, as with 3.5, one place gives "3.5".
        if ((balance - (int)balance) == 0) {
            format = needSign ? "+%.1f" : "%.1f";
        } else if (((balance * 10) - (int)(balance * 10)) != 0) {
            format = needSign ? "+%.2f" : "%.2f";
        } else {
            format = needSign ? "+%.1f" : "%.1f";
        }

        btnAmount = String.format(format, balance);

        return btnAmount;
    }

    public static String formatBalanceTwoPlaces(double balance) {
        return String.format("%.2f", balance);
    }

    public static String formatBalanceWithComma(double balance) {
        DecimalFormat decimal;
        // Picks the decimal places the same way as formatBalance and adds grouping, so 1234567.5
        // gives "1,234,567.5".
        if ((balance - (int)balance) == 0) {
            decimal = new DecimalFormat("###,##0.0");
        } else if (((balance * 10) - (int)(balance * 10)) != 0) {
            decimal = new DecimalFormat("###,##0.00");
        } else {
            decimal = new DecimalFormat("###,##0.0");
        }

        return decimal.format(balance);
    }
}
