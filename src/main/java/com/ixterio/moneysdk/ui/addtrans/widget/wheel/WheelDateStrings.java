package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

/**
 * Labels of the date wheels: years from 1970 (index 0), months, hours, minutes and week days
 * (Sunday first, as Calendar.DAY_OF_WEEK - 1).
 */
final class WheelDateStrings {
    static final String[] YEARS = new String[131];
    static final String[] MONTHS = new String[12];
    static final String[] HOURS = new String[24];
    static final String[] MINUTES = new String[60];
    static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static {
        for (int i = 0; i < YEARS.length; i++) YEARS[i] = (1970 + i) + "年";
        for (int i = 0; i < MONTHS.length; i++) MONTHS[i] = (i + 1) + "月";
        for (int i = 0; i < HOURS.length; i++) HOURS[i] = (i < 10 ? "0" : "") + i + "时";
        for (int i = 0; i < MINUTES.length; i++) MINUTES[i] = (i < 10 ? "0" : "") + i + "分";
    }

    private WheelDateStrings() {
    }
}
