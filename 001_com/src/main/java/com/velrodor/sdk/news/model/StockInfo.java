package com.velrodor.sdk.news.model;

/** A stock a news item is about. */
public final class StockInfo {
    public int setCode;
    public String code;
    public String name;
}
