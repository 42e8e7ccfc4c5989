/*
 * Coordinates URL previews for messages. queryUrlPreview answers from the in-memory cache when it
 * can; otherwise it marks the sender+url pair as pending and queues a UrlPreviewTask. That task
 * tries the database cache first and falls back to a "urlIdent2" network lookup, whose reply
 * UrlIdentCallBack stores. A database hit also calls refreshUrlCacheAsync, which re-requests a
 * URL's data in the background at most once per interval and saves the reply through
 * UrlDataSaveCallBack. The only static state is lastSyncTime, and every access to it holds the
 * class lock.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.entity.UrlData;
import cn.com.xy.sms.sdk.db.entity.UrlDataDao;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.service.msgurlservice.MsgUrlService;
import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UrlPreviewCache;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UrlPreviewManager {

    /**
     * 600000 ms is ten minutes, the minimum gap between background refreshes.
     */
    private static final long CACHE_TTL_MS = 600000L;
    private static final String SERVICE_NAME = "UrlPreviewService";
    /**
     * Written when a refresh is queued, and by requestUrlData after its request is sent or has
     * failed. Starting at 0 lets the first refresh through.
     */
    private static long lastSyncTime;

    /**
     * Builds {"urls":[url]}; if building fails it returns an empty string, which requestUrlData
     * treats as nothing to send.
     */
    private static String buildUrlsJson(String url) {
        try {
            JSONArray urlArray = new JSONArray();
            urlArray.put(url);
            JSONObject root = new JSONObject();
            root.put("urls", urlArray);
            return root.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the stored data for url parsed as JSON. It returns null when sender or url is empty,
     * when queryValidData finds no row, when the row's data is empty, or when the data fails to
     * parse. sender is only checked and is not part of the query.
     */
    static JSONObject getCachedUrlData(String sender, String url) {
        if (!StringUtils.isNull(sender) && !StringUtils.isNull(url)) {
            UrlData urlDataObj = (UrlData) UrlDataDao.getInstance().queryValidData("url=?", new String[]{url});
            if (urlDataObj != null && !StringUtils.isNull(urlDataObj.getData())) {
                JSONObject result = null;
                try {
                    result = new JSONObject(urlDataObj.getData());
                } catch (Throwable ignored) {
                }
                return result;
            }
            return null;
        }
        return null;
    }

    private static void runOnPool(Runnable task) {
        ThreadPoolManager.backgroundExecutor.execute(task);
    }

    /**
     * Sends one "urlIdent2" request covering every part of url split on "_ARR_"; for example,
     * "a_ARR_b" sends ["a","b"]. The reply goes to a UrlIdentCallBack for the whole url string.
     */
    static void sendUrlIdentRequest(String sender, String url,
                                    UrlPreviewCache urlDataObj, String urlSenderKey,
                                    SdkCallBack callback, Map control) {
        try {
            UrlIdentCallBack callBack = new UrlIdentCallBack(urlDataObj, url, urlSenderKey, callback, sender);
            JSONObject jsonObject = new JSONObject();
            // several urls may be joined with "_ARR_"
            String[] urlArr = url.split("_ARR_");
            JSONArray urls = new JSONArray();
            if (urlArr != null) {
                for (String i : urlArr) {
                    urls.put(i);
                }
            }
            jsonObject.put("urls", urls);
            NetUtil.executeServiceHttpRequest("urlIdent2", jsonObject.toString(), control, callBack);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports through callback: 0 for an in-memory hit, -1 for bad parameters or a lookup already
     * pending, -4 while scrolling, and -2 once a lookup is queued, after which code 1 may follow
     * from the task or its callback.
     */
    public static void queryUrlPreview(String sender, String urls, String url,
                                       Map<String, String> control, SdkCallBack callback,
                                       boolean isScrolling) {
        try {
            if (!StringUtils.isNull(sender) && !StringUtils.isNull(urls) && !StringUtils.isNull(url)) {
                UrlPreviewCache urlDataObj = UrlPreviewCache.forUrls(urls);
                JSONObject cacheResult = urlDataObj.resultMap.get(url);
                if (cacheResult != null) {
                    XyUtil.doXycallBackResult(callback, 0, cacheResult, sender, 24);
                    return;
                }
                // Plain concatenation: sender "A" and url "b" give the key "Ab".
                String urlSenderKey = sender + url;
                if (urlDataObj.pendingKeys.contains(urlSenderKey)) {
                    XyUtil.doXycallBackResult(callback, -1, " inQueueUrlPreviewData", sender, 24);
                    return;
                }
                // While the list scrolls no lookup starts, but in-memory hits are still returned
                // above.
                if (isScrolling) {
                    XyUtil.doXycallBackResult(callback, -4, " is scrolling", sender, 24);
                    return;
                }
                // Marked before the task is submitted, so a repeat call on this cache gets -1.
                // The lookup's reply, whatever it is, removes the key.
                urlDataObj.pendingKeys.add(urlSenderKey);
                XyUtil.doXycallBackResult(callback, -2, " need parse", sender, 24);
                ThreadPoolManager.getPreviewExecutor().execute(
                        new UrlPreviewTask(sender, urls, url, urlDataObj, urlSenderKey, callback, control));
            } else {
                XyUtil.doXycallBackResult(callback, -1, " param error", sender, 24);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * lastSyncTime is stamped when the task is queued, so calls made before it runs queue no other.
     */
    public static synchronized void refreshUrlCacheAsync(String url, Map<String, String> control) {
        long current = System.currentTimeMillis();
        // at most one refresh per interval
        if (current < lastSyncTime + CACHE_TTL_MS) {
            return;
        }
        // With lastSyncTime at 1,000,000, a call at 1,500,000 returns early, while a call at
        // 1,600,000 queues a task.
        CacheLoadTask task = new CacheLoadTask(url, control);
        runOnPool(task);
        lastSyncTime = current;
    }

    /**
     * Inserts or updates the row matching url, storing the JSON text with the current time as its
     * update time.
     */
    static void saveUrlCache(String url, JSONObject dataJson) {
        UrlData urlData = new UrlData();
        urlData.setUrl(url);
        urlData.setData(dataJson.toString());
        urlData.setUpdateTime(System.currentTimeMillis());
        UrlDataDao dao = UrlDataDao.getInstance();
        ContentValues cv = urlData.toContentValues();
        dao.insertOrUpdate("url=?", new String[]{url}, cv);
    }

    public static void requestUrlData(String url, Map<String, String> control) {
        try {
            if (!StringUtils.isNull(url)) {
                String body = buildUrlsJson(url);
                if (!StringUtils.isNull(body)) {
                    NetUtil.requestNewTokenIfNeed(null);
                    NetUtil.executeServiceHttpRequest("urlIdent2", body, control, new UrlDataSaveCallBack());
                }
            }
        } catch (Throwable ignored) {
        }
        // Stamped even when url is empty or the request failed, so the next refresh waits a full
        // interval from this moment.
        synchronized (UrlPreviewManager.class) {
            lastSyncTime = System.currentTimeMillis();
        }
    }
}
