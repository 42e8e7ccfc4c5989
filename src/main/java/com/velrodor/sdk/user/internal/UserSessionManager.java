/*
 * Keeps the signed-in session and cached profile in memory, exchanges them with the user service
 * over HTTP, stores them through OptionalDao and announces changes by broadcast. Password and
 * third-party sign-ins both parse the reply with UserResponseParser and require a non-empty token.
 * They then replace account, persist the session and credentials, broadcast state 0 and refresh
 * the profile. logout clears memory and storage and broadcasts state 1. The session starts from
 * StockManager and is replaced whenever StockManager hands back a different session object.
 * Failures surface as UPUserException codes.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormetra.TAFManager;
import com.velrodor.base.crypto.BlowfishCipher;
import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.crypto.PasswordEncoder;
import com.velrodor.base.util.ContextUtils;
import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.user.util.TempFileWriter;
import com.velrodor.third.manager.StockManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态统一管理
 */
class UserSessionManager {
    private static final String TAG = UserSessionManager.class.getSimpleName();

    private Context context;
    /**
     * One DesCipher encrypts saved passwords, builds login requests and decrypts login replies.
     */
    private DesCipher cipher;
    /**
     * Current session, null when signed out; the request builders that read account.token expect
     * it to be non-null.
     */
    private LoginSession account;
    // the stock account (Flyme sign-in) last taken over: a later sign-in here stays until that account changes
    private LoginSession thirdAccount;
    private UserInfo2 userInfo;
    private HttpClient2 httpClient;

    UserSessionManager(Context context) {
        this.context = context;
        cipher = new DesCipher("KEY_HERE");
        httpClient = new HttpClient2(context);
        account = StockManager.getInstance(this.context).getUserInfo();
        // Starting equal to account means reloadAccount leaves the session alone until
        // StockManager returns another object.
        thirdAccount = account;
        String userId = account != null ? account.userId : null;
        // With no session, the profile is looked up with a null id.
        userInfo = OptionalDao.getInstance(context).getUserInfo(userId);
    }

