/*
 * Parses a JSON array of rows into StockIndex items keyed by stock code. Each item carries the
 * base code and market, two doubles from f4 and f3, and an int rank from f2.
 */
package com.velrodor.market.l2.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票的3个指标信息
 */
public class StockIndex extends StockBase {
    public double peValue;
    public double pbValue;
    public int rank;

    private StockIndex(JSONObject reader) {
        super(reader);
        // optDouble gives NaN for an absent field, and optInt gives 0.
        peValue = reader.optDouble("f4");
        pbValue = reader.optDouble("f3");
        rank = reader.optInt("f2");
    }

    public StockIndex() {

    }

    /**
     * Returns null for empty input or any JSON error. Rows with the same code keep the last one,
     * and rows whose code couldn't be split all share the null key.
     */
    public static Map<String, StockIndex> parseList(String dataResult) {
        if (TextUtils.isEmpty(dataResult)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(dataResult);
            Map<String, StockIndex> dataList = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockIndex item = new StockIndex(jsonObject);
                dataList.put(item.code, item);
            }
            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
