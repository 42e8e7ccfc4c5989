/*
 * Supplies the user section of events, always as an empty JSON object.
 */
package com.beltezo.kinglogsdk.model;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo2 {

    public JSONObject toJson() {
        return new JSONObject();
    }
}
