/*
 * Holds one ranking row copied field by field by MarketDataMapper; mainNetIn comes from the reply,
 * not from mainIn and mainOut.
 */
package com.velrodor.sdk.market.data;

/** A stock in a money-flow ranking. */
public final class UPMarketMoneyRankData {
    public int setCode = 0;
    public String code = "";
    public String name = "";
    public double nowPrice = 0;
    public double changeRatio = 0;
    public double mainIn = 0;
    public double mainOut = 0;
    public double mainNetIn = 0;
}
