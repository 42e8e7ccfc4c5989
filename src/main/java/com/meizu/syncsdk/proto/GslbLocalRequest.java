/*
 * Builds the plain, non-multipart sync request and supplies its own gslb configuration, which
 * turns gslb on and attaches a fixed source tag, an app version of 1 and the current account uid
 * as custom parameters.
 */
package com.meizu.syncsdk.proto;

import com.meizu.gslb.GslbConfigurable;
import com.meizu.gslb.GslbConfiguration;
import com.meizu.gslb.GslbSimpleRequest;
import com.meizu.syncsdk.SyncManager;

import java.util.HashMap;
import java.util.Map;

public class GslbLocalRequest extends GslbSimpleRequest implements GslbConfigurable {
    public GslbLocalRequest(String url, Map<String, String> params, Map<String, String> headers) {
        super(url, params, headers);
    }

    @Override
    public GslbConfiguration getConfiguration() {
        // Built anew on each call, so the uid is the one signed in when the configuration is read.
        Map<String, String> customParams = new HashMap<>();

        customParams.put("source", "sync");
        customParams.put("app_version", Integer.toString(1));
        customParams.put("user_id", SyncManager.get().getAccountManager().getUid());

        return GslbConfiguration.builder()
                .gslbEnable(true)
                .customParams(customParams)
                .build();
    }
}
