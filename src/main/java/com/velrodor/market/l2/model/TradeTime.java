/*
 * Parses a JSON array of per-stock trade rows into TradeTime items keyed by stock code. Each row
 * carries a sequence number from f1, a time string built from f3, and buy and sell counts, volumes
 * and a net volume from f4 to f8.
 */
package com.velrodor.market.l2.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票代码和时间数据
 */
public class TradeTime extends StockBase {
    public int sequence; // 序号
    public String time; // 时间
    public int buyCount;
    public int sellCount;
    public int buyVolume;
    public int sellVolume;
    public int netVolume;

    private TradeTime(JSONObject reader) {
        super(reader);
        sequence = reader.optInt("f1");
        // f3 holds the time as digits with no colon. A 3-digit value gets a leading zero, then a
        // colon goes after the second digit: 930 becomes 0930 and then 09:30, and 1415 becomes
        // 14:15.
        StringBuilder timeBuilder = new StringBuilder(reader.optString("f3"));
        if (timeBuilder.length() == 3) {
            timeBuilder.insert(0, "0");
        }
        time = timeBuilder.insert(2, ":").toString();
        buyCount = reader.optInt("f4");
        sellCount = reader.optInt("f5");
        buyVolume = reader.optInt("f6");
        sellVolume = reader.optInt("f7");
        netVolume = reader.optInt("f8");
    }

    public static Map<String, TradeTime> parseList(String dataResult) {
        if (TextUtils.isEmpty(dataResult)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(dataResult);
            Map<String, TradeTime> dataList = new HashMap<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TradeTime item = new TradeTime(jsonObject);
                dataList.put(item.code, item);
            }
            return dataList;
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

}
