/*
 * Collects one log event and turns it into the JSON text that is stored and sent. The constructor
 * stamps the app key, a creation time and the shared app snapshot, plus per-event network and user
 * sections. Callers then fill the remaining fields through setters. toJsonString produces the
 * text, and LogItem calls it when the event is queued.
 */
package com.beltezo.kinglogsdk.model;

import android.util.Log;

import com.beltezo.kinglogsdk.KingLog;

import org.json.JSONObject;

/**
 * 要发送的事件item
 */
public class EventLogItem {
    private String level; //日志级别
    private String logType; // 日志类别
    private String label; //分类标签
    private String message;
    private String businessType; //业务类型
    private String moduleType; //模块类型
    private String stackTrace;
    private String uploadTime;
    private String timestamp;
    private AppInfo2 appInfo;
    private UserInfo2 userInfo;
    private NetworkInfoItem networkInfo;
    /**
     * Put as-is under "data", so its keys stay nested. A null value drops the key.
     */
    private JSONObject data; //自定义数据
    private String appId;
    private String createTime2; //本地生成的时间

    public EventLogItem() {
        appId = KingLog.getInstance().getAppKey();
        // Milliseconds since the epoch as a string, fixed when the event is built rather than when
        // it is stored or sent.
        createTime2 = System.currentTimeMillis() + ""; // 使用系统当前时间
        appInfo = AppInfo2.getInstance();
        // Created per event, so the network description reflects the connection at the moment the
        // event is built. appInfo, by contrast, is shared.
        networkInfo = new NetworkInfoItem();
        userInfo = new UserInfo2();
    }

    public String toJsonString() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("appid_", appId);
            jsonData.put("timestamp_", timestamp);

            jsonData.put("level", level);
            jsonData.put("label", label);
            jsonData.put("logType", logType);
            jsonData.put("message", message);
            jsonData.put("businessType", businessType);
            jsonData.put("moduleType", moduleType);
            jsonData.put("stackTrace", stackTrace);
            jsonData.put("createTime", createTime2);
            jsonData.put("uploadTime", uploadTime);

            jsonData.put("env", appInfo.toJson()); // 应用信息
            jsonData.put("user", userInfo.toJson()); // 用户
            jsonData.put("network", networkInfo.toJson()); // 网络信息

            jsonData.put("data", data); // 自定义数据
        } catch (Exception e) {
            // On failure the JSON built so far is still returned, so a partial event is stored
            // instead of none.
            Log.e("KingLog", "EventLogItem.getJsonData Exception", e);
        }
        return jsonData.toString();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getLogType() {
        return logType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
