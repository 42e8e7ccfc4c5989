package com.velrodor.sdk.market.data;

/** The order queue at the best price of one side (buySellFlag 1 buy, 2 sell). */
public final class UPMarketOrderQueueData {
    public int buySellFlag = 0;
    public double price = 0;
    public int num = 0;
    public long volume = 0;
    public OrderItem[] orderList = null;

    public static final class OrderItem {
        public long volume = 0;
        /** 0 standing, 1 new, 2 changed, 3 withdrawn. */
        public int status = 0;
    }
}
