package com.velrodor.webview.plugin;

import android.text.TextUtils;

import com.velrodor.common.SchemeRouter;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.hybrid.WebPlugin;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Navigation" plugin of the SDK's web pages: opens a link through the scheme router, or the login page; a page
 * that asked for login hears whether the user is logged in when it shows again ({@link #onResume}).
 */
public class NavigationPlugin extends WebPlugin {

    private String loginCallbackId;

    public NavigationPlugin() {
        super("Navigation");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if ("openUrl".equals(action)) {
            String url = param.optString("url");
            if (TextUtils.isEmpty(url)) {
                respondError(callbackId, "url is empty");
            } else {
                SchemeRouter.openLink(getContext(), url);
                respond(callbackId, null);
            }
            return true;
        } else if ("userLogin".equals(action)) {
            loginCallbackId = callbackId;
            SchemeNavigator.openLogin(getContext());
            return true;
        }
        return false;
    }

    /** Answers a pending login request with the current login state. */
    public void onResume() {
        if (loginCallbackId == null || getContext() == null) {
            return;
        }
        String callbackId = loginCallbackId;
        loginCallbackId = null;
        LoginSession session = UserManager2.getAccount(getContext());
        JSONObject result = new JSONObject();
        try {
            result.put("login", session != null && !TextUtils.isEmpty(session.token));
        } catch (JSONException ignored) {
        }
        respond(callbackId, result);
    }
}
