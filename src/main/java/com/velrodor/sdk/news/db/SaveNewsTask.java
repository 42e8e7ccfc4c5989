/*
 * Runnable that replaces the cached rows of one list type and banner flag with the given list; it
 * discards the success flag that replaceNews returns.
 */
package com.velrodor.sdk.news.db;

import java.util.List;

import com.velrodor.sdk.news.model.NewsItem;

class SaveNewsTask implements Runnable {

    final NewsDbManager manager;
    final int listType;
    final List<NewsItem> newsList;
    final boolean isBanner;

    SaveNewsTask(NewsDbManager manager, int listType, List<NewsItem> newsList, boolean isBanner) {
        this.manager = manager;
        this.listType = listType;
        this.newsList = newsList;
        this.isBanner = isBanner;
    }

    @Override
    public void run() {
        manager.replaceNews(listType, newsList, isBanner);
    }
}
