/*
 * Maps HTTP status codes to localized messages read from string resources. The static block fills
 * the table once, when the class is first used. RestfulHttpClient uses it as a fallback when an
 * error body gives no message of its own.
 */
package com.ixterio.moneysdk.http;

import android.util.SparseArray;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ResourceUtil;

public class HttpStatusMessages {
    /**
     * SparseArray keys the messages by int without boxing them. It holds only the fourteen listed
     * client and server codes.
     */
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(400, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_0));
        messages.put(401, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_1));
        messages.put(403, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_2));
        messages.put(404, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_3));
        messages.put(405, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_4));
        messages.put(409, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_5));
        messages.put(413, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_6));
        messages.put(414, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_7));
        messages.put(415, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_8));
        messages.put(431, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_9));
        messages.put(500, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_10));
        messages.put(501, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_11));
        messages.put(503, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_12));
        messages.put(504, ResourceUtil.getStringById(R.string.StatusCodeConfig_res_id_13));
    }
    /**
     * Returns null for a code not in the table, such as 402 or 502. Callers must treat null as "no
     * message" and supply their own text.
     */
    public static String messageForStatus(int status){
        return messages.get(status);
    }
}
