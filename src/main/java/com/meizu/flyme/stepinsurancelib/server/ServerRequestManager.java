/*
 * Builds authenticated requests for a web link and for the user's open profile, sends them through
 * AuthRequestHelper, and parses the JSON reply into WebUrl or UserInfo. Each reply goes through
 * parseResponseData, which requires code 200 and returns the value object; any other code becomes
 * a ServerException carrying the server's message. The asynchronous methods report parse failures
 * and transport errors alike through ResponseListener.onError, while the blocking getUserInfo
 * throws ServerException.
 */
package com.meizu.flyme.stepinsurancelib.server;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.flyme.stepinsurancelib.network.AuthException;
import com.meizu.flyme.stepinsurancelib.network.HttpRequest;
import com.meizu.flyme.stepinsurancelib.request.AuthRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestManager {

    private Context mContext;

    public ServerRequestManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public interface ResponseListener<T> {

        void onResponse(T resposne);

        void onError(String error);
    }

    // WebUrl
    public void getWebUrl(final ResponseListener<WebUrl> listener) {
        HttpRequest request = new HttpRequest("https://finance.example/oauth/product/user_insurance/cp_link");
        request.param("product_code", "zhongan_bububao");

        // Callbacks arrive on the main thread, so parsing runs there, and a ServerException's
        // message becomes the listener's error text.
        AuthRequestHelper.asyncRequest(mContext, request,
                new AuthRequestHelper.RequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            listener.onResponse(parseWebUrl(response));
                        } catch (ServerException e) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError(error);
                    }
                });
    }

    /**
     * Missing fields become empty strings through optString. Malformed JSON or a missing value
     * object becomes the generic retry message. A ServerException for a non-200 code is rethrown
     * unchanged, so the server's message survives.
     */
    private WebUrl parseWebUrl(String response) throws ServerException {
        try {
            JSONObject data = parseResponseData(response);
            WebUrl webUrl = new WebUrl();
            webUrl.openId = data.optString("open_id");
            webUrl.uid = data.optString("uid");
            webUrl.url = data.optString("link_url");

            return webUrl;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerException(mContext.getString(R.string.sil_network_error_retry));
        }
    }

    // OpenUserInfo
    public void getUserInfo(final ResponseListener<UserInfo> listener) {
        HttpRequest request = getUserInfoRequest();

        AuthRequestHelper.asyncRequest(mContext, request,
                new AuthRequestHelper.RequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            listener.onResponse(parseUserInfo(response));
                        } catch (ServerException e) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError(error);
                    }
                });
    }

    /**
     * Shared by the asynchronous and the blocking getUserInfo, so both send the same URL and
     * cp_code parameter.
     */
    private HttpRequest getUserInfoRequest() {
        return new HttpRequest("https://finance.example/oauth/user/info/open_id")
                .param("cp_code", "zhongan");
    }

    /**
     * Blocks the calling thread. An empty response makes parseUserInfo return null, which is
     * turned into the retry message, and a token failure becomes the account-auth message.
     */
    public UserInfo getUserInfo() throws ServerException {
        HttpRequest request = getUserInfoRequest();

        try {
            UserInfo info = parseUserInfo(AuthRequestHelper.syncRequest(mContext, request));
            if (info == null) {
                throw new ServerException(mContext.getString(R.string.sil_network_error_retry));
            }
            return info;
        } catch (AuthException e) {
            throw new ServerException(mContext.getString(R.string.sil_account_auth_failed));
        } catch (ServerException e) {
            throw e;
        }
    }

    /**
     * Returns null for an empty body instead of throwing. The nested info object is required, so
     * if it is absent a JSONException is thrown and mapped to the retry message.
     */
    private UserInfo parseUserInfo(String response) throws ServerException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject data = parseResponseData(response);
            UserInfo info = new UserInfo();
            info.openId = data.optString("open_id");
            info.uid = data.optString("uid");

            JSONObject user = data.getJSONObject("info");
            info.nickName = user.optString("nick_name");
            info.icon = user.optString("icon");
            info.phone = user.optString("phone");

            return info;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerException(mContext.getString(R.string.sil_network_error_retry));
        }
    }

    /**
     * Example: {"code":401,"message":"x"} throws ServerException("x"), and
     * {"code":200,"value":{...}} returns the value object. A missing code throws JSONException,
     * and a missing message gives an empty string.
     */
    private JSONObject parseResponseData(String response) throws ServerException, JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        if (code != 200) {
            throw new ServerException(json.optString("message"));
        }
        return json.getJSONObject("value");
    }
}
