package com.velrodor.sdk.market.data;

/** Order-size statistics of one period: order counts and volumes. */
public final class UPMarketDDEData {
    public int date = 0;
    public int minutes = 0;
    public UPMarketMoneyFlowData numItem = null;
    public UPMarketMoneyFlowData volItem = null;
}
