package com.meizu.flyme.wallet.push;

import android.content.Intent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "data" of a notification push (type 100): title and message to show, the JSON intent that a
 * tap opens, and who may get it (userStatus above 0 needs a Flyme account, whose name must equal
 * userId when one is given).
 */
public class PushNotification {
    private String title;
    private String message;
    private String intent;
    private int userStatus;
    private String userId;
    private Intent pendingIntent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JSONField(serialize = false, deserialize = false)
    public Intent getPendingIntent() {
        return pendingIntent;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
