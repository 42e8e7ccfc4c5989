package com.velrodor.sdk.news.callback;

import com.velrodor.sdk.news.model.NewsListResponse;

/**
 * 新闻列表查询回调接口
 */
public interface NewsListCallback {

    /**
     * 回调方法
     *
     * @param newsList 新闻结果列表
     */
    void onResult(NewsListResponse newsList);
}
