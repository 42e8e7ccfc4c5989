package com.vallaria.ad.utils;

import java.util.Calendar;

public class TimeUtils {
    /** Today as yyyyMMdd, the form of the ad configs' start and end times. */
    public static int getDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
