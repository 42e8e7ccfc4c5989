package com.velrodor.sdk.market.data;

/** A tick. */
public final class UPMarketTickData {
    public int minutes = 0;
    public double nowPrice = 0;
    public long nowVol = 0;
    public int inOutFlag = 0;
}
