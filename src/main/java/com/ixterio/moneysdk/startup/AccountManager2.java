/*
 * Signs users in and keeps their tokens in UserDataStore, talking to the auth and user API hosts
 * through RestfulHttpClient. Password login sends an encrypted password with signed headers and
 * saves the access token, refresh token, expiry and save time. loginWithCredentials then fetches
 * the profile and stores account values from it. Third-party login looks up the username and
 * password bound to a third-party access token and reuses loginWithCredentials. refreshIfExpiring
 * compares the saved expiry with the time elapsed since saving and calls the refresh endpoint when
 * little time remains. clearCredentials wipes the stored values.
 */
package com.ixterio.moneysdk.startup;

import android.text.TextUtils;

import com.ixterio.util.android.NetworkUtils;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.config.ApiHosts;
import com.ixterio.moneysdk.config.FeatureFlags;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.http.NameValuePair;
import com.ixterio.moneysdk.http.RestfulHttpClient;
import com.ixterio.moneysdk.sync.exception.NetworkException;
import com.ixterio.moneysdk.ui.logIn.LoginResult2;
import com.ixterio.moneysdk.ui.logIn.ThirdAccountInfo;
import com.ixterio.moneysdk.util.DeviceInfo2;
import com.ixterio.moneysdk.util.EncryptUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager2 {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to get an
     * instance.
     */
    private static final AccountManager2 instance = new AccountManager2();

    public static AccountManager2 getInstance() {
        return instance;
    }

    private AccountManager2() {
    }

    /**
     * The Device header carries DeviceInfo2 output on third-party login. Minor-Version is sent as
     * 1 for the profile call and 2 for third-party login. Authorization carries
     * RestfulHttpClient's header on the profile call.
     */
    private final static String USER_DEVICE_INFO = "Device";
    private final static String MINOR_VERSION = "Minor-Version";
    private final static String AUTHORIZATION = "Authorization";

    /**
     * Only values are URL-encoded as UTF-8; names are appended as given. For example, pairs (a, "x
     * y") and (b, "1") give "a=x+y&b=1".
     */
    private String buildQueryString(List<NameValuePair> pairs) throws NetworkException {
        try {
            StringBuilder builder = new StringBuilder();
            for (NameValuePair pair : pairs) {
                builder.append(pair.getName()).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8")).append("&");
            }
            String queryString = "";
            // Drops the trailing ampersand. An empty list yields an empty string, leaving the
            // caller's URL ending in a bare question mark.
            if (builder.length() > 0) {
                queryString = builder.substring(0, builder.length() - 1);
            }
            return queryString;
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException("客户端请求参数编码异常");
        }
    }

    /**
     * Stores the current time along with the expiry, because refreshIfExpiring measures elapsed
     * time from this moment.
     */
    private void saveTokens(String token, String refreshToken, long expiresIn) {
        UserDataStore.INSTANCE.setToken(token);
        UserDataStore.INSTANCE.setRefreshToken(refreshToken);
        UserDataStore.INSTANCE.setTokenExpiresIn(expiresIn);
        UserDataStore.INSTANCE.setTokenUpdateTime(System.currentTimeMillis());
    }

    /**
     * Requests the profile with the authorization header from RestfulHttpClient. Any non-2xx reply
     * becomes a NetworkException, and malformed JSON throws JSONException.
     */
    private LoginResult2 fetchProfile() throws IOException, NetworkException, JSONException {
        String authorizationHeader = RestfulHttpClient.authorizationHeader();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair(AUTHORIZATION, authorizationHeader));
        nameValuePairs.add(new NameValuePair(MINOR_VERSION, "1"));

        String userApiHost = ApiHosts.INSTANCE.getUserApiHost();
        Response response = RestfulHttpClient.getInstance()
                .url(userApiHost + "/v1/profile")
                .addHeaders(nameValuePairs)
                .executeBuilt();
        if (response.isSuccessful()) {
            LoginResult2 loginResult = new LoginResult2();
            // Reading the body as a string consumes and closes it, so this branch needs no
            // explicit close.
            JSONObject obj = new JSONObject(response.body().string());
            // Copies uid into the token slot and user_number into the open id slot. Missing keys
            // become empty strings through optString.
            loginResult.setToken(obj.optString("uid"));
            loginResult.setOpenId(obj.optString("user_number"));
            return loginResult;
        } else {
            // Closes the failed response to release its connection before throwing.
            response.close();
            throw new NetworkException("获取用户信息失败");
        }
    }

    /**
     * Does nothing when no refresh token is stored. A failed reply is closed without saving or
     * throwing, so the old tokens stay in place.
     */
    private void refreshToken() throws NetworkException, IOException, JSONException {
        String refreshToken = UserDataStore.INSTANCE.getRefreshToken2();
        // Serializes refreshes on the class lock, so concurrent callers do not hit the endpoint at
        // the same time.
        synchronized (AccountManager2.class) {
            if (!TextUtils.isEmpty(refreshToken)) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new NameValuePair("refresh_token", refreshToken));
                nameValuePairs.add(new NameValuePair("grant_type", "refresh_token"));
                String url = ApiHosts.INSTANCE.getAuthHost() + "/v2/oauth2/refresh_token";
                String queryString = buildQueryString(nameValuePairs);

                List<NameValuePair> headers = buildSignedHeaders();
                Response response = RestfulHttpClient.getInstance().url(url + "?" + queryString)
                        .addHeaders(headers)
                        .executeBuilt();
                if (response.isSuccessful()) { 
                    JSONObject obj = new JSONObject(response.body().string());
                    String token = obj.optString("access_token");
                    String refresh = obj.optString("refresh_token");
                    long expires = obj.optLong("expires_in");
                    String tokenType = obj.optString("token_type");

                    // Replaces all stored tokens and resets the save time, which starts a new
                    // expiry window.
                    saveTokens(token, refresh, expires);
                } else {
                    response.close();
                }
            }
        }
    }

    /**
     * Any failure in the signer, checked or not, is rethrown as a NetworkException that keeps the
     * cause. Both flags passed to the signer come from the same FeatureFlags value.
     */
    private List<NameValuePair> buildSignedHeaders() throws NetworkException {
        List<NameValuePair> headers = new ArrayList<>();
        try {
            Map<String, String> headerMap = com.beltezo.security.RequestSigner.buildHeaders(FeatureFlags.getEnabled(), FeatureFlags.getEnabled(), 0);

            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        } catch (Exception e) {
            throw new NetworkException("请求头签名错误", e);
        }
        return headers;
    }

    /**
     * Exchanges a third-party access token for the credentials bound to it, then logs in with
     * those. uuid and open_id are sent only when non-empty.
     */
    public LoginResult2 loginWithThirdParty(String uId, String uidType, String accessToken, String openId)
            throws IOException, NetworkException, JSONException {
        List<NameValuePair> headerList = new ArrayList<>();
        headerList.add(new NameValuePair(USER_DEVICE_INFO, DeviceInfo2.getDeviceInfo()));
        headerList.add(new NameValuePair(MINOR_VERSION, "2"));
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("from", uidType));
        nameValuePairs.add(new NameValuePair("access_token", accessToken));
        if (!TextUtils.isEmpty(uId)) {
            nameValuePairs.add(new NameValuePair("uuid", uId));
        }
        if (!TextUtils.isEmpty(openId)) {
            nameValuePairs.add(new NameValuePair("open_id", openId));
        }
        String userApiHost = ApiHosts.INSTANCE.getUserApiHost();
        String urlStr = userApiHost + "/v1/third_accounts/credentials";

        String url = urlStr + "?" + buildQueryString(nameValuePairs);

        Response response = RestfulHttpClient.getInstance().url(url).addHeaders(headerList).executeBuilt();

        // Status 1 means the server returned 204 and nothing is bound. Status 2 means any code
        // other than 200 or 204. On a 200 reply with an empty array, this fresh object is returned
        // as is.
        LoginResult2 result = new LoginResult2();
        if (response.code() == 204) {
            // No account is bound to this third-party login yet
            result.setStatus(1);
            response.close();
        } else if (response.code() == 200) {
            JSONArray value = new JSONArray(response.body().string());

            if (value.length() > 0) {
                // Only the first bound account is used.
                JSONObject object = value.getJSONObject(0);
                String username = object.optString("username");
                String password = object.optString("password");

                ThirdAccountInfo account = new ThirdAccountInfo();
                account.accessToken = accessToken;
                account.openId = openId;
                account.uuid = uId;
                account.source = uidType;

                // Replaces the result with the password-login outcome, which carries status 0, and
                // attaches the third-party details. A failed login throws from here instead.
                result = loginWithCredentials(username, password);
                result.setAccount(account);
            }
        } else {
            result.setStatus(2);
            response.close();
        }
        return result;
    }

    /**
     * Returns the new access token, or null when the server rejects the request. In that case
     * nothing is saved. The password is encrypted by EncryptUtil before it goes into the query
     * string.
     */
    public String loginWithPassword(String username, String password) throws NetworkException, IOException, JSONException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("username", username));
        nameValuePairs.add(new NameValuePair("password", EncryptUtil.encrypt(password)));
        nameValuePairs.add(new NameValuePair("encode_version", "v2"));
        nameValuePairs.add(new NameValuePair("grant_type", "password"));
        nameValuePairs.add(new NameValuePair("scope", "MyMoney"));
        String authHost = ApiHosts.INSTANCE.getAuthHost();
        String url = authHost + "/v2/oauth2/authorize";
        String queryString = buildQueryString(nameValuePairs);
        List<NameValuePair> headers = buildSignedHeaders();
        Response response = RestfulHttpClient.getInstance().url(url + "?" + queryString)
                .addHeaders(headers)
                .executeBuilt();

        // On success the tokens are saved before returning, so a following fetchProfile can use
        // them for its authorization header.
        if (response.isSuccessful()) {
            JSONObject object = new JSONObject(response.body().string());
            String token = object.optString("access_token");
            String refreshToken = object.optString("refresh_token");
            long expiresInMillis = object.optLong("expires_in");
            String tokenType = object.optString("token_type");
            saveTokens(token, refreshToken, expiresInMillis);
            return token;
        }
        // Closes the unsuccessful response so its connection is released.
        response.close();
        return null;
    }

    /**
     * When loginWithPassword returns null, a NetworkException is thrown and fetchProfile does not
     * run.
     */
    public LoginResult2 loginWithCredentials(String userName, String password) throws JSONException, NetworkException, IOException {
        if (AccountManager2.getInstance().loginWithPassword(userName, password) == null) {
            throw new NetworkException("登录失败");
        }
        // Status 0 marks a successful login, next to 1 and 2 from loginWithThirdParty. The
        // profile's values are then stored as account and user number through LoginResult2's
        // getters.
        LoginResult2 profile = fetchProfile();
        profile.setStatus(0);
        UserDataStore.INSTANCE.setAccount(profile.getAccessToken());
        UserDataStore.INSTANCE.setUserNumber(profile.getTokenOrEmpty());
        return profile;
    }

    /**
     * Returns quietly when the network is unavailable or no token is stored. Refresh errors
     * propagate to the caller.
     */
    public void refreshIfExpiring() throws NetworkException, IOException, JSONException {
        String token = UserDataStore.INSTANCE.getToken2();

        if (!NetworkUtils.isNetworkAvailable(MoneySDK.sApplication)) {
            return;
        }

        if ( !TextUtils.isEmpty(token)) {
            long expiredIn = UserDataStore.INSTANCE.getTokenExpiresIn2();

            long upTime = UserDataStore.INSTANCE.getTokenUpdateTime2();

            // Treats the stored expiry as milliseconds. For example, with an expiry of
            // 2,592,000,000 saved 2,073,600,000 ago, left is 518,400,000. That is below the
            // threshold, so a refresh runs.
            long passed = System.currentTimeMillis() - upTime;

            long left = expiredIn - passed;
            // Refresh when less than seven days remain
            if (left < 604800000L) {
                refreshToken();
            }
        }
    }

    /**
     * Leaves the update time as is. With the token emptied, refreshIfExpiring skips the refresh
     * anyway.
     */
    public void clearCredentials() {
        UserDataStore.INSTANCE.setAccount("");
        UserDataStore.INSTANCE.setUserNumber("");
        UserDataStore.INSTANCE.setToken("");
        UserDataStore.INSTANCE.setRefreshToken("");
        UserDataStore.INSTANCE.setTokenExpiresIn(0L);
    }
}
