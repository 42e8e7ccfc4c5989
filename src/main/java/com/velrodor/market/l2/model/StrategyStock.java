/*
 * Parses a strategy stock-picking JSON array into groups keyed first by an int type code, then by
 * stock code, for MarketL2StrategyActivity's tabs. Each strategy string maps a fixed set of JSON
 * fields to type codes. A row joins a group only when that field is non-zero, and the value is
 * stored as its flag for that type. One row can join several groups, and the same object is then
 * shared by all of them. addToGroup merges repeated codes within a group; quote fields come later
 * through updateFrom.
 */
package com.velrodor.market.l2.model;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.velrodor.market.level2.DateFormatUtil;
import com.velrodor.sdk.market.UPMarketData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 策略股票选股数据类
 */
public class StrategyStock extends StockBase {
    public String date;
    /**
     * Merged rows keep the earliest of these strings; the zero-padded HH:mm form makes text order
     * match time order.
     */
    public String time;
    public double amplitude;
    /**
     * Flag per type code for the groups this row joined; only types whose field was non-zero have
     * an entry.
     */
    private SparseIntArray strategyFlags;

    @Override
    public boolean equals(Object o) {
        // Equality uses only the stock code, so one stock from different rows compares equal; a
        // row with a null code equals nothing.
        if (o == null || !(o instanceof StrategyStock) || code == null) {
            return false;
        }
        StrategyStock s = (StrategyStock) o;
        return code.equals(s.code);
    }

    @Override
    public void updateFrom(UPMarketData data) {
        super.updateFrom(data);
        // This is the high's rise over yesterday's close as a fraction: a high of 11.0 and a close
        // of 10.0 give 0.1. Unlike the base method, it reads data without a null check.
        amplitude = (data.highPrice - data.yClosePrice) / data.yClosePrice;
    }

    /**
     * Returns 0 for a type this row has no flag for, which is how SparseIntArray.get reports a
     * missing key.
     */
    public int getFlag(int type) {
        return strategyFlags.get(type);
    }

    private StrategyStock(JSONObject reader) {
        super(reader);
        // Five slots, the most any strategy type sets.
        strategyFlags = new SparseIntArray(5);
        date = DateFormatUtil.formatTradeDate(reader.optString("ymd"));
        int minute = reader.optInt("f14");
        // f14 is a minute count: 570 gives 570/60 = 9 and 570%60 = 30, so 09:30. An absent field
        // gives 00:00.
        time = String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }

