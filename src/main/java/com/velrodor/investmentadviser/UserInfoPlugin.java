/*
 * Exchanges user identity with the page. "setUserInfo" writes uid, channelId and an optional
 * resultUrl into UserSession, and "getUserInfo" answers with ids taken from UserSession or
 * UPInvestmentAdviserManager, plus a sign and a token. "tel" opens a dial link, and unknown
 * actions return false.
 */
package com.velrodor.investmentadviser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.investmentadviser.helpers.DesCipher;
import com.velrodor.investmentadviser.helpers.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * plugin
 *
 */
public class UserInfoPlugin extends HybridJsHandler {

    private HybridCallback callback;

    @Override
    public boolean execute(String action, JSONObject params, HybridCallback callback) throws JSONException {
        if (TextUtils.equals(action, "setUserInfo")) {
            this.callback = callback;
            JSONObject jsonObject = new JSONObject();
            if (params != null) {
                // getString throws if uid or channelId is missing, and the JSONException leaves
                // execute before any answer is sent; resultUrl is optional and keeps its old value
                // when absent.
                UserSession.uid = params.getString("uid");
                UserSession.channelId = params.getString("channelId");
                if (params.has("resultUrl")) {
                    UserSession.resultUrl = params.getString("resultUrl");
                }
                jsonObject.put("status", 1);
            } else {
                // Null params answer status 0 and leave UserSession unchanged.
                jsonObject.put("status", 0);
            }
            callback.onResult(jsonObject);
            return true;
        } else if(TextUtils.equals(action, "tel")) {
            if(params != null && params.has("url")) {
                String url = params.getString("url");
                Uri uri = Uri.parse(url);
                if (!"tel".equalsIgnoreCase(uri.getScheme())) {
                    // Urls with another scheme, and calls without a url, are still reported as
                    // handled.
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if(TextUtils.equals(action, "getUserInfo")) {
            try {
                JSONObject json = new JSONObject();
                // Falls back to an empty string when there is no context or ThirdUserManager has
                // no user.
                String openId = getContext() == null || com.velrodor.third.manager.ThirdUserManager.getInstance(getContext()).getUser() == null ?
                        "" : com.velrodor.third.manager.ThirdUserManager.getInstance(getContext()).getUser().openId;
                // Each id prefers one source and falls back to the other: openId takes
                // UPInvestmentAdviserManager.uid when it is non-empty, while uid and channelId
                // take UserSession's values unless those are empty.
                json.put("openId", !TextUtils.isEmpty(UPInvestmentAdviserManager.uid) ? UPInvestmentAdviserManager.uid : openId);
                json.put("uid", TextUtils.isEmpty(UserSession.uid) ? UPInvestmentAdviserManager.upId : UserSession.uid);
                json.put("channelId", TextUtils.isEmpty(UserSession.channelId) ? UPInvestmentAdviserManager.channelId : UserSession.channelId);
                // Always "0".
                json.put("hasInstalledWeiXin", "0");
                addSignToken(json, TextUtils.isEmpty(UserSession.uid) ? UPInvestmentAdviserManager.upId : UserSession.uid);
                callback.onResult(json);
            } catch (Exception e) {
                // Any failure is printed and no answer is sent, but the action still counts as
                // handled.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Adds "sign" and "token" tied to upId and the current time, and adds nothing when upId is
     * empty. For upId "u7" at time 1000, the digest input is "u7" + "1000" + salt, and the token
     * encrypts "u7_1000".
     */
    private void addSignToken(final JSONObject json, String upId) {
        if (json == null || TextUtils.isEmpty(upId)) {
            return;
        }
        long timeStamp = System.currentTimeMillis();
        String salt = "YOUR_KEY";
        // Sign and token share one timestamp, so both describe the same instant.
        String sign = SignUtils.digest(upId + timeStamp + salt);
        String userToken = new DesCipher(salt).encryptString(upId + "_" + timeStamp);
        try {
            json.put("sign", sign);
            json.put("token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
