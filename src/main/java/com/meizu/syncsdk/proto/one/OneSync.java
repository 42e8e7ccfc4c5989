/*
 * Sends one sync round for a model. exec posts three parameters to the model's sync endpoint: the
 * sync type, the last anchor stored for this model, and the wrapped local items. It then passes
 * the reply to checkUid and parses it into a Response. The Response holds the server's strategy,
 * type, next anchor and items. A missing or mistyped field becomes a SyncException with the client
 * JSON error code.
 */
package com.meizu.syncsdk.proto.one;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.proto.SyncPost;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSync extends SyncPost<OneSync.Response> {

    private static final String TAG = OneSync.class.getSimpleName();
    /**
     * Local items handed in by the caller; they are only read at exec, when wrapData packs them
     * into the data parameter.
     */
    List<SyncItem> mSyncItems;

    public OneSync(SyncConfig config, List<SyncItem> syncItems) {
        super(config);
        mSyncItems = syncItems;
    }

    @Override
    protected String getRequestUrl() {
        return "https://" + SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName()) +
                "/c/opensync_tiny/" +
                mConfig.getSyncModel().getName() +
                "/sync";
    }

    @Override
    public Response exec() throws SyncException {

        addParam("type", String.valueOf(mConfig.getSyncType().value()));
        // The anchor is looked up by model name, so each model resumes from its own stored point.
        addParam("last",
                PreferenceUtil.getLastAnchor(mConfig.getContext(), mConfig.getSyncModel().getName()));
        addParam("data", wrapData(mSyncItems));
        JSONObject object = post();
        //  检查服务器返回的uid不等于客户度保存的uid
        checkUid(object);
        return new Response(object);
    }


    public class Response {
        private String mStrategy;
        private int mType;
        private String mNextAnchor;
        private List<SyncItem> serverItems = new ArrayList<>();

        public Response(JSONObject object) throws SyncException {
            try {
                mStrategy = object.getString("strategy");
                mType = object.getInt("type");
                // next is read as a long and kept as its decimal text, so 42 becomes "42".
                mNextAnchor = String.valueOf(object.getLong("next"));
                serverItems.addAll(parserData(object));
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
            }
        }

        public String getStrategy() {
            return mStrategy;
        }

        public int getType() {
            return mType;
        }

        public String getNextAnchor() {
            return mNextAnchor;
        }

        public List<SyncItem> getServerItems() {
            return serverItems;
        }
    }
}
