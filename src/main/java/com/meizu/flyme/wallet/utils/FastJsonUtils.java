/*
 * Wraps the three fastjson parse calls so that callers get null, after the exception is logged,
 * instead of a thrown error.
 */
package com.meizu.flyme.wallet.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * fastjson parsing that gives null instead of throwing on bad input.
 */
public class FastJsonUtils {

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * The type reference carries generic types, such as a map of lists, that a Class cannot
     * describe.
     */
    public static <T> T parseJsonObject(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Returns a list of the element class; a malformed array gives null, not an empty list.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
