/*
 * Builds the three-entry string maps that Weex auth callbacks receive, under the keys result, key
 * and data.
 */
package com.meizu.flyme.wallet.weex.module;

import java.util.HashMap;
import java.util.Map;

public class AuthResponse {
    private static final String RESULT_SUCCESS = "success";
    private static final String RESULT_CANCEL = "cancel";
    private static final String RESULT_ERROR = "error";
    private static final String KEY_RESULT = "result";
    private static final String KEY_KEY = "key";
    private static final String KEY_DATA = "data";

    private AuthResponse() {

    }

    //1. all data return string
    //2. result type:success,cancel,error
    public static Map<String, String> buildErrorResponse(String msg) {
        return buildResponse(RESULT_ERROR, "", msg);
    }

    public static Map<String, String> buildSuccessResponse(String key, String url) {
        return buildResponse(RESULT_SUCCESS, key, url);
    }

    public static Map<String, String> buildCancelResponse() {
        return buildResponse(RESULT_CANCEL, "", "");
    }

    /**
     * Every builder goes through here, so all three keys are always present. Error puts an empty
     * key and the message as data. Cancel puts empty strings for both.
     */
    private static Map<String, String> buildResponse(String result, String key, String data) {
        final Map<String, String> map = new HashMap<>(3);
        map.put(KEY_RESULT, result);
        map.put(KEY_KEY, key);
        map.put(KEY_DATA, data);
        return map;
    }
}