    /**
     * 自动登录
     */
    void autoLogin() {
        // There is nothing to renew without a session. Stored credentials are tried before a
        // third-party identity.
        if (account == null) {
            return;
        }
        Map<String, String> map = OptionalDao.getInstance(context).getUserAccount();
        if (map != null) {
            // This local account, the saved user name, shadows the field.
            String account = map.get("account");
            String password = map.get("password");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                try {
                    String decrypted = cipher.decrypt(password);
                    login(account, decrypted);
                } catch (UPUserException e) {
                    // Only codes 3051 and 3011 sign the user out; other failures keep the current
                    // session.
                    if (e.getCode() == 3051 || e.getCode() == 3011) {
                        logout();
                    }
                }
            } else {
                String platformName = map.get("platform_name");
                String openId = map.get("open_id");
                String unionId = map.get("union_id");
                if (!TextUtils.isEmpty(platformName) && (!TextUtils.isEmpty(openId) || !TextUtils.isEmpty(unionId))) {
                    try {
                        // The profile passed is null, so if the refresh after this sign-in fails,
                        // no profile is posted.
                        loginWithThirdParty(platformName, openId, unionId, null);
                    } catch (UPUserException e) {
                        Logger2.error(context, TAG, e);
                    }
                }
            }
        }
    }

    LoginSession reloadAccount() {
        LoginSession third = StockManager.getInstance(context).getUserInfo();
        // Compares by identity, so a new session object from StockManager replaces account even
        // when equal in content, while the same object keeps a session made by login() in place.
        if (third != thirdAccount) {
            thirdAccount = third;
            account = third;
        }
        return account;
    }

    UserInfo2 getUserInfo() {
        return userInfo;
    }

    LoginSession login(String username, String password) throws UPUserException {
        String xua = TAFManager.getXUA(context);
        HttpRequest2 request = UserHttpRequestBuilder.buildLoginRequest(username, password, xua, cipher);
        try {
            HttpResponse response = httpClient.execute(request);
            // The encoded user name becomes the parser's key for decrypting the nickname.
            String encodedUserName = PasswordEncoder.encode(username);
            LoginSession session = UserResponseParser.parseLoginResult(encodedUserName, cipher, response);
            // An empty token falls through to -90001, as does an IOException; exceptions from the
            // parser propagate with their own codes.
            if (!TextUtils.isEmpty(session.token)) {
                account = session;
                //save登录账号密码
                //退出则清空
                OptionalDao.getInstance(context).saveUser(session);
                OptionalDao.getInstance(context).saveAccount(username, cipher.encrypt(password));
                sendLoginStateBroadcast(0);
                try {
                    // If the profile cannot be fetched, a profile built from the user name is
                    // posted instead.
                    refreshUserInfo();
                } catch (UPUserException e) {
                    UserInfo2 extra = new UserInfo2(username);
                    addUserInfo(extra);
                }
                return session;
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }
        throw new UPUserException(-90001);
    }

    /**
     * Clears memory first, then the stored session, profile and credentials, broadcasts state 1,
     * and last signs out of StockManager.
     */
    void logout() {
        account = null;
        userInfo = null;
        OptionalDao.getInstance(context).deleteUser();
        OptionalDao.getInstance(context).deleteUserInfo();
        OptionalDao.getInstance(context).clearUserAccountCredentials();
        sendLoginStateBroadcast(1);
        StockManager.getInstance(context).logout();
    }

    String fetchHeadPic(String filePath) throws UPUserException {
        // The first request's body is an id, which the second request ties to account.token, and
        // the refreshed profile's headPic is returned. A non-success reply, an empty id or an
        // IOException gives -90001, while an error from refreshUserInfo propagates.
        HttpRequest2 request = UserHttpRequestBuilder.buildFetchHeadPicRequest(filePath);

        int errCode = -90001;
        String errMsg = null;
        try {
            HttpResponse response = httpClient.execute(request);
            String id = new String(response.body);

            if (response.isSuccess() && !TextUtils.isEmpty(id)) {
                HttpRequest2 request2 = UserHttpRequestBuilder.buildUploadHeadPicRequest(
                        account.token, id);
                HttpResponse response2 = httpClient.execute(request2);
                if (response2.isSuccess()) {
                    UserInfo2 userInfo = refreshUserInfo();
                    errCode = 0;
                    errMsg = userInfo != null ? userInfo.headPic : null;
                }
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }
        if (errCode != 0) {
            throw new UPUserException(errCode);
        }
        return errMsg;
    }

    void updateName(String name) throws UPUserException {
        boolean status = false;
        // Needs a session with a non-null nickname; the trimmed nickname is Blowfish-encrypted
        // with the token as key.
        String newName = BlowfishCipher.encrypt(account.nickname.trim(), account.token).trim();
        HttpRequest2 request = UserHttpRequestBuilder.buildUpdateNameRequest(account.sessionKey, newName, name, account.token);
        String result = "";

        try {
            HttpResponse response = httpClient.execute(request);
            result = new String(response.body);
            // Only a body of exactly 1 counts as success; -1 maps to code -1, and anything else,
            // including an IOException, maps to -90002.
            if (response.isSuccess() && "1".equals(result)) {
                status = true;
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }

        if (status) {
            // The cached profile, stored name and broadcast change only when a profile is already
            // cached.
            if (userInfo != null) {
                userInfo.name = name;
                OptionalDao.getInstance(context).updateUserName(name, userInfo.userId);
                sendUserInfoBroadcast(userInfo);
            }
        } else {
            int errCode = -90002;
            if ("-1".equals(result)) {
                errCode = -1;
            }
            throw new UPUserException(errCode);
        }
    }

    /**
     * HTTP status is not checked; the JSON result flag decides. A missing retcode reads as 0, so
     * {"result":false} throws code 0. On success the user is signed out locally.
     */
    void unregister(String token, String code) throws UPUserException {
        boolean status = false;
        int errCode = -90002;
        HttpRequest2 request = UserHttpRequestBuilder.buildUnregisterRequest(account.token, token, code);
        try {
            HttpResponse response = httpClient.execute(request);
            String result = new String(response.body);
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                status = object.optBoolean("result", false);
                errCode = object.optInt("retcode");
            }
        } catch (IOException | JSONException e) {
            Logger2.error(context, TAG, e);
        }
        if (!status) {
            throw new UPUserException(errCode);
        }
        logout();
    }

    void modifyPassword(String oldPassword, String newPassword) throws UPUserException {
        // Throws -90003 without a session; otherwise renews the sign-in through autoLogin before
        // the change.
        ensureLogin();
        int errCode = -90002;
        HttpRequest2 request = UserHttpRequestBuilder.buildModifyPasswordRequest(account.token, oldPassword, newPassword, cipher);
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.isSuccess() && response.body != null) {
                JSONObject object = new JSONObject(new String(response.body));
                // result true maps to 0, otherwise to retcode with -1 as default; a non-success
                // reply keeps -90002.
                errCode = object.optBoolean("result", false) ? 0 : object.optInt("retcode", -1);
            }
        } catch (IOException | JSONException e) {
            Logger2.error(context, TAG, e);
        }
        if (errCode != 0) {
            throw new UPUserException(errCode);
        }
        // Updates the saved password only when a password account is stored, so autoLogin keeps
        // working with the new one.
        Map<String, String> saved = OptionalDao.getInstance(context).getUserAccount();
        if (saved != null && !TextUtils.isEmpty(saved.get("account"))) {
            OptionalDao.getInstance(context).saveAccount(saved.get("account"), cipher.encrypt(newPassword));
        }
    }

    void modifyBindPhone(String phone, String codeStr, String cellCode2) throws UPUserException {
        boolean status = false;
        int errCode = -90002;
        String channel = ContextUtils.getChannel(context);
        HttpRequest2 request = UserHttpRequestBuilder.buildModifyBindPhoneRequest(account.token, phone, codeStr, cellCode2, channel);
        try {
            HttpResponse response = httpClient.execute(request);
            String result = new String(response.body);
            if (response.isSuccess() && !TextUtils.isEmpty(result)) {
                // The reply is Blowfish-encrypted with the default key and must be decrypted
                // before JSON parsing; a JSON error keeps -90002, and a missing retcode gives -1.
                result = BlowfishCipher.decryptWithDefaultKey(result);
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.optBoolean("result", false);
                    errCode = object.optInt("retcode", -1);
                    Logger2.debug(context, TAG, "modifyBindPhone retCode = " + errCode);
                } catch (JSONException e) {
                    Logger2.error(context, TAG, e);
                }
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }
        if (!status) {
            throw new UPUserException(errCode);
        }
    }

    void requestSmsCode(String cellCode, String cellCodeType) throws UPUserException {
        boolean status = false;
        int errCode = -90002;

        String channel = ContextUtils.getChannel(context);
        HttpRequest2 request = UserHttpRequestBuilder.buildRequestSmsCodeRequest(
                account.token, cellCode, cellCodeType, channel);
        try {
            HttpResponse response = httpClient.execute(request);
            String result = new String(response.body);
            if (response.isSuccess() && !TextUtils.isEmpty(result)) {
                // Same reply format as modifyBindPhone; retMessage is only logged.
                result = BlowfishCipher.decryptWithDefaultKey(result);
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.optBoolean("result", false);
                    errCode = object.optInt("retcode", -1);
                    String errMsg = object.optString("retMessage");
                    Logger2.info(context, TAG, "requestSMSCode:" + errCode + "; errMsg:" + errMsg);
                } catch (JSONException e) {
                    Logger2.error(context, TAG, e);
                }
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }
        if (!status) {
            throw new UPUserException(errCode);
        }
    }

    LoginSession loginWithThirdParty(String platformName, String userId, String unionId, UserInfo2 userInfo) throws UPUserException {
        HttpRequest2 request = UserHttpRequestBuilder.buildThirdPartyLoginRequest(context, platformName, userId, unionId, cipher);
        try {
            HttpResponse response = httpClient.execute(request);
            // The third-party user id is the nickname key here; an empty token or IOException
            // gives -90002, unlike login's -90001.
            LoginSession session = UserResponseParser.parseLoginResult(userId, cipher, response);
            if (!TextUtils.isEmpty(session.token)) {
                account = session;
                OptionalDao.getInstance(context).saveUser(session);
                OptionalDao.getInstance(context).savePlatformAccount(platformName, userId, unionId);
                sendLoginStateBroadcast(0);
                try {
                    refreshUserInfo();
                } catch (UPUserException e) {
                    // Posts the caller's profile; addUserInfo ignores a null one.
                    addUserInfo(userInfo);
                }
                return session;
            }
        } catch (IOException e) {
            Logger2.error(context, TAG, e);
        }
        throw new UPUserException(-90002);
    }

    /**
     * Posts the given profile for the current session, which must have a non-null nickname. A
     * non-empty reply other than 0 counts as accepted. Then, if headPic is set, the picture is
     * downloaded to a temp file and uploaded through fetchHeadPic, which refreshes the profile
     * itself. Any failure there falls back to refreshUserInfo. All errors are logged, not thrown.
     */
    private void addUserInfo(UserInfo2 userInfo) {
        Logger2.debug(context, TAG, "addUserInfo===");
        if (userInfo == null) {
            return;
        }
        String newName = BlowfishCipher.encrypt(account.nickname.trim(), account.token).trim();
        HttpRequest2 request = UserHttpRequestBuilder.buildAddUserInfoRequest(
                account.sessionKey, newName, account.token, account.userId, userInfo);
        try {
            HttpResponse response = httpClient.execute(request);
            String result = new String(response.body);
            if (!TextUtils.isEmpty(result) && !result.equals("0")) {
                if (!TextUtils.isEmpty(userInfo.headPic)) {
                    File tempFile = null;
                    try {
                        HttpRequest2 getPicRequest = new HttpRequest2(userInfo.headPic);
                        HttpResponse fetchResult = httpClient.execute(getPicRequest);
                        if (fetchResult.isSuccess()) {
                            tempFile = TempFileWriter.writeTempFile(context, fetchResult.body);
                            fetchHeadPic(tempFile.getAbsolutePath());
                            // the upload already refreshed the user info
                            return;
                        }
                    } catch (IOException | UPUserException e) {
                        Logger2.error(context, TAG, e);
                    } finally {
                        // The finally block also runs on the early return, so once written, the
                        // temp file is removed on every path.
                        if (tempFile != null && tempFile.delete()) {
                            Logger2.verbose(context, TAG, "delete tempfile:" + tempFile);
                        }
                    }
                }
                refreshUserInfo();
            }
        } catch (IOException | UPUserException e) {
            Logger2.error(context, TAG, e);
        }
    }

    UserInfo2 refreshUserInfo() throws UPUserException {
        // Calls reloadAccount first, so a session changed in StockManager is picked up; with no
        // session the method returns null.
        LoginSession session = reloadAccount();
        if (session != null) {
            HttpRequest2 request = UserHttpRequestBuilder.buildUserInfoRequest(session.token, session.nickname, session.sessionKey);
            try {
                HttpResponse response = httpClient.execute(request);
                UserInfo2 userinfo = UserResponseParser.parseUserInfo(response);
                // A profile without userId is returned but not cached, stored or broadcast; an
                // IOException returns null, and parser errors propagate as -90002.
                if (!TextUtils.isEmpty(userinfo.userId)) {
                    this.userInfo = userinfo;
                    OptionalDao.getInstance(context).saveUserInfo(userinfo);
                    sendUserInfoBroadcast(userinfo);
                }
                return userinfo;
            } catch (IOException e) {
                Logger2.error(context, TAG, e);
            }
        }
        return null;
    }

    void ensureLogin() throws UPUserException {
        if (account == null) {
            throw new UPUserException(-90003);
        }
        autoLogin();
    }

    /**
     * Callers pass 0 after a sign-in and 1 after logout.
     */
    private void sendLoginStateBroadcast(int state) {
        Intent intent = new Intent("USER_LOGIN_STATE_CHANGE_ACTION");
        intent.putExtra("key_login_state", state);
        context.sendBroadcast(intent);
    }

    private void sendUserInfoBroadcast(UserInfo2 userinfo) {
        Intent intent = new Intent("USER_GET_INFO_SUCCESS_ACTION");
        String name = userinfo.name;
        // Falls back to userName when the display name is empty.
        if (TextUtils.isEmpty(name)) {
            name = userinfo.userName;
        }
        intent.putExtra("userName", name);
        intent.putExtra("headPic", userinfo.headPic);
        context.sendBroadcast(intent);
    }
}
