package com.velrodor.sdk.market.data;

/** A stock of a level-2 monitor pool, with its counted buy and sell deals. */
public final class UPMarketL2PoolData {
    public int setCode = 0;
    public String code = "";
    public String name = "";
    public double nowPrice = 0;
    public double changeRatio = 0;
    public int time = 0;
    public DealItem buyItem = null;
    public DealItem sellItem = null;

    public static final class DealItem {
        public int dealNum = 0;
        public long dealVol = 0;
        public double dealAmount = 0;
    }
}
