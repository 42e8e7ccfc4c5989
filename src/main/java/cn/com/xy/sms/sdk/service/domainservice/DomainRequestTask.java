/*
 * Builds and sends domain update requests and stores the returned packages. fetchPubId sets mode 1
 * and requests one id at version "0", while startQuery queues mode 2, which sends every stored id
 * with its version. Both paths go through the executor into execute, which turns an id-to-version
 * map into a JSON array and hands it to NetUtil with a DomainResponseCallback. That callback runs
 * parseDomainResponse and then saveResponse, which writes the entries to PubIdEntityManager and
 * passes the first entry's data to the caller's callback.
 */
package cn.com.xy.sms.sdk.service.domainservice;

import android.text.TextUtils;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.PubIdEntityManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.AsyncExecutors;
import cn.com.xy.sms.sdk.util.BaseRunnable;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DomainRequestTask extends BaseRunnable {

    /**
     * A value of 1 means a single-id fetch from fetchPubId; any other value makes execute send all
     * stored versions.
     */
    private int requestMode;
    private String reservedName; 
    private int reservedCount; 
    private int reservedFlag;
    private String pubId;
    private SdkCallBack callback;
    private String reservedKey;
    private String reservedValue;

    /**
     * Produces one {"pubId", "version"} object per map key, so {"a":"0"} gives
     * [{"pubId":"a","version":"0"}]; a null or empty map or any JSON error gives null, and execute
     * then sends nothing.
     */
    private static String buildRequestJson(Map<String, String> pubIdMap) {
        if (pubIdMap == null || pubIdMap.isEmpty()) {
            return null;
        }
        JSONArray ja = null;
        try {
            ArrayList<String> pubIds = new ArrayList<String>(pubIdMap.keySet());
            ja = new JSONArray();
            for (String pubId : pubIds) {
                JSONObject jo2 = new JSONObject();
                jo2.put("pubId", pubId);
                jo2.put("version", pubIdMap.get(pubId));
                ja.put(jo2);
            }
        } catch (Throwable e) {
            return null;
        }
        return ja.toString();
    }
    
    /**
     * 解析域名更新包
     * @param params
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject parseDomainResponse(Object... params) throws JSONException {
        // Returns the parsed body only when params[0] is status 3 and the body's "code" is "90001"
        // or "90004"; any other status or code, or an empty body, gives null, while malformed JSON
        // throws to the caller.
        if (params == null || params.length <= 1) {
            return null;
        }
        String req = params[1].toString();
        // A non-Integer status throws here; DomainResponseCallback catches it.
        int statusCode = (Integer) params[0];
        if (statusCode == 3) {
            JSONObject respJson = null;
            if (!TextUtils.isEmpty(req)) {
                respJson = new JSONObject(req);
                if (respJson.has("code")) {
                    String tmpCode = respJson.optString("code");
                    if ("90001".equals(tmpCode) || "90004".equals(tmpCode)) {
                        return respJson;
                    }
                }
            }
        }
        return null;
    }
    
    private void requestDomain(String json) {
        NetUtil.executeServiceHttpRequest("domainData", json, null,
                new DomainResponseCallback(this));
    }

    public final void startQuery() {
        AsyncExecutors.executor.execute(this);
        requestMode = 2;
    }

    /**
     * Mode, callback and id are set before the task is queued so that execute and saveResponse see
     * them.
     */
    public final void fetchPubId(String pubId, SdkCallBack callBack) {
        requestMode = 1;
        this.callback = callBack;
        this.pubId = pubId;
        AsyncExecutors.executor.execute(this);
    }

    /**
     * Each element of "pubRespDtoList" becomes a PubIdEntity from its "data", "version" and
     * "pubId" strings, with optString giving empty strings for missing keys; only the first
     * entity's data reaches the callback, and the whole list is then saved.
     */
    public final void saveResponse(JSONObject respJson) {
        if (respJson.has("pubRespDtoList")) {
            
            JSONArray pubArr = respJson.optJSONArray("pubRespDtoList");
            List<PubIdEntity> PubIds = new ArrayList<PubIdEntity>();
            for(int i = 0 ; i < pubArr.length(); i++){
                JSONObject pubObj = pubArr.optJSONObject(i);
                PubIdEntity pubIdEntity = new PubIdEntity();
                pubIdEntity.setData(pubObj.optString("data"));
                pubIdEntity.setVersion(pubObj.optString("version"));
                pubIdEntity.setPubId(pubObj.optString("pubId"));
                PubIds.add(pubIdEntity);
            }
            // The callback is set only by fetchPubId, so only single-id fetches with at least one
            // returned entry notify a caller.
            if(callback != null && PubIds.size()>0){
                callback.execute(PubIds.get(0).getData());
            }
            PubIdEntityManager pubIdEntityManager = PubIdEntityManager.getInstance();
            pubIdEntityManager.savePubIds(PubIds);
        }
    }

    @Override
    public final void execute() {
        Map<String, String> pubVersionMap;
        // A single-id fetch sends just that id with version "0"; otherwise the ids and versions
        // stored in the database are sent.
        if (requestMode == 1) {
            pubVersionMap = new HashMap<String, String>();
            pubVersionMap.put(pubId, "0");
        } else {
            pubVersionMap = PubIdEntityManager.getInstance().getPubIdVersions();
        }
              
        // send
        String req = buildRequestJson(pubVersionMap);
        if (!StringUtils.isNull(req)) {
            requestDomain(req);
        }
    }
    
    @Override
    protected final boolean inQueryInterval() {
        // Single-id fetches skip the interval check. Otherwise it reports true while the last
        // response time written by DomainResponseCallback plus the update cycle of type 47
        // (default 86,400,000 ms) is at or after now, or when NetUtil reports no access for type
        // 2; a last time of 1,000 ms with the default cycle stays inside until 86,401,000 ms.
        if (requestMode == 1) {
            return false;
        }
        long lastRequestTime = SysParamEntityManager.getLongParam("domain_request_last_time", 0L, Constant.getContext());
        boolean inFetchInterval = DexUtil.getUpdateCycleByType(47, 24 * 60 * 60 * 1000l)
                + lastRequestTime >= System.currentTimeMillis();
        return inFetchInterval || !NetUtil.checkAccessNetWork(2);
    }

}
