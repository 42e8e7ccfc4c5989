package com.velrodor.sdk.news.model;

import java.util.ArrayList;
import java.util.List;

/** A row of the watch-list news and notice lists, with its stocks and tags. */
public final class NewsData {
    public String id;
    public int type;
    public String title;
    public String url;
    public long time;
    public String timeStr;
    public List<StockInfo> stockList = new ArrayList<>();
    public List<NewsTag> tagList = new ArrayList<>();
}
