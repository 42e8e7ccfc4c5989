/*
 * Request for a sync model's result endpoint, whose address is formed from the host the host
 * manager picks for that model's name.
 */
package com.meizu.syncsdk.proto.one;

import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.proto.SyncPost;

public class OneResult extends SyncPost<OneResult.Response> {

    public OneResult(SyncConfig syncConfig) {
        super(syncConfig);
    }

    @Override protected String getRequestUrl() {
        return "https://" + SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName()) + "/c/opensync_tiny/" +
                mConfig.getSyncModel().getName() +
                "/result";
    }

    @Override public Response exec() throws SyncException {
        return null;
    }

    public class Response {

    }
}