    /**
     * Returns null for empty input, unparsable JSON or an unknown type. A JSON error inside a row
     * loop stops at that row but still returns the groups built so far. The type codes written
     * here must match MarketL2StrategyActivity.getTabTypes for the same string.
     */
    public static LongSparseArray<Map<String, StrategyStock>> parseStrategies(String dataResult, String type) {
        if (TextUtils.isEmpty(dataResult)) {
            return null;
        }

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(dataResult);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        LongSparseArray<Map<String, StrategyStock>> map;
        // DYYH: f5, f1, f2, f3 and f4 feed types 0 to 4 in that order. A row with f1=2, f3=1 and
        // the rest 0 joins only groups 1 and 3, with flags 2 and 1.
        if ("DYYH".equals(type)) {
            map = new LongSparseArray<>(5);
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StrategyStock dataItem = new StrategyStock(jsonObject);
                    int value = jsonObject.optInt("f5");
                    // A missing field reads as 0 through optInt, so it never adds the row.
                    if (value != 0) {
                        // The flag is stored before addToGroup, which reads it back when merging a
                        // duplicate code.
                        dataItem.strategyFlags.put(0, value);
                        addToGroup(0, map, dataItem);
                    }
                    value = jsonObject.optInt("f1");
                    if (value != 0) {
                        dataItem.strategyFlags.put(1, value);
                        addToGroup(1, map, dataItem);
                    }
                    value = jsonObject.optInt("f2");
                    if (value != 0) {
                        dataItem.strategyFlags.put(2, value);
                        addToGroup(2, map, dataItem);
                    }
                    value = jsonObject.optInt("f3");
                    if (value != 0) {
                        dataItem.strategyFlags.put(3, value);
                        addToGroup(3, map, dataItem);
                    }
                    value = jsonObject.optInt("f4");
                    if (value != 0) {
                        dataItem.strategyFlags.put(4, value);
                        addToGroup(4, map, dataItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("DYEH".equals(type)) {
            map = new LongSparseArray<>(5);
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StrategyStock dataItem = new StrategyStock(jsonObject);
                    int value = jsonObject.optInt("f6");
                    if (value != 0) {
                        dataItem.strategyFlags.put(5, value);
                        addToGroup(5, map, dataItem);
                    }
                    value = jsonObject.optInt("f2");
                    if (value != 0) {
                        dataItem.strategyFlags.put(6, value);
                        addToGroup(6, map, dataItem);
                    }
                    value = jsonObject.optInt("f3");
                    if (value != 0) {
                        dataItem.strategyFlags.put(7, value);
                        addToGroup(7, map, dataItem);
                    }
                    value = jsonObject.optInt("f4");
                    if (value != 0) {
                        dataItem.strategyFlags.put(8, value);
                        addToGroup(8, map, dataItem);
                    }
                    value = jsonObject.optInt("f5");
                    if (value != 0) {
                        dataItem.strategyFlags.put(9, value);
                        addToGroup(9, map, dataItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("HJY".equals(type)) {
            map = new LongSparseArray<>(5);
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StrategyStock dataItem = new StrategyStock(jsonObject);
                    int value = jsonObject.optInt("f5");
                    if (value != 0) {
                        dataItem.strategyFlags.put(10, value);
                        addToGroup(10, map, dataItem);
                    }
                    value = jsonObject.optInt("f1");
                    if (value != 0) {
                        dataItem.strategyFlags.put(11, value);
                        addToGroup(11, map, dataItem);
                    }
                    value = jsonObject.optInt("f2");
                    if (value != 0) {
                        dataItem.strategyFlags.put(12, value);
                        addToGroup(12, map, dataItem);
                    }
                    value = jsonObject.optInt("f3");
                    if (value != 0) {
                        dataItem.strategyFlags.put(13, value);
                        addToGroup(13, map, dataItem);
                    }
                    value = jsonObject.optInt("f4");
                    if (value != 0) {
                        dataItem.strategyFlags.put(14, value);
                        addToGroup(14, map, dataItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("PKS".equals(type)) {
            map = new LongSparseArray<>(4);
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StrategyStock dataItem = new StrategyStock(jsonObject);
                    int value = jsonObject.optInt("f7");
                    if (value != 0) {
                        dataItem.strategyFlags.put(15, value);
                        addToGroup(15, map, dataItem);
                    }
                    value = jsonObject.optInt("f4");
                    if (value != 0) {
                        dataItem.strategyFlags.put(16, value);
                        addToGroup(16, map, dataItem);
                    }
                    value = jsonObject.optInt("f5");
                    if (value != 0) {
                        dataItem.strategyFlags.put(17, value);
                        addToGroup(17, map, dataItem);
                    }
                    value = jsonObject.optInt("f6");
                    if (value != 0) {
                        dataItem.strategyFlags.put(18, value);
                        addToGroup(18, map, dataItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return map;
    }

    /**
     * Adds a row to the group for type and creates that group's map on first use. If the group
     * already holds the code, the existing object is kept and gets the earlier time and the larger
     * flag for this type. That object may sit in other groups too, so the time change shows there
     * as well; the new row's other flags are not merged.
     */
    private static void addToGroup(int type, LongSparseArray<Map<String, StrategyStock>> map, StrategyStock dataItem) {
        Map<String, StrategyStock> stockMap = map.get(type);
        if (stockMap == null) {
            stockMap = new HashMap<>();
            map.put(type, stockMap);
        }
        StrategyStock value = stockMap.get(dataItem.code);
        if (value == null) {
            stockMap.put(dataItem.code, dataItem);
        } else {
            int oldFlag = value.getFlag(type);
            int newFlag = dataItem.getFlag(type);
            // 保留最早的时间和较大的标记
            if (value.time.compareTo(dataItem.time) > 0) {
                value.time = dataItem.time;
            }
            // An old flag of 1 and a new flag of 3 leave 3; equal flags change nothing.
            if (oldFlag < newFlag) {
                value.strategyFlags.put(type, newFlag);
            }
        }
    }

}
