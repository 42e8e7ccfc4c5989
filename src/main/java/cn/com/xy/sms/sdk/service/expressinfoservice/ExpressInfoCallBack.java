/*
 * Handles the reply to a first lookup for a number that has no cached entry. It clears the pending
 * mark as soon as any reply arrives. On status 3 it caches the first element of the body's "data"
 * array and reports code 1 with it; any other status reports -3. A reply with fewer than two
 * params, an empty array or an empty first element ends with no callback.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.BusinessCache;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExpressInfoCallBack implements XyCallBack {
    private BusinessCache cacheInfo;
    private String queryKey;
    private SdkCallBack callBack;
    private String sourceId;

    ExpressInfoCallBack(BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, String sourceId) {
        this.cacheInfo = cacheInfo;
        this.queryKey = queryKey;
        this.callBack = callBack;
        this.sourceId = sourceId;
    }

    public final void execute(Object... params) {
        try {
            // Clearing the mark first lets a later getExpressInfoData call queue a new lookup even
            // when this reply carries no data or fails to parse.
            this.cacheInfo.pendingKeys.remove(this.queryKey);
            if (params == null || params.length <= 1) {
                return;
            }
            if (((Integer) params[0]).intValue() == 3) {
                JSONArray dataArray = new JSONObject((String) params[1]).optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject dataJsonObject = dataArray.optJSONObject(0);
                    if (!(dataJsonObject == null || dataJsonObject.length() == 0)) {
                        this.cacheInfo.dataMap.put(this.queryKey, dataJsonObject);
                        XyUtil.doXycallBackResult(this.callBack, 1, dataJsonObject, this.sourceId, 36);
                    }
                }
            } else {
                XyUtil.doXycallBackResult(this.callBack, -3, " no data", this.sourceId, 36);
            }
        } catch (Throwable th) {
        }
    }
}
