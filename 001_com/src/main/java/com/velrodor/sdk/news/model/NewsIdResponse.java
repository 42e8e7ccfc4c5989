package com.velrodor.sdk.news.model;

import java.util.List;

/** The ids of the news about a set of stocks (the watch-list news), with those stocks. */
public class NewsIdResponse {

    private final int code;
    private final String requestKey;
    private final List<String> newsIds;
    private final List<StockInfo> stockInfoList;

    public NewsIdResponse(int code, String requestKey, List<String> newsIds, List<StockInfo> stockInfoList) {
        this.code = code;
        this.requestKey = requestKey;
        this.newsIds = newsIds;
        this.stockInfoList = stockInfoList;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public List<String> getNewsIds() {
        return newsIds;
    }

    public List<StockInfo> getStockInfoList() {
        return stockInfoList;
    }
}
