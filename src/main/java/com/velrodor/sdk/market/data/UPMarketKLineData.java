package com.velrodor.sdk.market.data;

/** A K-line bar, with the MACD values the charts compute onto it. */
public final class UPMarketKLineData {
    public int date = 0;
    public short minutes = 0;
    public double openPrice = 0;
    public double highPrice = 0;
    public double lowPrice = 0;
    public double closePrice = 0;
    public long dealVol = 0;
    public double dealAmount = 0;
    public double diff = 0;
    public double dea = 0;
    public double macd = 0;
}
