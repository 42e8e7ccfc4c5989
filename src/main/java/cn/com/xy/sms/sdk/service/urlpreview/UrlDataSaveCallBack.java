/*
 * Handles the reply to the lookup sent by requestUrlData: on status 3 it parses the JSON body,
 * takes the first element of its "data" array and, if that element has a "url" field, stores it in
 * the database cache under that URL.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UrlDataSaveCallBack implements XyCallBack {

    public final void execute(Object... params) {
        // Any other status, or an empty body, leaves the cache untouched.
        if (params != null && params.length > 0 && ((Integer) params[0]).intValue() == 3) {
            String result = params[1].toString();
            if (!StringUtils.isNull(result)) {
                try {
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    JSONObject dataJson = null;
                    if (data != null) {
                        dataJson = data.optJSONObject(0);
                    }
                    if (dataJson != null && dataJson.has("url")) {
                        UrlPreviewManager.saveUrlCache(dataJson.optString("url"), dataJson);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
