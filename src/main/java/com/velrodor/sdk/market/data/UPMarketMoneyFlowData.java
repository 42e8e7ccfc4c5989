package com.velrodor.sdk.market.data;

/** Money (or order counts) in and out by order size. */
public final class UPMarketMoneyFlowData {
    public double superIn = 0;
    public double superOut = 0;
    public double bigIn = 0;
    public double bigOut = 0;
    public double midIn = 0;
    public double midOut = 0;
    public double smallIn = 0;
    public double smallOut = 0;
}
