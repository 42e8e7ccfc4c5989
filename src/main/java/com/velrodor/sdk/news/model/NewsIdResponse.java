package com.velrodor.sdk.news.model;

import java.util.List;

/**
 * The ids of the news about a set of stocks (the watch-list news), with those stocks; the request key
 * is the version of the id list.
 */
public class NewsIdResponse extends NewsIdListResponse {

    private final int code;
    private final List<StockInfo> stockInfoList;

    public NewsIdResponse(int code, String requestKey, List<String> newsIds, List<StockInfo> stockInfoList) {
        super(newsIds, requestKey);
        this.code = code;
        this.stockInfoList = stockInfoList;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getRequestKey() {
        return getVersion();
    }

    public List<String> getNewsIds() {
        return getIds();
    }

    public List<StockInfo> getStockInfoList() {
        return stockInfoList;
    }
}
