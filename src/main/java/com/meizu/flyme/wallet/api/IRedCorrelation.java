/*
 * Retrofit interface for one news-list POST whose four string arguments travel as query
 * parameters; the relative path "newsListMT" resolves against the base URL's path.
 */
package com.meizu.flyme.wallet.api;

import com.meizu.flyme.wallet.card.bean.news.NewsListAdBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRedCorrelation {

    /**
     * 获取新闻条目
     */
    @POST("newsListMT")
    Observable<NewsListAdBean> getNewList(
            @Query("mediaId") String mediaId,
            @Query("column_id") String columnId,
            @Query("pageNum") String pageNum,
            @Query("imei") String imei);
}
