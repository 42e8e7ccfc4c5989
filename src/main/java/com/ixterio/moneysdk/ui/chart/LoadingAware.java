package com.ixterio.moneysdk.ui.chart;

/**
 * Implementations forward to the host activity's data source; true requests a reload.
 */
public interface LoadingAware {

    /**
     * 加载图表数据。
     *
     * @param isRefresh true 表示刷新加载；false 表示第一次加载
     */
    void setLoading(boolean isRefresh);
}
