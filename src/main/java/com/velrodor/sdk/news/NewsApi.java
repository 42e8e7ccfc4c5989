/*
 * Static entry points for fetching news. Every overload gets the NewsManager instance for the
 * given context and forwards its arguments unchanged. The overloads differ in the parameters they
 * take and in whether results arrive through NewsListCallback or NewsCallback.
 */
package com.velrodor.sdk.news;

import android.content.Context;

import com.velrodor.sdk.news.callback.NewsCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.manager.NewsManager;

public class NewsApi {

    public static void fetchNews(Context context, String sId, int type, String url, int listType, int size, String nId, NewsListCallback callback) {
        NewsManager.getInstance(context).fetchNews(sId, type, url, listType, size, nId, callback);
    }

    public static void fetchNews(Context context, String sId, int type, String url, int listType, int size, String nId, NewsCallback callback) {
        NewsManager.getInstance(context).fetchNews(sId, type, url, listType, size, nId, callback);
    }

    public static void fetchNews(Context context, String sId, int listType, String[] tags, String minSummaryID, NewsListCallback callback) {
        NewsManager.getInstance(context).fetchNews(sId, listType, tags, minSummaryID, callback);
    }

    public static void fetchNews(Context context, String sId, int type, String url, NewsListCallback callback) {
        NewsManager.getInstance(context).fetchNews(sId, type, url, callback);
    }

}
