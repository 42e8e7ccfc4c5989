/*
 * Holds one news list reply: a code where 0 means success, the news and banner lists, and the
 * banner version. The parser fills it through the setters, and local code can build one up item by
 * item with add.
 */
package com.velrodor.sdk.news.model;

import java.util.ArrayList;
import java.util.List;

/** A news list (and its banner list) from the news server or the local database. */
public class NewsListResponse {

    private final int code;
    private List<NewsItem> newsList;
    private List<NewsItem> bannerList;
    private String bannerVersion;

    /**
     * Uses code 0, so a list assembled locally, such as one from the database, counts as
     * successful.
     */
    public NewsListResponse() {
        this(0);
    }

    public NewsListResponse(int code) {
        this.code = code;
    }

    /**
     * Any non-zero code fails, including the -1 given for a missing reply.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    /**
     * Null until set or added to. The parser leaves it null when the reply had no "list".
     */
    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItem> newsList) {
        this.newsList = newsList;
    }

    /**
     * Creates the list on first use, so add works on a response whose list was never set.
     */
    public void add(NewsItem item) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        newsList.add(item);
    }

    public List<NewsItem> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<NewsItem> bannerList) {
        this.bannerList = bannerList;
    }

    public String getBannerVersion() {
        return bannerVersion;
    }

    public void setBannerVersion(String bannerVersion) {
        this.bannerVersion = bannerVersion;
    }
}
