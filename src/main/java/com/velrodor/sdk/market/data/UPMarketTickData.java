/*
 * One tick, its time held as short and flag as byte.
 */
package com.velrodor.sdk.market.data;

/** A tick. */
public final class UPMarketTickData {
    public short minutes = 0;
    public double nowPrice = 0;
    public long nowVol = 0;
    public byte inOutFlag = 0;
}
