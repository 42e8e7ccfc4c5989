package com.bratetra.udid.model;

import org.json.JSONObject;

/** The identifiers that make up a device key, and the app that asks for it. */
public class DeviceInfo2 {
    public static String appId = "";
    public static String appVersion = "";

    public String deviceId;
    public String uuid;
    public String serial;
    public String subscriberId;
    public String androidId;
    public String macAddress;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId).put("uuid", uuid).put("serial", serial)
                    .put("subscriberId", subscriberId).put("androidId", androidId).put("macAddress", macAddress);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
