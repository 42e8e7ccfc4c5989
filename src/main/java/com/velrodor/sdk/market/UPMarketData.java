/*
 * Holds one security's quote as public mutable fields, with two optional nested holders: ExtData
 * for buy and sell depth levels and MatchInfo for search-match positions. Parcelable support
 * writes a fixed subset of the fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. Any field not in that subset, such as swingRatio, avgPrice, the valuation
 * and count fields, extData and matchInfo, arrives on the receiving side at its initializer value.
 * Strings start as empty and the nested objects as null.
 */
package com.velrodor.sdk.market;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证券行情数据
 */

public final class UPMarketData implements Parcelable {

    /**
     * 市场
     */
    public int setCode = 0;

    /**
     * 代码
     */
    public String code = "";

    /**
     * 名称
     */
    public String name = "";

    /**
     * 分类
     */
    public int category = 0;

    /**
     * 小数位数
     */
    public int precise = 0;

    /**
     * 昨收价
     */
    public double yClosePrice = 0;

    /**
     * 最新价
     */
    public double nowPrice = 0;

    /**
     * 涨跌
     */
    public double changeValue = 0;

    /**
     * 涨跌幅
     */
    public double changeRatio = 0;

    /**
     * 振幅
     */
    public double swingRatio = 0;

    /**
     * 开盘价
     */
    public double openPrice = 0;

    /**
     * 最高价
     */
    public double highPrice = 0;

    /**
     * 最低价
     */
    public double lowPrice = 0;

    /**
     * 昨日结算价
     */
    public double ySettlementPrice = 0;

    /**
     * 均价
     */
    public double avgPrice = 0;

    /**
     * 涨停价
     */
    public double limitUpPrice = 0;

    /**
     * 跌停价
     */
    public double limitDownPrice = 0;

    /**
     * 换手率
     */
    public double turnoverRate = 0;


    /**
     * 量比
     */
    public double volRatio = 0;

    /**
     * 现手
     */
    public long nowVol = 0;

    /**
     * 成交量
     */
    public long dealVol = 0;

    /**
     * 成交额
     */
    public double dealAmount = 0;

    /**
     * 持仓量
     */
    public long holdVol = 0;

    /**
     * 基金净值
     */
    public double netValue = 0;


    /**
     * 货币种类 @see UPMarketConstant COIN_XXX
     */
    public int coinType = 0;

    /**
     * 1手
     */
    public int everyHand = 0;

    /**
     * 市盈率
     */
    public double peRatio = 0;

    /**
     * 市净率
     */
    public double pbRatio = 0;

    /**
     * 总股本
     */
    public double totalStocks = 0;

    /**
     * 流通股本
     */
    public double circulationStocks = 0;

    /**
     * 总市值
     */
    public double totalMarketValue = 0;

    /**
     * 流通市值
     */
    public double circulationMarketValue = 0;

    /**
     * 内盘:主动性卖出
     */
    public long insideVol = 0;
    /**
     * 外盘:主动性买入
     */
    public long outsideVol = 0;


    /**
     * 融资标记
     */
    public boolean hasMarginMark = false;

    /**
     * 融券标记
     */
    public boolean hasSecuritiesMark = false;

    /**
     * 涨跌停标记
     */
    public byte limitUpDownMark = 0x00;

    /**
     * 交易状态 @see UPMarketConstant TRADE_STATUS_XXX
     */
    public int tradeStatus = 0;

    /**
     * 交易所时间：YYYYmmdd
     */
    public int tradeDate = 0;

    /**
     * 交易所时间：HHmmSS
     */
    public int tradeTime = 0;

    /**
     * 非公用扩展数据
     */
    public ExtData extData = null;

    /**
     * 匹配信息
     */
    public MatchInfo matchInfo = null;

    /**
     * 上涨家数
     */
    public int riseCount = 0;

    /**
     * 下跌家数
     */
    public int fallCount = 0;

    /**
     * 平盘家数
     */
    public int equalCount = 0;

    /** 板块头名名称**/
    public String headName = "";

    /** 板块头名code **/
    public String headCode = "";

    /** 板块头名最新价 **/
    public double headNowPrice = 0;

    /** 板块头名涨跌值**/
    public double headChangeValue = 0;

    /** 板块头名涨跌率 **/
    public double headChangeRatio = 0;

