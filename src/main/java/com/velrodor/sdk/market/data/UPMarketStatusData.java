package com.velrodor.sdk.market.data;

/** The market time and the trading status of each market type. */
public final class UPMarketStatusData {
    public long marketTime = 0;
    public android.util.SparseIntArray typeStatus = new android.util.SparseIntArray();
}
