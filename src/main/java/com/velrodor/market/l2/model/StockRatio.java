/*
 * Parses a JSON array of rows into StockRatio items keyed by stock code. Each item carries the
 * base code and market plus three doubles taken from f2, f3 and f4 in that order.
 */
package com.velrodor.market.l2.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票的3个比率信息
 */
public class StockRatio extends StockBase {
    public double ratioA;
    public double ratioB;
    public double ratioC;

    private StockRatio(JSONObject reader) {
        super(reader);
        // Absent fields become NaN through optDouble.
        ratioA = reader.optDouble("f2");
        ratioB = reader.optDouble("f3");
        ratioC = reader.optDouble("f4");
    }

    /**
     * The map is presized to the row count. It returns null for empty input or any JSON error, and
     * a repeated code keeps its last row.
     */
    public static Map<String, StockRatio> parseList(String dataResult) {
        if (TextUtils.isEmpty(dataResult)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(dataResult);
            Map<String, StockRatio> dataMap = new HashMap<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockRatio item = new StockRatio(jsonObject);
                dataMap.put(item.code, item);
            }
            return dataMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
