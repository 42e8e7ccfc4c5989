/*
 * Captures a readable description of the current connection at construction and exposes it as the
 * network section of an event. uri and statusCode are always empty.
 */
package com.beltezo.kinglogsdk.model;

import com.beltezo.kinglogsdk.KingLog;
import com.beltezo.kinglogsdk.util.DeviceUtils;

import org.json.JSONObject;

/**
 * 网络
 */
public class NetworkInfoItem {
    private String networkType;
    private String uri;
    private String statusCode;

    public NetworkInfoItem() {
        // Needs KingLog to already hold a Context, because the description queries system
        // services.
        networkType = DeviceUtils.getNetworkDescription(KingLog.getInstance().getContext());
        uri = "";
        statusCode = "";
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("networkType", networkType);
            jsonObject.put("uri", uri);
            jsonObject.put("statusCode", statusCode);
        } catch (Exception ignore) {}
        return jsonObject;
    }
}
