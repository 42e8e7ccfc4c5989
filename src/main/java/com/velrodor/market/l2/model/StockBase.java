/*
 * Holds the stock code and market parsed from a JSON row, plus quote fields that updateFrom fills
 * later; subclasses add their own JSON fields.
 */
package com.velrodor.market.l2.model;

import com.velrodor.market.level2.DateFormatUtil;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketData;

import org.json.JSONObject;

/**
 * 股票代码和行情基础类
 */
public class StockBase {
    public String code;
    public int market;
    // 以下几个都是行情数据
    public String name;
    public double price;
    public int precision;
    public double change;
    public double changeRate;

    /**
     * Copies the quote fields from the market data; a null argument leaves every field unchanged.
     */
    public void updateFrom(UPMarketData data) {
        if (data == null) {
            return;
        }
        name = data.name;
        price = data.nowPrice;
        precision = data.precise;
        change = data.changeValue;
        changeRate = data.changeRatio;
    }

    StockBase() {

    }

    StockBase(JSONObject reader) {
        // gpcode is split into a code and a market part. If splitting returns null, code stays
        // null and market stays 0.
        String[] result = DateFormatUtil.splitStockCode(reader.optString("gpcode"));
        if (result != null) {
            code = result[0];
            market = MarketFormatter.getMarketCode(result[1]);
        }
    }
}
