package com.velrodor.sdk.market.data;

/** The brokers queued on each side. */
public final class UPMarketBrokerQueueData {
    public String[] buyBrokers = new String[0];
    public String[] sellBrokers = new String[0];
}
