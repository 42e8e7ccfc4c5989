/*
 * Reads per-market index step settings from the config store and parses them into a
 * StepConfig.Steps. buildParamsKey forms a config name from its arguments and returns the value
 * stored under it; buildIndexConfig parses that value as a key-value map and copies matching
 * entries into the step fields as integers.
 */
package com.velrodor.market;

import android.content.Context;

import com.velrodor.market.storage.ConfigStore;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.chart.StepConfig;

import java.util.HashMap;

public final class MarketIndexParams {

    private static final HashMap<String, String> paramCache = new HashMap<>();

    private static Boolean firstCachedFlag;
    private static Boolean secondCachedFlag;
    private static Boolean thirdCachedFlag;
    private static Boolean fourthCachedFlag;
    private static Boolean fifthCachedFlag;
    private static Long firstCachedTime;
    private static Long secondCachedTime;
    private static String cachedName;
    private static Boolean sixthCachedFlag;
    private static Boolean seventhCachedFlag;
    private static Boolean eighthCachedFlag;
    private static Boolean ninthCachedFlag;
    private static Boolean tenthCachedFlag;
    private static Boolean eleventhCachedFlag;
    private static Boolean twelfthCachedFlag;

    public static StepConfig.Steps buildIndexConfig(Context context, boolean isMainIndex, int marketType1, int marketType2, boolean look) {
        String value = buildParamsKey(context, isMainIndex, marketType1, marketType2, look);
        HashMap map = MarketUtils.parseKeyValueMap(value);
        // If the stored value can't be parsed into a map, default steps are returned.
        if(map == null){
            return new StepConfig.Steps();
        }
        StepConfig.Steps steps = new StepConfig.Steps();
        if (map.containsKey("")) {
            // Each map value is turned into text and parsed as an int; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException out of this method.
            steps.step5 = Integer.valueOf(map.get("") + "");
        }
        if (map.containsKey("")) {
            steps.step10 = Integer.valueOf(map.get("") + "");
        }
        if (map.containsKey("")) {
            steps.step20 = Integer.valueOf(map.get("") + "");
        }
        if (map.containsKey("")) {
            steps.step60 = Integer.valueOf(map.get("") + "");
        }
        return steps;
    }

    public static String buildParamsKey(Context context, boolean isMainIndex, int marketType1, int marketType2, boolean look) {
        // For example isMainIndex true, types 1 and 2, look false give the name
        // main_index_params_1_2_false; the method returns the config value stored under that name,
        // not the name itself.
        String name = (isMainIndex ? "main_index_params" : "vice_index_params") + "_" + marketType1 + "_" + marketType2 + "_" + look;
        return ConfigStore.getInstance(context).getConfigValue(name);
    }
}
