package com.velrodor.sdk.market.data;

/**
 * 看盘指数行情个股数据
 */
public final class UPMarketIndexStockData {
    /**
     * 日期
     */
    public int date = 0;

    /**
     * 市场ID
     */
    public int setCode = 0;

    /**
     * 证券代码
     */
    public String code = "";

    /**
     * 证券名称
     */
    public String name = "";

    /**
     * 信号数据
     */
    public ZTJB ztjb = null;

    /**
     * 连板信号数据
     */
    public static final class ZTJB {
        /**
         * 入榜时间
         */
        public int rxsj = 0;

        /**
         * 入榜价格
         */
        public double rxjg = 0.0;

        /**
         * 当日涨幅
         */
        public double drzf = 0.0;

        /**
         * 入榜后涨幅
         */
        public double crzf = 0.0;

        /**
         * 0: 入榜-- 1: 断板--；2: 出榜
         */
        public byte status = 0;
    }
}
