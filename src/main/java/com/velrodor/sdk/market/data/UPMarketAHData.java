package com.velrodor.sdk.market.data;

/**
 * AH股溢价数据
 */
public final class UPMarketAHData {

    /** 比价*/
    public double premiumRate = 0.0;

    /** A股数据*/
    public AHItem aItem = null;

    /** H股数据*/
    public AHItem hItem = null;

    /**
     * AH子项
     */
    public static final class AHItem {

        /** 市场ID*/
        public int setCode = 0;

        /** 证券代码*/
        public String code = "";

        /** 证券名称*/
        public String name = "";

        /** 股价*/
        public double nowPrice = 0.0;

        /** 股价涨幅*/
        public double changeRatio = 0.0;
    }
}
