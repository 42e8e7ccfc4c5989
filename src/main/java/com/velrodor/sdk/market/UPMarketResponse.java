/*
 * Holds the outcome of one market request: the request it answers, an error code where zero means
 * success, and one slot for each kind of payload the server can return. Payload slots start null
 * and are filled only through their setters. Nothing in this class ties a slot to the request
 * type, so a reader picks the getter that matches the data it asked for. A response built with a
 * non-zero error code carries no payload unless a setter is called afterwards.
 */
package com.velrodor.sdk.market;

import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketIndexStockData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankData;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.sdk.market.data.UPMarketPriceOrderData;
import com.velrodor.sdk.market.data.UPMarketStatusData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.sdk.market.request.MarketRequest;

import java.util.List;

/**
 * 行情请求的响应对象
 */
public final class UPMarketResponse {

    /**
     * Package-private so the monitor agent in this package can read it. Its callback casts
     * request.tag to Integer to find the registration. It then compares this reference with the
     * registration's current request, so a reply to a request that setStartNo or setWantNum has
     * since replaced is ignored.
     */
    final MarketRequest request;

    /**
     * Zero means success and any other value, negative or positive, means failure. It has no
     * setter, so the value fixed in the constructor holds for the life of the object.
     */
    private int errorCode;
    /**
     * General quote records. getData exposes only the first one, and getDataList exposes the whole
     * list.
     */
    private List<UPMarketData> dataList;
    private List<UPMarketTickData> tickDataList;
    private List<UPMarketMinuteData> minuteDataList;
    private List<UPMarketKLineData> kLineDataList;
    private List<UPMarketTransData> transDataList;
    /**
     * Unlike most slots this holds a single object rather than a list, as do priceOrderData,
     * marketStatusData and brokerQueueData.
     */
    private UPMarketMoneyFlowData moneyFlowData;
    private List<UPMarketMoneyRankData> moneyRankDataList;
    private List<UPMarketOrderQueueData> orderQueueDataList;
    private UPMarketPriceOrderData priceOrderData;
    private List<UPMarketL2PoolData> l2PoolDataList;
    private List<UPMarketDDEData> ddeDataList;
    private List<UPMarketIndexData> indexDataList;
    private List<UPMarketIndexStockData> indexStockList;
    private UPMarketStatusData marketStatusData;
    private UPMarketBrokerQueueData brokerQueueData;
    private List<UPMarketAHData> ahDataList;

    /**
     * 构造函数
     *
     * @param request 请求对象
     */
    public UPMarketResponse(MarketRequest request) {
        // Passes an error code of 0, so a response made this way reports success.
        this(request, 0);
    }

