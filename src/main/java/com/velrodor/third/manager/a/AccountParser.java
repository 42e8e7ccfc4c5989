/*
 * Turns JSON text into login data: parseAccountInfo reads a login reply into a fresh AccountInfo2,
 * and parseFunKey extracts the nested funKey.funID. Both return null on empty input or malformed
 * JSON. Absent keys leave the matching fields at their defaults.
 */
package com.velrodor.third.manager.a;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息解析类
 */
public class AccountParser {
    /**
     * 解析用户登录信息
     *
     * @param accountInfo 用户登录信息
     * @param resultStr   JSON字符串
     * @return 用户登录SDK实例
     */
    public static AccountInfo2 parseAccountInfo(AccountInfo2 accountInfo, String resultStr) {
        if (accountInfo == null) {
            return null;
        }
        // A new object is filled rather than the request object, so the result holds reply fields
        // plus only the three values copied from the request.
        AccountInfo2 temp = new AccountInfo2();
        try {
            if (TextUtils.isEmpty(resultStr)) {
                return null;
            }
            JSONObject obj = new JSONObject(resultStr);
            // Each key is read only when present; a reply without iRet leaves resultCode at 0,
            // which AccountLoginCallback treats as success.
            if (obj.has("iRet")) {
                temp.resultCode = obj.getInt("iRet");
            }
            if (obj.has("message")) {
                temp.message = obj.getString("message");
            }
            // Reply keys map onto inherited LoginSession fields: uid becomes token, cid becomes
            // userId, hqrights becomes sessionKey and rd becomes nickname.
            if (obj.has("uid")) {
                temp.token = obj.getString("uid");
            }
            if (obj.has("cid")) {
                temp.userId = obj.getString("cid");
            }
            if (obj.has("hqrights")) {
                temp.sessionKey = obj.getString("hqrights");
            }
            if (obj.has("rd")) {
                temp.nickname = obj.getString("rd");
            }
            if (obj.has("rights")) {
                // The rights string is handed to the inherited parseMids.
                temp.parseMids(obj.getString("rights"));
            }
            if (obj.has("channelId")) {
                temp.channelId = obj.getString("channelId");
            }
            if (obj.has("openid")) {
                temp.openId = obj.getString("openid");
            }
            // Request values are copied only when non-empty, so an empty appKey or appId leaves
            // the field null.
            if (!TextUtils.isEmpty(accountInfo.appKey)) {
                temp.appKey = accountInfo.appKey;
            }
            if (!TextUtils.isEmpty(accountInfo.appId)) {
                temp.appId = accountInfo.appId;
            }
            if (accountInfo.funKey != null) {
                temp.funKey = accountInfo.funKey;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return temp;
    }

    /**
     * 解析证券Key
     *
     * @param json JSON字符串
     * @return 证券Key
     */
    public static FunKey parseFunKey(String json) {
        FunKey temp = new FunKey();
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            // Without a funKey object the method still returns a FunKey, with funId null; for
            // example {"funKey":{}} also yields a null funId.
            if (jsonObject.has("funKey")) {
                jsonObject = jsonObject.getJSONObject("funKey");
                if (jsonObject != null) {
                    if (jsonObject.has("funID")) {
                        temp.funId = jsonObject.getString("funID");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return temp;
    }
}
