/*
 * Requests ad data for named positions over HTTP, parses the JSON reply into an UPADResponse, and
 * reports show and click events. requestAd builds the query URL, and startRequest records a
 * PendingRequest per position and sends it. AdRequestCallback feeds the reply back through
 * parseResponse and notifyResult. Popup and banner results go to AdManager for caching, while
 * other positions reach the caller's callback on the main thread. Requests without an HTTP 200
 * reply stay pending and are resent when the network comes back, as long as their callback is
 * still reachable.
 */
package com.velrodor.common.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tormetra.TAFManager;
import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.util.ContextUtils;
import com.velrodor.base.utils.HttpUtils;
import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.common.UrlConfig;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
    /**
     * Compared against response and material positions in notifyResult and parseMaterial;
     * positionPopup and positionBanner are dereferenced there, so they must be set before
     * responses arrive.
     */
    public static String positionMain;
    public static String positionSplash;

    public static String positionLaunch;
    public static String positionTrade;
    public static String positionPopup;
    public static String positionFloat;
    public static String positionBanner;
    public static String positionNews;
    public static String positionQuote;

    public static String positionExtraImage;
    public static String positionExtraVideo;
    public static String positionMine;

    public static String positionOther;


    private static volatile AdRequester instance;

    /**
     * One entry per position, and a new request for a position replaces the old one; entries leave
     * on an HTTP 200 reply or when their callback is gone, and otherwise wait for a connectivity
     * retry.
     */
    ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private Context appContext;
    private HttpClient2 httpClient;
    private Handler handler;
    private BroadcastReceiver connectivityReceiver;

    private AdRequester(Context context) {
        appContext = ContextUtils.getAppContext(context);
        httpClient = new HttpClient2(appContext);
        handler = new Handler(Looper.getMainLooper());
        // Registered on the application context, so the receiver is tied to the singleton rather
        // than to any screen.
        registerConnectivityReceiver(appContext);
    }

    public static AdRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (AdRequester.class) {
                if (instance == null) {
                    instance = new AdRequester(context);
                }
            }
        }
        return instance;
    }

    private void registerConnectivityReceiver(Context context) {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    final void onConnectivityChanged(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (pendingRequests.isEmpty()) return;
            if (NetworkUtil2.isAvailable(context)) {
                Set<Map.Entry<String, PendingRequest>> entries = pendingRequests.entrySet();
                Iterator<Map.Entry<String, PendingRequest>> it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, PendingRequest> entry = it.next();
                    String position = entry.getKey();
                    PendingRequest pendingRequest = entry.getValue();

                    SoftReference<AdResultCallback> callbackRef = pendingRequest.callbackRef;
                    // Requests made without a callback, such as AdManager's refreshes with an
                    // empty SoftReference, are dropped here instead of being resent.
                    if (callbackRef == null || callbackRef.get() == null) {
                        it.remove();
                    } else {
                        // In-flight entries are skipped so a broadcast during a request does not
                        // send it twice; the stored request is resent unchanged, with the URL and
                        // token built when requestAd ran, and replacing the entry's value is
                        // tolerated by the ConcurrentHashMap iterator.
                        if (!pendingRequest.inFlight) {
                            startRequest(pendingRequest.request, position, pendingRequest.forceRefresh, callbackRef);
                        }
                    }
                }
            }
        }
    }

    public void requestAd(String position, boolean forceRefresh, SoftReference<AdResultCallback> callbackRef) {
        // platform and type are fixed; getUserId already URL-encodes the token, and missing values
        // become empty parameters.
        String url = UrlConfig.adInfoUrl +
                "?platform=4" +
                "&position=" + urlEncode(position) +
                "&userId=" + getUserId(appContext) +
                "&type=0" +
                "&guid=" + urlEncode(TAFManager.getGUIDString(appContext)) +
                "&xua=" + urlEncode(TAFManager.getXUA(appContext));
        HttpRequest2 request = new HttpRequest2(url, 30 * 1000);
        startRequest(request, position, forceRefresh, callbackRef);
    }

    private void startRequest(HttpRequest2 request, String position, boolean forceRefresh, SoftReference<AdResultCallback> callbackRef) {
        // Marked in flight before sending; AdRequestCallback clears the mark when any reply
        // arrives.
        pendingRequests.put(position, new PendingRequest(request, callbackRef, forceRefresh, true));
        HttpClient2 client = httpClient;
        // forceRefresh travels as the callback's cacheEnabled flag into parseResponse.
        HttpUtils.request(client, request, new AdRequestCallback(this, position, callbackRef, forceRefresh));
    }

    /**
     * A non-null popup or banner response never reaches the caller's callback: on success
     * AdManager caches it, and on failure it is dropped; a null response goes to the callback even
     * for those positions.
     */
    void notifyResult(AdResultCallback callback, boolean result, UPADResponse response) {
        // 广告位区分处理
        if (response != null && (positionPopup.equals(response.position) || positionBanner.equals(response.position))) {
            if (result) {
                // 解析的数据传递给AdManager做统一处理
                AdManager.getInstance(appContext).sendResponse(response.position, response);
            }
        } else {
            if (callback != null) {
                // Posted to the main-thread Handler, so onResult runs on the main thread.
                handler.post(new CallbackNotifier(this, callback, result, response));
            }
        }
    }

    UPADResponse parseResponse(HttpResponse response, String position, boolean forceRefresh) throws JSONException {
        // Needs the message to be exactly "OK" and a body to be present; otherwise, or when "ads"
        // is missing or JSON null, the result is null.
        boolean successful = "OK".equals(response.message) && response.body != null;
        if (successful) {
            String body = new String(response.body);
            if (TextUtils.isEmpty(body)) return null;

            Log.d("AdInfo", body);
            JSONObject json = new JSONObject(body);
            if (!json.isNull("ads")) {
                UPADResponse result = new UPADResponse();
                // The requested position, not the one in the reply, is what notifyResult routes
                // on.
                result.position = position;
                result.requestTime = System.currentTimeMillis();
                JSONArray jsonArray = json.optJSONArray("ads");
                // 位置在多个广告之间沿用
                String pos = position;
                // 遍历位置
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ad = jsonArray.optJSONObject(i);
                    // These response-level fields are overwritten by every ad, so after the loop
                    // they hold the last ad's values, while materials accumulate from all ads.
                    result.tag = ad.optString("tag");
                    result.feature = ad.optString("feature");
                    result.pri = ad.optString("pri");
                    result.startTime = ad.optLong("startT"); // 开始时间
                    result.endTime = ad.optLong("endT");     // 过期时间

                    JSONArray jsonPositions = ad.optJSONArray("positions");
                    if (jsonPositions != null && jsonPositions.length() > 0) {
                        JSONObject jsonPosition = jsonPositions.optJSONObject(0);
                        if (jsonPosition != null) {
                            // Example: with ad A having positions [{"id":"x"}] and ad B having
                            // none, B's materials also get "x".
                            pos = jsonPosition.optString("id");
                        }
                    }
                    result.adId = ad.optString("id");

                    JSONArray array = ad.optJSONArray("materials");
                    // An ad with no materials adds nothing, but it has still overwritten the
                    // fields above.
                    if (array == null || array.length() == 0) continue;
                    // 遍历位置广告中的物料 [ {}, {}, {} ]
                    for (int j = 0; j < array.length(); j++) {
                        // The limit applies per ad: with forceRefresh, two ads of three materials
                        // each yield two materials.
                        if (j > 0 && forceRefresh) break;   // 如果强制刷新，只取第1条数据

                        try {
                            // A broken material is skipped without losing the others.
                            parseMaterial(result, array.optJSONObject(j), pos, result.adId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * 解析物料
     */
    private void parseMaterial(UPADResponse response, JSONObject materialJson, String position, String adId) throws JSONException {
        if (materialJson == null) return;

        UPADMaterial material = new UPADMaterial();
        material.position = position;
        material.adId = adId;
        material.id = materialJson.optString("id");     // 物料id
        material.tag = materialJson.optString("tag");
        material.name = materialJson.optString("name"); // 物料名称

        String info = materialJson.optString("info");

        if (TextUtils.isEmpty(info)) return;
        // info holds a JSON document inside a string; literal backslash-n sequences are stripped
        // before it is parsed.
        JSONObject infos = new JSONObject(info.replace("\\n", ""));
        JSONArray array = infos.optJSONArray("list");

        if (array == null || array.length() == 0) {
            return;
        }
        int index = 0;
        // Only the first list entry is read; a "json" field, when present, holds the real entry as
        // a nested JSON string and replaces it.
        JSONObject jsonInfo = array.optJSONObject(index);
        if (!jsonInfo.isNull("json")) {
            jsonInfo = new JSONObject(jsonInfo.optString("json"));
        }

        if (!jsonInfo.isNull("pic")) {
            material.image = jsonInfo.optString("pic");         // 图片地址
        }
        // picUrl wins over pic when both are present.
        if (!jsonInfo.isNull("picUrl")) {
            material.image = jsonInfo.optString("picUrl");
        }
        if (!jsonInfo.isNull("title")) {
            material.title = jsonInfo.optString("title");
        }
        if (!jsonInfo.isNull("content")) {
            material.content = jsonInfo.optString("content");
        }
        if (!jsonInfo.isNull("fontBold")) {                     // 弹窗文字加粗处理
            material.bold = jsonInfo.optBoolean("fontBold");
        }
        if (!jsonInfo.isNull("fontColor")) {                    // 弹窗文字颜色
            material.color = jsonInfo.optString("fontColor");
        }
        if (!jsonInfo.isNull("width")) {
            material.width = jsonInfo.optInt("width");          // 弹窗图片宽度
        }
        if (!jsonInfo.isNull("height")) {                       // 弹窗图片高度
            material.height = jsonInfo.optInt("height");
        }
        if (!jsonInfo.isNull("link")) {
            material.url = jsonInfo.optString("link");          // 外链地址
        }
        // For the extra image and extra video positions, "extra" replaces the image address set
        // above.
        if (TextUtils.equals(positionExtraImage, position) && !jsonInfo.isNull("extra")) {
            material.image = jsonInfo.optString("extra");
        } else if (TextUtils.equals(positionExtraVideo, position) && !jsonInfo.isNull("extra")) {
            material.image = jsonInfo.optString("extra");
        }
        // Reached only when info has a non-empty list; otherwise the material is dropped without
        // an error.
        response.materials.add(material);
    }

    private void reportAction(String position, String adId, String material, int action) {
        String url = UrlConfig.adReportUrl
                + "?platform=4"
                + "&position=" + urlEncode(position)
                + "&userId=" + getUserId(appContext)
                + "&type=0"
                + "&action=" + String.valueOf(action)
                + "&adId=" + urlEncode(adId)
                + "&material=" + urlEncode(material)
                + "&xua=" + urlEncode(TAFManager.getXUA(appContext))
                + "&timestamp=" + System.currentTimeMillis();
        HttpRequest2 request = new HttpRequest2(url, 30 * 1000);
        // Redirects are not followed, and no callback is passed, so nothing here reads the reply.
        request.setFollowRedirects(false);
        HttpUtils.request(httpClient, request, null);
    }

    public void reportShow(UPADMaterial material) {
        if (material != null) {
            // Action 1 marks a show and 0 a click; the material id goes into the material
            // parameter.
            reportAction(material.position, material.adId, material.id, 1);
        }
    }

    public void reportClick(UPADMaterial material) {
        if (material != null) {
            reportAction(material.position, material.adId, material.id, 0);
        }
    }

    private static String getUserId(Context context) {
        LoginSession session = UserManager2.getAccount(context);
        // The URL-encoded login token serves as userId; without a session the parameter is empty.
        return session != null ? urlEncode(session.getToken()) : "";
    }

    private static String urlEncode(String value) {
        // Null and empty values become ""; UTF-8 is a standard Java charset, so the catch is not
        // expected to run.
        if (TextUtils.isEmpty(value)) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Holds what a resend of a position's request needs: the built request, its callback, the
     * refresh flag, and whether a reply is still awaited.
     */
    class PendingRequest {
        HttpRequest2 request;
        SoftReference<AdResultCallback> callbackRef;
        boolean forceRefresh;
        boolean inFlight;

        PendingRequest(HttpRequest2 request, SoftReference<AdResultCallback> callbackRef, boolean forceRefresh, boolean inFlight) {
            this.request = request;
            this.callbackRef = callbackRef;
            this.forceRefresh = forceRefresh;
            this.inFlight = inFlight;
        }
    }

}