    /**
     * Leaves every field at its initializer: empty strings, zero numbers, false flags and null
     * nested objects.
     */
    public UPMarketData() {

    }

    /**
     * The reads must mirror writeToParcel exactly. Swapping two reads of the same type silently
     * exchanges values; for example, reading lowPrice before highPrice swaps them. A type mismatch
     * shifts every later read.
     */
    protected UPMarketData(Parcel in) {
        setCode = in.readInt();
        // A null code or name written by writeString is read back as null, not as the empty-string
        // default.
        code = in.readString();
        name = in.readString();
        category = in.readInt();
        precise = in.readInt();
        yClosePrice = in.readDouble();
        // Each flag takes one byte; any nonzero byte becomes true, while the writer emits only 1
        // or 0.
        hasMarginMark = in.readByte() != 0;
        hasSecuritiesMark = in.readByte() != 0;
        tradeStatus = in.readInt();
        tradeDate = in.readInt();
        tradeTime = in.readInt();

        nowPrice = in.readDouble();
        changeValue = in.readDouble();
        changeRatio = in.readDouble();

        // openPrice comes after highPrice and lowPrice here and in the writer, unlike the field
        // declaration order, so follow the writer when adding a field.
        highPrice = in.readDouble();
        lowPrice = in.readDouble();
        openPrice = in.readDouble();
        ySettlementPrice = in.readDouble();
        dealAmount = in.readDouble();
        // dealVol is the only long in the stream and sits between dealAmount and turnoverRate; it
        // needs readLong to keep alignment.
        dealVol = in.readLong();
        turnoverRate = in.readDouble();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<UPMarketData> CREATOR = new Creator<UPMarketData>() {
        @Override
        public UPMarketData createFromParcel(Parcel in) {
            return new UPMarketData(in);
        }

        @Override
        public UPMarketData[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new UPMarketData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * flags is not used. The write order here defines the layout the Parcel constructor depends
     * on, so any added field must go into both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(setCode);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(category);
        dest.writeInt(precise);
        dest.writeDouble(yClosePrice);
        dest.writeByte((byte) (hasMarginMark ? 1 : 0));
        dest.writeByte((byte) (hasSecuritiesMark ? 1 : 0));
        dest.writeInt(tradeStatus);
        dest.writeInt(tradeDate);
        dest.writeInt(tradeTime);

        dest.writeDouble(nowPrice);
        dest.writeDouble(changeValue);
        dest.writeDouble(changeRatio);

        dest.writeDouble(highPrice);
        dest.writeDouble(lowPrice);
        dest.writeDouble(openPrice);
        dest.writeDouble(ySettlementPrice);
        dest.writeDouble(dealAmount);
        dest.writeLong(dealVol);
        dest.writeDouble(turnoverRate);

    }

    /**
     * 证券行情查询非公用扩展数据
     */
    public static final class ExtData {

        /**
         * 买档价格
         */
        public double[] buyOrderPrice = null;
        /**
         * 买档量
         */
        public long[] buyOrderVol = null;

        /**
         * 卖档价格
         */
        public double[] sellOrderPrice = null;
        /**
         * 卖档量
         */
        public long[] sellOrderVol = null;

        /**
         * 买档委托笔数
         */
        public int[] buyerNum = null;
        /**
         * 卖档委托笔数
         */
        public int[] sellerNum = null;


        /** 买档均价**/
        public double buyAvgPrice = 0;
        /** 卖档均价**/
        public double sellAvgPrice = 0;
        public double buyPriceNum = 0;
        public double sellPriceNum = 0;
        /** 买档总量**/
        public double buyTotalVol = 0;
        /** 卖档总量**/
        public double sellTotalVol = 0;
    }

    /**
     * 证券搜索匹配信息
     */
    public static final class MatchInfo {
        /**
         * 匹配方式 @see UPMarketConstant MATCH_TYPE_XXX
         */
        public byte matchType = 0;
        /**
         * 匹配起止位置
         */
        public int matchStart = -1;
        /**
         * Both match bounds default to -1, outside any valid string index, so -1 marks a position
         * that was never set.
         */
        public int matchEnd = -1;

        /**
         * 匹配百分比
         */
        public int matchPercent = 0;
        public String normalizedCode = "";
        public String normalizedName = "";

    }
}
