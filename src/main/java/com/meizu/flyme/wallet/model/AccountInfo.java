package com.meizu.flyme.wallet.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account data that the wallet server's userinfo call returns. It is cached as JSON under the keys
 * that AccountEntry writes and reads ("nickName" for the nickname).
 */
public class AccountInfo {
    public String userId = "";
    public String account = "";
    public String nickname = "";
    public String phone = "";
    public String icon = "";

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("account", account);
            json.put("icon", icon);
            json.put("nickName", nickname);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null for null, empty or malformed JSON.
     */
    public static AccountInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AccountInfo info = new AccountInfo();
            info.userId = jsonObject.optString("userId");
            info.account = jsonObject.optString("account");
            info.icon = jsonObject.optString("icon");
            info.nickname = jsonObject.optString("nickName");
            info.phone = jsonObject.optString("phone");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
