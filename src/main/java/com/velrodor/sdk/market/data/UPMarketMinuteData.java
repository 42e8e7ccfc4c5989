/*
 * Holds one day's minute series; MarketDataMapper always sets minuteList, possibly empty, and
 * repeats the day's date in each item.
 */
package com.velrodor.sdk.market.data;

/** The minutes of one trading day. */
public final class UPMarketMinuteData {
    public int date = 0;
    public double yClosePrice = 0;
    public MinuteItem[] minuteList = null;

    public static final class MinuteItem {
        public int date = 0;
        public short minutes = 0;
        public double nowPrice = 0;
        public double avgPrice = 0;
        public long nowVol = 0;
        public double dealAmount = 0;
    }
}
