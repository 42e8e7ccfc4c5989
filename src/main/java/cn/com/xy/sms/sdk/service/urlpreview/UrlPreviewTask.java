/*
 * Background step queued by queryUrlPreview for one sender and URL. It first reads the database
 * cache. On a hit, it fills the in-memory cache, clears the pending key, reports the data with
 * code 1 and asks for a throttled refresh. On a miss, it hands off to sendUrlIdentRequest, whose
 * callback clears the key instead.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.UrlPreviewCache;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONObject;

final class UrlPreviewTask implements Runnable {

    private UrlPreviewCache cacheData;
    private SdkCallBack callback;
    private Map params;
    private String sender;
    private String url;
    private String urls;
    private String queueKey;

    UrlPreviewTask(String sender, String urls, String url,
                   UrlPreviewCache urlDataObj, String urlSenderKey,
                   SdkCallBack callback, Map control) {

        this.sender = sender;
        this.urls = urls;
        this.url = url;
        this.cacheData = urlDataObj;
        this.queueKey = urlSenderKey;
        this.callback = callback;
        this.params = control;

    }

    public final void run() {
        try {
            ThreadPoolManager.setThreadNameAndPriority("xy_msgUrlPool_1", 10);
            JSONObject cachedUrlData = UrlPreviewManager.getCachedUrlData(sender, url);
            if (cachedUrlData == null) {
                // The pending key stays set here; UrlIdentCallBack removes it when the reply
                // arrives.
                UrlPreviewManager.sendUrlIdentRequest(sender, url, cacheData, queueKey, callback, params);
                return;
            }
            cacheData.resultMap.put(url, cachedUrlData);
            cacheData.pendingKeys.remove(queueKey);
            XyUtil.doXycallBackResult(callback, 1, cachedUrlData, sender, 24);
            UrlPreviewManager.refreshUrlCacheAsync(url, params);
        } catch (Throwable th) {
        }

    }

}
