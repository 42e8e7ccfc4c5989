/*
 * Runnable that carries the arguments of one refresh onto a worker thread and hands them to
 * ExpressInfoService.ExpressInfoNetBatch; updateExpressInfo queues it on the update pool.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.BusinessCache;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoBatchTask implements Runnable {
    private String sourceId;
    private String expressNo;
    private BusinessCache cacheInfo;
    private String queryKey;
    private SdkCallBack callBack;
    private Map header;

    ExpressInfoBatchTask(String sourceId, String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, Map<String, String> header) {
        this.sourceId = sourceId;
        this.expressNo = expressNo;
        this.cacheInfo = cacheInfo;
        this.queryKey = queryKey;
        this.callBack = callBack;
        this.header = header;
    }

    public final void run() {
        try {
            // Any throwable is swallowed so a failed refresh cannot end the pool thread;
            // ExpressInfoNetBatch stamps the refresh time itself when it fails.
            ExpressInfoService.ExpressInfoNetBatch(this.sourceId, this.expressNo, this.cacheInfo, this.queryKey, this.callBack, this.header);
        } catch (Throwable th) {
        }
    }
}
