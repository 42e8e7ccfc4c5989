/*
 * Runnable that makes the first network lookup for an uncached number on the parse pool, passing
 * the arguments captured at construction to ExpressInfoService.requestExpressInfo.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.pool.ThreadPools;
import cn.com.xy.sms.sdk.util.BusinessCache;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoRequestTask implements Runnable {
    private String sourceId;
    private String expressNo;
    private BusinessCache cacheInfo;
    private String queryKey;
    private SdkCallBack callBack;
    private Map header;

    ExpressInfoRequestTask(String sourceId, String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, Map<String, String> header) {
        this.sourceId = sourceId;
        this.expressNo = expressNo;
        this.cacheInfo = cacheInfo;
        this.queryKey = queryKey;
        this.callBack = callBack;
        this.header = header;
    }

    public final void run() {
        try {
            // Prepares the pool named "xy_msgUrlPool_1" with 10 before sending the request.
            // Throwables are swallowed so the worker thread keeps running.
            ThreadPools.prepareThread("xy_msgUrlPool_1", 10);
            ExpressInfoService.requestExpressInfo(this.sourceId, this.expressNo, this.cacheInfo, this.queryKey, this.callBack, this.header);
        } catch (Throwable th) {
        }
    }
}
