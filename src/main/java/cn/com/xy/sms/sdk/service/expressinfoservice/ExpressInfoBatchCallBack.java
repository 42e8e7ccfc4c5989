/*
 * Handles the reply to a background refresh of an express entry that is already cached. On a
 * status-3 reply it parses the JSON body and takes the first element of its "data" array. If that
 * element has a "status" key, or its "num" matches the tracked number, it replaces the cached
 * entry under the query key, clears the pending mark and reports code 1 with the new object. Parse
 * failures are swallowed, so a malformed body leaves the cache untouched and sends no callback.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.BusinessCache;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the refresh reply. params[0] is a status code where 3 means a body is in params[1]. Any
 * other code reports -3, and the cached entry stays.
 */
final class ExpressInfoBatchCallBack implements XyCallBack {
    private String expressNo;
    private BusinessCache cacheInfo;
    private String queryKey;
    private SdkCallBack callBack;
    private String sourceId;

    ExpressInfoBatchCallBack(String expressNo, BusinessCache cacheInfo, String queryKey, SdkCallBack callBack, String sourceId) {
        this.expressNo = expressNo;
        this.cacheInfo = cacheInfo;
        this.queryKey = queryKey;
        this.callBack = callBack;
        this.sourceId = sourceId;
    }

    public final void execute(Object... params) {
        if (params != null && params.length > 0) {
            if (((Integer) params[0]).intValue() == 3) {
                String data = params[1].toString();
                if (!StringUtils.isNull(data)) {
                    try {
                        JSONObject dataObject = new JSONObject(data);
                        JSONArray array = dataObject.optJSONArray("data");
                        JSONObject expressObject = null;
                        if (array != null) {
                            expressObject = array.optJSONObject(0);
                        }
                        // An element with neither key is ignored, so no callback fires and the
                        // older cached value stays in place.
                        if (expressObject != null && (expressObject.has("status") || expressObject.has("num"))) {
                            String expressNo = expressObject.optString("num");
                            // With "status" present the element is accepted even when "num" is
                            // absent or differs; otherwise "num" must equal the tracked number
                            // ignoring case, so "ab12" matches "AB12".
                            if (expressObject.has("status") || this.expressNo.equalsIgnoreCase(expressNo)) {
                                this.cacheInfo.pendingKeys.remove(this.queryKey);
                                this.cacheInfo.dataMap.put(this.queryKey, expressObject);
                                XyUtil.doXycallBackResult(this.callBack, 1, expressObject, this.sourceId, 36);
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            } else {
                XyUtil.doXycallBackResult(this.callBack, -3, " no data", this.sourceId, 36);
            }
        }
    }
}
