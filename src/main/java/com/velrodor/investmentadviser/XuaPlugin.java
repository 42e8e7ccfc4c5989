/*
 * Answers "getXUA" with the device and SDK string from DeviceInfo2, built with
 * UserSession.channelId, under "ret"; other actions return false.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.investmentadviser.helpers.DeviceInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class XuaPlugin extends HybridJsHandler {

    private HybridCallback callback;

    @Override
    public boolean execute(String action, final JSONObject params, final HybridCallback callback) throws JSONException {
        // Stored for every action, including the ones this plugin rejects.
        this.callback = callback;
        if (TextUtils.equals(action, "getXUA")) {
            JSONObject jsonObject = new JSONObject();
            // The same session channelId is passed as both channel arguments.
            String xua = DeviceInfo2.getSdkInfoWithChannel(getContext(), UserSession.channelId, UserSession.channelId);
            jsonObject.put("ret", xua);
            this.callback.onResult(jsonObject);
            return true;
        }
        return false;
    }
}
