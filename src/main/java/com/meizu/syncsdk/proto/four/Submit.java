/*
 * Sends one batch of client changes in the data sync phase and sorts it by the server's answer.
 * exec posts the session id, a final flag and the wrapped items, then checks the account and
 * session. The Response splits the submitted items into succeeded and failed using the per-UUID
 * status list in the reply.
 */
package com.meizu.syncsdk.proto.four;

import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.model.SyncCode;
import com.meizu.syncsdk.proto.SyncPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Submit extends SyncPost<Submit.Response> {
    private List<SyncItem> mSyncItems;
    private boolean mHasNext;

    public Submit(SyncConfig config, List<SyncItem> items, boolean hasNext) {
        super(config);
        mSyncItems = items;
        mHasNext = hasNext;
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_data/" + mConfig.getSyncModel().getName() + "/submit";
    }

    @Override
    public Response exec() throws SyncException {
        addParam("sid", mConfig.getSid());
        // "0" while more batches follow, "1" on the last.
        addParam("final", mHasNext ? "0" : "1");
        addParam("data", wrapData(mSyncItems));

        JSONObject responseObj = post();
        // 检查account、sid是否正确
        checkUid(responseObj);
        checkSid(responseObj);

        return new Response(mSyncItems,responseObj);
    }

    public class Response {
        List<SyncItem> successItems = new ArrayList<SyncItem>();
        List<SyncItem> errorItems = new ArrayList<SyncItem>();

        public Response(List<SyncItem> list, JSONObject jsonObject) throws SyncException {
            List<SyncItemResult> itemStatusList = parserSyncStatus(jsonObject);
            // A later status for the same UUID overwrites an earlier one.
            HashMap<String, SyncCode> uuidStatusMaps = new HashMap<String, SyncCode>(); // 能更方便查找状态
            for (SyncItemResult item : itemStatusList)
                uuidStatusMaps.put(item.getUUID(), item.getCode());

            // Items are matched by UUID; an item with no status entry, or with any code other than
            // SUCCESS, goes to errorItems. For example, submitting A, B and C when A succeeds and
            // B fails yields success [A] and error [B, C].
            for (SyncItem item : list) {
                if (uuidStatusMaps.get(item.getUUID()) == SyncCode.SUCCESS)
                    successItems.add(item);
                else
                    errorItems.add(item);
            }
        }

        public List<SyncItem> getSuccessItems() {
            return successItems;
        }

        public List<SyncItem> getErrorItems() {
            return errorItems;
        }
    }
}
