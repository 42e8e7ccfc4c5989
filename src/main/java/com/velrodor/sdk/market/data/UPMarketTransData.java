/*
 * One trade; time stays an int while the flag is a byte.
 */
package com.velrodor.sdk.market.data;

/** A trade. */
public final class UPMarketTransData {
    public int time = 0;
    public double price = 0;
    public long dealVol = 0;
    public byte inOutFlag = 0;
}
