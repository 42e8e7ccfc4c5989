/*
 * Serves express tracking data for a source and number from a cache kept per business type, and
 * fetches it from the "express2" service when the cache has none. getExpressInfoData answers at
 * once with a status code. On a miss it marks the key pending and queues ExpressInfoRequestTask,
 * whose ExpressInfoCallBack fills the cache. On a hit it also calls updateExpressInfo, which
 * queues ExpressInfoBatchTask at most once per cycle, and ExpressInfoBatchCallBack then overwrites
 * the entry. Both paths share LATEST_UPDATE_LONG and touch it only while holding the class lock.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.pool.ThreadPools;
import cn.com.xy.sms.sdk.util.BusinessCache;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressInfoService {
    private static final String TAG = "ExpressInfoService";
    private static final long CYCLE_LONG = (long) 60000;
    /**
     * Stamped whenever a refresh is queued, or a request is sent or fails. Starting at 0 lets the
     * first refresh through.
     */
    private static long LATEST_UPDATE_LONG = 0;

    public static void ExpressInfoNetBatch(String sourceId, String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, Map<String, String> header) {
        if (!StringUtils.isNull(expressNo)) {
            try {
                String reqData = getExpressInfoReq(expressNo);
                if (!StringUtils.isNull(reqData)) {
                    NetUtil.requestNewTokenIfNeed(null);
                    NetUtil.executeServiceHttpRequest("express2", reqData, header, new ExpressInfoBatchCallBack(expressNo, cacheInfo, queryKey, callBack, sourceId));
                }
                // The time is stamped even when the body is empty and nothing was sent, so the
                // next refresh still waits a full cycle.
                synchronized (ExpressInfoService.class) {
                    LATEST_UPDATE_LONG = System.currentTimeMillis();
                }
            } catch (Throwable th) {
                synchronized (ExpressInfoService.class) {
                    LATEST_UPDATE_LONG = System.currentTimeMillis();
                }
            }
        }
    }

    public static void executeRunnable(Runnable runnable) {
        ThreadPools.updatePool.execute(runnable);
    }

    public static void getExpressInfoData(String sourceId, String bussinessType, String expressNo, Map<String, String> header, SdkCallBack callBack, boolean isScrolling) {
        try {
            // A null or empty argument reports -1 with " param error" and does not touch any
            // cache.
            if (StringUtils.isNull(sourceId) || StringUtils.isNull(bussinessType) || StringUtils.isNull(expressNo)) {
                XyUtil.doXycallBackResult(callBack, -1, " param error", sourceId, 36);
                return;
            }
            // Example: sourceId "s1" and expressNo "9001" give key "2:s19001", so "s1"+"9001" and
            // "s19"+"001" get separate cache entries.
            String queryKey = sourceId.length() + ":" + sourceId + expressNo;
            BusinessCache cacheInfo = BusinessCache.forType(bussinessType);
            JSONObject expressInfo = cacheInfo.dataMap.get(queryKey);
            // Callers get 0 with cached data, -1 when the key is already queued, -4 while
            // scrolling, or -2 when a lookup was queued; a later 1 or -3 may follow from that
            // lookup.
            if (expressInfo != null) {
                XyUtil.doXycallBackResult(callBack, 0, expressInfo, sourceId, 36);
                // A hit is answered with the cached data first; a refresh, if one is queued, may
                // send a second callback with code 1.
                updateExpressInfo(sourceId, expressNo, cacheInfo, queryKey, callBack, header);
            } else if (cacheInfo.pendingKeys.contains(queryKey)) {
                XyUtil.doXycallBackResult(callBack, -1, " inQueueExpressInfoData", sourceId, 36);
            } else if (isScrolling) {
                XyUtil.doXycallBackResult(callBack, -4, " is scrolling", sourceId, 36);
            } else {
                // Marking the key before queueing the task makes a second call during the lookup
                // get -1 instead of sending a duplicate request.
                cacheInfo.pendingKeys.add(queryKey);
                XyUtil.doXycallBackResult(callBack, -2, " need parse", sourceId, 36);
                ThreadPools.getParsePool().execute(new ExpressInfoRequestTask(sourceId, expressNo, cacheInfo, queryKey, callBack, header));
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Builds the body {"data":[number]} and returns an empty string if building the JSON fails.
     */
    public static String getExpressInfoReq(String expressNo) {
        try {
            JSONArray num = new JSONArray();
            num.put(expressNo);
            JSONObject object = new JSONObject();
            object.put("data", num);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static void requestExpressInfo(String sourceId, String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, Map<String, String> header) {
        try {
            ExpressInfoCallBack expressInfoBack = new ExpressInfoCallBack(cacheInfo, queryKey, callBack, sourceId);
            JSONObject jsonData = new JSONObject();
            JSONArray numberArray = new JSONArray();
            numberArray.put(expressNo);
            jsonData.put("data", numberArray);
            NetUtil.executeServiceHttpRequest("express2", jsonData.toString(), header, expressInfoBack);
            synchronized (ExpressInfoService.class) {
                LATEST_UPDATE_LONG = System.currentTimeMillis();
            }
        } catch (Throwable th) {
            // Dropping the pending mark on failure lets the next getExpressInfoData call queue the
            // lookup again instead of reporting -1.
            cacheInfo.pendingKeys.remove(queryKey);
            synchronized (ExpressInfoService.class) {
                LATEST_UPDATE_LONG = System.currentTimeMillis();
            }
        }
    }

    // Refreshes cached data at most once per cycle
    public static synchronized void updateExpressInfo(String sourceId, String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, Map<String, String> header) {
        // Example: with the last stamp at 100000 ms, a call at 150000 is skipped and a call at
        // 160000 queues a refresh. Stamping here, before the task runs, stops further calls in the
        // same minute from queueing more. First lookups also stamp the time, so they delay the
        // next refresh too.
        if (System.currentTimeMillis() >= LATEST_UPDATE_LONG + CYCLE_LONG) {
            executeRunnable(new ExpressInfoBatchTask(sourceId, expressNo, cacheInfo, queryKey, callBack, header));
            LATEST_UPDATE_LONG = System.currentTimeMillis();
        }
    }
}
