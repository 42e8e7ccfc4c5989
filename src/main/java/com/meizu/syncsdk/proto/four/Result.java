/*
 * Reports the client's per-item outcomes to the data sync result endpoint. exec posts the session
 * id and the results under "status", then checks the reply against the account and session.
 */
package com.meizu.syncsdk.proto.four;

import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.proto.SyncPost;

import java.util.List;

import org.json.JSONObject;

public class Result extends SyncPost<Result.Response> {

    /**
     * Wrapped only when exec runs, so the list's contents at that moment are what gets sent.
     */
    private List<SyncItemResult> mSyncItemResults;

    public Result(SyncConfig config, List<SyncItemResult> results) {
        super(config);
        mSyncItemResults = results;
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_data/" + mConfig.getSyncModel().getName() + "/result";
    }

    @Override
    public Response exec() throws SyncException {
        addParam("sid", mConfig.getSid());
        addParam("status", wrapResultData(mSyncItemResults));

        JSONObject responseObj = post();
        //检查account、sid是否正确
        checkUid(responseObj);
        checkSid(responseObj);
        return new Response();
    }


    /**
     * Empty: getting one back only means the post and both checks passed.
     */
    public class Response {
    }
}
