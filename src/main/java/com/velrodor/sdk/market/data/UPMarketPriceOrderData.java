package com.velrodor.sdk.market.data;

/** Volume traded at each price, buy and sell side. */
public final class UPMarketPriceOrderData {
    public PriceItem[] buyPriceList = new PriceItem[0];
    public PriceItem[] sellPriceList = new PriceItem[0];

    public static final class PriceItem {
        public double price = 0;
        public long totalVol = 0;
        public long bigVol = 0;
    }
}
