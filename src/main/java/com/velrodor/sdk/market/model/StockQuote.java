/*
 * Plain holder for one stock quote's fields. They are all public and mutable, default to zero,
 * empty strings or false, and carry no behavior.
 */
package com.velrodor.sdk.market.model;

/**
 * 股票行情
 */
public final class StockQuote {
    public int type = 0;
    /** 股票代码 */
    public String code = "";
    /** 股票名称 */
    public String name = "";
    public int count = 0;
    public double price = 0;
    public double preClose = 0;
    public int tradeStatus = 0;
    public double high = 0;
    public double low = 0;
    public boolean isIndex = false;
    public boolean isSuspended = false;
}
