/*
 * Pulls server-side changes in the data sync phase. exec posts the session id plus the client's
 * per-item results under "status" and checks the account and session. It then parses the reply
 * into server items and a flag telling whether the server has finished sending.
 */
package com.meizu.syncsdk.proto.four;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.proto.SyncPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Get extends SyncPost<Get.Response> {
    private static final String TAG = Get.class.getSimpleName();

    private List<SyncItemResult> mSyncItemResults;

    public Get(SyncConfig config, List<SyncItemResult> results) {
        super(config);
        mSyncItemResults = results;
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_data/" + mConfig.getSyncModel().getName() + "/get";
    }

    @Override
    public Response exec() throws SyncException {
        addParam("sid", mConfig.getSid());
        addParam("status", wrapResultData(mSyncItemResults));

        JSONObject responseObj = post();
        //检查account、sid是否正确
        checkUid(responseObj);
        checkSid(responseObj);
        return new Response(responseObj);
    }

    public class Response {
        private boolean isFinal;//是否更新完成(是否还有剩)
        /**
         * Filled once in the constructor; getServerItems returns this same list, not a copy.
         */
        private List<SyncItem> serverItems = new ArrayList<SyncItem>();

        public Response(JSONObject responseObj) throws SyncException {
            try {
                // Any nonzero "final" counts as done, so a value of 2 gives true. A missing or
                // non-integer "final" becomes SERVER_JSON_ERROR.
                isFinal = responseObj.getInt("final") != 0;
                serverItems.addAll(parserData(responseObj));
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }

        public boolean isFinal() {
            return isFinal;
        }

        public List<SyncItem> getServerItems() {
            return serverItems;
        }
    }
}