    /**
     * 构造函数
     *
     * @param request   请求对象
     * @param errorCode 请求的错误码
     */
    public UPMarketResponse(MarketRequest request, int errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    /**
     * 请求是否成功
     *
     * @return 是否成功
     */
    public boolean isSuccessful() {
        // The monitor agent branches on this result. On false it resends after its default
        // interval. On true it resends after the shortest cache TTL of the request's markets,
        // unless the request is a push request, which is not resent.
        return errorCode == 0;
    }

    /**
     * 请求的错误码
     *
     * @return 请求的错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 返回的数据
     *
     * @return 数据信息
     */
    public UPMarketData getData() {
        // Returns null both when the list was never set and when it is empty, so the two cases
        // look the same here. For a list [a, b] it returns a, and b is reachable only through
        // getDataList.
        return dataList != null && dataList.size() > 0 ? dataList.get(0) : null;
    }

    /**
     * 返回的数据集合
     *
     * @return 数据信息集合
     */
    public List<UPMarketData> getDataList() {
        // Returns the stored reference, not a copy, so changes made by the caller show up in this
        // response.
        return dataList;
    }

    /**
     * 设置返回的数据集合
     *
     * @param dataList 数据信息集合
     */
    public void setDataList(List<UPMarketData> dataList) {
        // Stores the given list as is. Passing null makes both getData and getDataList return
        // null.
        this.dataList = dataList;
    }

    /**
     * 返回的逐笔数据集合
     *
     * @return 逐笔数据集合
     */
    public List<UPMarketTickData> getTickDataList() {
        return tickDataList;
    }

    /**
     * 设置返回的逐笔数据集合
     *
     * @param tickDataList 逐笔数据集合
     */
    public void setTickDataList(List<UPMarketTickData> tickDataList) {
        this.tickDataList = tickDataList;
    }

    /**
     * 返回的分时数据集合
     *
     * @return 分时数据集合
     */
    public List<UPMarketMinuteData> getMinuteDataList() {
        return minuteDataList;
    }

    /**
     * 设置返回的分时数据集合
     *
     * @param minuteDataList 分时数据集合
     */
    public void setMinuteDataList(List<UPMarketMinuteData> minuteDataList) {
        this.minuteDataList = minuteDataList;
    }

    /**
     * 返回的K线数据集合
     *
     * @return K线数据集合
     */
    public List<UPMarketKLineData> getKLineDataList() {
        return kLineDataList;
    }

    /**
     * 设置返回的K线数据集合
     *
     * @param kLineDataList K线数据集合
     */
    public void setKLineDataList(List<UPMarketKLineData> kLineDataList) {
        this.kLineDataList = kLineDataList;
    }

    /**
     * 返回的分笔数据集合
     *
     * @return 分笔数据集合
     */
    public List<UPMarketTransData> getTransDataList() {
        return transDataList;
    }

    /**
     * 设置返回的分笔数据集合
     *
     * @param transDataList 分笔数据集合
     */
    public void setTransDataList(List<UPMarketTransData> transDataList) {
        this.transDataList = transDataList;
    }

    /**
     * 返回的资金流向数据
     *
     * @return 资金流向数据
     */
    public UPMarketMoneyFlowData getMoneyFlowData() {
        // Null unless setMoneyFlowData was called, even when the response is successful.
        return moneyFlowData;
    }

    /**
     * 设置返回的资金流向数据
     *
     * @param moneyFlowData 资金流向数据
     */
    public void setMoneyFlowData(UPMarketMoneyFlowData moneyFlowData) {
        this.moneyFlowData = moneyFlowData;
    }

    /**
     * 返回的资金流向排行数据集合
     *
     * @return 资金流向排行数据集合
     */
    public List<UPMarketMoneyRankData> getMoneyRankDataList() {
        return moneyRankDataList;
    }

    /**
     * 设置返回的资金流向排行数据集合
     *
     * @param moneyRankDataList 资金流向排行数据集合
     */
    public void setMoneyRankDataList(List<UPMarketMoneyRankData> moneyRankDataList) {
        this.moneyRankDataList = moneyRankDataList;
    }

    /**
     * 返回的买卖队列数据集合
     *
     * @return 买卖队列数据集合
     */
    public List<UPMarketOrderQueueData> getOrderQueueDataList() {
        return orderQueueDataList;
    }

    /**
     * 设置返回的买卖队列数据集合
     *
     * @param orderQueueDataList 买卖队列数据集合
     */
    public void setOrderQueueDataList(List<UPMarketOrderQueueData> orderQueueDataList) {
        this.orderQueueDataList = orderQueueDataList;
    }

    /**
     * 返回的价格挂单数据
     *
     * @return 价格挂单数据
     */
    public UPMarketPriceOrderData getPriceOrderData() {
        return priceOrderData;
    }

    /**
     * 设置返回的价格挂单数据
     *
     * @param priceOrderData 价格挂单数据
     */
    public void setPriceOrderData(UPMarketPriceOrderData priceOrderData) {
        this.priceOrderData = priceOrderData;
    }

    /**
     * 返回的L2队列数据集合
     *
     * @return L2队列数据集合
     */
    public List<UPMarketL2PoolData> getL2PoolDataList() {
        return l2PoolDataList;
    }

    /**
     * 设置返回的L2队列数据集合
     *
     * @param l2PoolDataList L2队列数据集合
     */
    public void setL2PoolDataList(List<UPMarketL2PoolData> l2PoolDataList) {
        this.l2PoolDataList = l2PoolDataList;
    }

    /**
     * 返回的DDE数据集合
     *
     * @return DDE数据集合
     */
    public List<UPMarketDDEData> getDDEDataList() {
        return ddeDataList;
    }

    /**
     * 设置返回的DDE数据集合
     *
     * @param ddeDataList DDE数据集合
     */
    public void setDDEDataList(List<UPMarketDDEData> ddeDataList) {
        this.ddeDataList = ddeDataList;
    }

    /**
     * 返回的指数数据集合
     *
     * @return 指数数据集合
     */
    public List<UPMarketIndexData> getIndexDataList() {
        return indexDataList;
    }

    /**
     * 设置返回的指数数据集合
     *
     * @param indexDataList 指数数据集合
     */
    public void setIndexDataList(List<UPMarketIndexData> indexDataList) {
        this.indexDataList = indexDataList;
    }

    /**
     * 返回的指数股票列表
     *
     * @return 指数股票列表
     */
    public List<UPMarketIndexStockData> getIndexStockList() {
        return indexStockList;
    }

    /**
     * 设置返回的指数股票列表
     *
     * @param indexStockList 指数股票列表
     */
    public void setIndexStockList(List<UPMarketIndexStockData> indexStockList) {
        this.indexStockList = indexStockList;
    }

    /**
     * 返回的市场开闭市数据
     *
     * @return 市场开闭市数据
     */
    public UPMarketStatusData getMarketStatusData() {
        // Filled for a market status request. The monitor agent builds that request from a market
        // number and a null code.
        return marketStatusData;
    }

    /**
     * 设置返回的市场开闭市数据
     *
     * @param marketStatusData 市场开闭市数据
     */
    public void setMarketStatusData(UPMarketStatusData marketStatusData) {
        this.marketStatusData = marketStatusData;
    }

    /**
     * 返回的经纪商队列数据
     *
     * @return 经纪商队列数据
     */
    public UPMarketBrokerQueueData getBrokerQueueData() {
        return brokerQueueData;
    }

    /**
     * 设置返回的经纪商队列数据
     *
     * @param brokerQueueData  经纪商队列数据
     */
    public void setBrokerQueueData(UPMarketBrokerQueueData brokerQueueData) {
        this.brokerQueueData = brokerQueueData;
    }

    /**
     * 返回的AH股数据
     *
     * @return AH股数据
     */
    public List<UPMarketAHData> getAhDataList() {
        // Returns the stored list, or null if setAhDataList was never called.
        return ahDataList;
    }

    /**
     * 设置返回的AH股数据
     *
     * @param ahDataList AH股数据
     */
    public void setAhDataList(List<UPMarketAHData> ahDataList) {
        // Like every setter in this class, it keeps the caller's reference without copying or
        // checking it, and null is accepted.
        this.ahDataList = ahDataList;
    }
}
