/*
 * Builds HttpRequest2 objects for the user server's endpoints, each at a path appended to
 * BASE_URL; the class holds no state. Login, third-party login and password change go through
 * signed: their fields become a JSON object, which is encrypted with the caller's DesCipher and
 * sent as "param", with PasswordEncoder's encoding of that ciphertext as "sign". The other profile
 * calls go through form as plain key/value pairs, and the head-picture upload sends a file body.
 * Callers supply the cipher, tokens and session keys.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;

import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.crypto.PasswordEncoder;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.sdk.user.entity.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the user server's requests. Account calls send their fields as JSON, DES-encrypted, in the form
 * field "param" with an MD5 "sign"; profile calls send plain form fields. The user server is a sign-in
 * service outside this program (placeholder host): its calls fail here as offline.
 */
final class UserHttpRequestBuilder {

    /**
     * Paths are concatenated straight onto this, so it must keep its trailing slash and the paths
     * below must not start with one.
     */
    static final String BASE_URL = "https://user.example/";

    private UserHttpRequestBuilder() {
    }

    /**
     * The sign is computed over the encrypted text, not the plain JSON, so the server checks it
     * against param exactly as sent. The field map's order is not kept, since it is a HashMap
     * turned into JSON.
     */
    private static HttpRequest2 signed(String path, DesCipher cipher, Map<String, String> fields) {
        String param = cipher.encrypt(new JSONObject(fields).toString());
        Map<String, String> form = new HashMap<>();
        form.put("param", param);
        form.put("sign", PasswordEncoder.encode(param));
        return new HttpRequest2(BASE_URL + path, HttpRequest2.createFormBody(form));
    }

    /**
     * Arguments are read as alternating key and value. The loop stops at i + 1 < length, so an
     * unpaired trailing key is dropped, and a null value becomes "". For example ("uid", "t",
     * "picid") yields {uid=t}.
     */
    private static HttpRequest2 form(String path, String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return new HttpRequest2(BASE_URL + path, HttpRequest2.createFormBody(form));
    }

    static HttpRequest2 buildLoginRequest(String username, String password, String xua, DesCipher cipher) {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", username);
        // The password is encoded before it enters the JSON, and the whole JSON is then encrypted
        // again in signed.
        fields.put("password", PasswordEncoder.encode(password));
        fields.put("xua", xua);
        return signed("login", cipher, fields);
    }

    static HttpRequest2 buildThirdPartyLoginRequest(Context context, String platformName, String openId, String unionId, DesCipher cipher) {
        Map<String, String> fields = new HashMap<>();
        fields.put("platform", platformName);
        // Null ids are sent as empty strings so both keys are always present; the package name
        // comes from the given context.
        fields.put("openid", openId == null ? "" : openId);
        fields.put("unionid", unionId == null ? "" : unionId);
        fields.put("package", context.getPackageName());
        return signed("login/third", cipher, fields);
    }

    static HttpRequest2 buildFetchHeadPicRequest(String filePath) {
        // A multipart body with the picture under the field "file". The File is built from the
        // path without checking that it exists.
        return new HttpRequest2(BASE_URL + "headpic/upload",
                HttpRequest2.createFileBody(Collections.singletonMap("file", new File(filePath))));
    }

    static HttpRequest2 buildUploadHeadPicRequest(String token, String picId) {
        // The session token is sent under the key uid here, as in the other form calls below.
        return form("headpic/set", "uid", token, "picid", picId);
    }

    static HttpRequest2 buildModifyPasswordRequest(String token, String oldPassword, String newPassword, DesCipher cipher) {
        Map<String, String> fields = new HashMap<>();
        fields.put("uid", token);
        // Old and new passwords are each encoded on their own before the map is encrypted and
        // signed.
        fields.put("oldpwd", PasswordEncoder.encode(oldPassword));
        fields.put("newpwd", PasswordEncoder.encode(newPassword));
        return signed("user/password", cipher, fields);
    }

    static HttpRequest2 buildUpdateNameRequest(String sessionKey, String encryptedName, String name, String token) {
        // The session key goes under hqrights and the encrypted name under rd, the same keys used
        // by the add-info and info calls.
        return form("user/name", "hqrights", sessionKey, "rd", encryptedName, "name", name, "uid", token);
    }

    static HttpRequest2 buildUnregisterRequest(String token, String smsToken, String code) {
        // Two different tokens are involved: the session token as uid and the SMS token as token.
        return form("user/unregister", "uid", token, "token", smsToken, "code", code);
    }

    static HttpRequest2 buildModifyBindPhoneRequest(String token, String phone, String code, String cellCode, String channel) {
        return form("user/phone", "uid", token, "phone", phone, "code", code, "cellcode", cellCode, "channel", channel);
    }

    static HttpRequest2 buildRequestSmsCodeRequest(String token, String cellCode, String cellCodeType, String channel) {
        return form("sms/send", "uid", token, "cellcode", cellCode, "type", cellCodeType, "channel", channel);
    }

    static HttpRequest2 buildAddUserInfoRequest(String sessionKey, String encryptedName, String token, String userId, UserInfo2 info) {
        // Unlike the other calls, the profile keys are capitalised; userId goes under cid, and any
        // null field in info is sent as "".
        return form("user/info/add", "hqrights", sessionKey, "rd", encryptedName, "uid", token, "cid", userId,
                "Name", info.name, "Sex", info.sex, "Phone", info.phone, "Email", info.email, "Birthday", info.birthday,
                "Province", info.province, "City", info.city, "UserName", info.userName);
    }

    static HttpRequest2 buildUserInfoRequest(String token, String nickname, String sessionKey) {
        return form("user/info", "uid", token, "rd", nickname, "hqrights", sessionKey);
    }
}
