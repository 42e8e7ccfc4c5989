/*
 * Opens a data sync session. exec sends the requested sync type with the last and semi anchors
 * stored for the model. It checks only the account, because the request carries no session id. It
 * then parses the reply into the session id, the sync type the server chose, the next anchor, and
 * paging and limit settings.
 */
package com.meizu.syncsdk.proto.four;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.proto.SyncPost;
import com.meizu.syncsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Request extends SyncPost<Request.Response> {
    private static final String TAG = Request.class.getSimpleName();

    public Request(SyncConfig config) {
        super(config);
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_data/" + mConfig.getSyncModel().getName() + "/request";
    }

    @Override
    public Response exec() throws SyncException {
        // The type sent here may differ from the one returned in the Response.
        addParam("type", String.valueOf(mConfig.getSyncType().value()));
        addParam("last", PreferenceUtil.getLastAnchor(mConfig.getContext(), mConfig.getSyncModel().getName()));
        addParam("semi", PreferenceUtil.getSemiAnchor(mConfig.getContext(), mConfig.getSyncModel().getName()));
        JSONObject responseObj = post();
        // 检查account
        checkUid(responseObj);
        return new Response(responseObj);
    }

    public class Response {
        SyncType mSyncType;
        String mSid;
        String mNextAnchor;
        boolean isSemi;//是否支持增量更新
        /**
         * These defaults, together with 0 for the switch limit, are kept when the reply lacks
         * "dcount", "pcount" or "scount".
         */
        int mDeleteLimit = 5;
        int mPageCount = 200; // 一批同步数据量
        int mSwitchLimit;

        public Response(JSONObject jsonObject) throws SyncException {
            try {
                // "type", "sid" and "next" are required; a missing one throws SERVER_JSON_ERROR.
                mSyncType = SyncType.toEnum(jsonObject.getInt("type"));
                mSid = jsonObject.getString("sid");
                mNextAnchor = jsonObject.getString("next");
                // "issemi" is read only when the configured type is SLOW, and it is required then;
                // for any other type isSemi stays false. mConfig here is the enclosing request's
                // config.
                if (mConfig.getSyncType() == SyncType.SLOW)
                    isSemi = jsonObject.getInt("issemi") == 1;
                if (jsonObject.has("dcount"))
                    mDeleteLimit = jsonObject.getInt("dcount");

                if (jsonObject.has("pcount"))
                    mPageCount = jsonObject.getInt("pcount");

                if (jsonObject.has("scount"))
                    mSwitchLimit = jsonObject.getInt("scount");

            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }

        public SyncType getSyncType() {
            return mSyncType;
        }

        public String getSid() {
            return mSid;
        }

        public String getNextAnchor() {
            return mNextAnchor;
        }

        public boolean isSemi() {
            return isSemi;
        }

        public int getDeleteLimit() {
            return mDeleteLimit;
        }

        public int getPageCount() {
            return mPageCount;
        }

        public int getSwitchLimit() {
            return mSwitchLimit;
        }
    }
}
