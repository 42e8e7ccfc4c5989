package com.velrodor.sdk.news.callback;

import com.velrodor.sdk.news.model.NewsIdResponse;

/**
 * 新闻列表查询回调接口
 */
public interface NewsCallback {

    /**
     * 回调方法
     * @param newsObj 新闻结果对象
     */
    void onResult(NewsIdResponse newsObj);
}
