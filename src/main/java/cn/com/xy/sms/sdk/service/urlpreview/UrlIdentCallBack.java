/*
 * Handles the reply to the "urlIdent2" lookup that sendUrlIdentRequest sends for one sender and
 * URL. On status 3 with a non-empty first item in the reply's "data" array, it puts that item in
 * the in-memory cache, reports it to the caller with code 1 and writes it to the database cache.
 * Whatever the reply, the finally block removes the pending key, so a later query for the same
 * pair can start a new lookup.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.UrlPreviewCache;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class UrlIdentCallBack implements XyCallBack {

    private String sender;
    private UrlPreviewCache cacheData;
    private String url;
    /**
     * The sender+url key that queryUrlPreview added to pendingKeys before queuing the lookup.
     */
    private String queueKey;

    private SdkCallBack callback;

    UrlIdentCallBack(UrlPreviewCache urlDataObj, String url, String urlSenderKey,
                     SdkCallBack callback, String sender) {
        this.cacheData = urlDataObj;
        this.url = url;
        this.queueKey = urlSenderKey;
        this.callback = callback;
        this.sender = sender;
    }

    public final void execute(Object... params) {
        try {
            if (params != null && params.length > 1) {
                // Any status other than 3 reports nothing; the pending key is cleared below.
                if (((Integer) params[0]).intValue() != 3) {
                    return;
                }
                JSONArray data = new JSONObject((String) params[1]).optJSONArray("data");
                if (data != null && data.length() > 0) {
                    JSONObject dataItem = data.optJSONObject(0);
                    // An empty or missing first item also reports nothing; the key is still
                    // cleared below.
                    if (dataItem != null && dataItem.length() != 0) {
                        // Stored before the callback runs, so a query that arrives during the
                        // callback already gets the cached result with code 0 and starts no new
                        // lookup.
                        cacheData.resultMap.put(url, dataItem);
                        cacheData.pendingKeys.remove(queueKey);
                        XyUtil.doXycallBackResult(callback, 1, dataItem, sender, 24);
                        UrlPreviewManager.saveUrlCache(url, dataItem);
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            cacheData.pendingKeys.remove(queueKey);
        }
    }
}
