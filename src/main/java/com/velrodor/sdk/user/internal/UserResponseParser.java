/*
 * Turns HTTP responses from the user service into LoginSession and UserInfo2 objects. A login body
 * has the form param=<DES-encrypted JSON>&sign...; it is sliced, decrypted with the caller's
 * cipher and parsed. A server err_code is rethrown as it is, and any other failure becomes a
 * UPUserException with -90001 or -90002. The user-info body is plain JSON, copied field by field.
 */
package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

import com.velrodor.base.crypto.BlowfishCipher;
import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserResponseParser {
    /**
     * userName is lower-cased with Locale.ROOT and used as the Blowfish key that decrypts the rd
     * field into the nickname; an empty userName or rd leaves the nickname unset.
     */
    static LoginSession parseLoginResult(String userName, DesCipher cipher, HttpResponse response) throws UPUserException {
        if (response == null || !response.isSuccess() || response.body == null) {
            throw new UPUserException(-90001);
        }

        String content = new String(response.body);
        // Both markers must be present, and the fixed offset below means the body must begin with
        // param=.
        if (!content.contains("param=") || !content.contains("&sign")) {
            throw new UPUserException(-90002);
        }
        try {
            // 6 is the length of param=, so param=ABC&sign=xyz yields ABC.
            String decryptResult = content.substring(6, content.indexOf("&sign"));
            decryptResult = cipher.decrypt(decryptResult);
            decryptResult = decryptResult.replaceAll("\r|\n", "");
            JSONObject json = new JSONObject(decryptResult);
            // A server error is rethrown with its code and message and is not caught here, since
            // it is not a JSONException; a missing err_msg instead ends the parse with -90002.
            if (json.has("err_code")) {
                int errCode = json.getInt("err_code");
                String errMsg = json.getString("err_msg");
                throw new UPUserException(errCode, errMsg);
            } else {
                LoginSession session = new LoginSession();
                // optString returns an empty string for absent keys, so a missing uid leaves token
                // empty, which the callers treat as a failed sign-in.
                session.userId = json.optString("cid");
                session.token = json.optString("uid");
                session.sessionKey = json.optString("hqrights");
                String rd = json.optString("rd");
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(rd)) {
                    userName = userName.toLowerCase(Locale.ROOT);
                    session.nickname = BlowfishCipher.decrypt(userName, rd);
                }
                if (json.has("rights")) {
                    JSONArray rights = json.getJSONArray("rights");
                    Map<String, String> map = new HashMap<>();
                    // Entries without mid are skipped, while one with mid but no end_date throws
                    // and fails the whole parse with -90002. A repeated mid keeps the last end
                    // date in the map, but applyRightExpiry sees every entry.
                    for (int i = 0; i < rights.length(); i++) {
                        JSONObject item = rights.getJSONObject(i);
                        if (item.has("mid")) {
                            String mid = item.getString("mid");
                            String endDate = item.getString("end_date");
                            map.put(mid, endDate);
                            session.applyRightExpiry(mid, endDate);
                        }
                    }
                    session.midEndDates = map;
                }
                return session;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new UPUserException(-90002);
    }

    static UserInfo2 parseUserInfo(HttpResponse response) throws UPUserException {
        if (response == null || !response.isSuccess() || response.body == null) {
            // Unlike the login parser, a missing or failed response here gives -90002.
            throw new UPUserException(-90002);
        }
        String content = new String(response.body);
        try {
            // Absent keys become empty strings, so callers must check userId to tell a real
            // profile from an empty one.
            JSONObject json = new JSONObject(content);
            UserInfo2 userInfo = new UserInfo2();
            userInfo.userId = json.optString("Userid");
            userInfo.name = json.optString("Name");
            userInfo.sex = json.optString("Sex");
            userInfo.phone = json.optString("Phone");
            userInfo.email = json.optString("Email");
            userInfo.birthday = json.optString("Birthday");
            userInfo.stockAge = json.optString("Stockage");
            userInfo.investType = json.optString("Investtype");
            userInfo.province = json.optString("Province");
            userInfo.city = json.optString("City");
            userInfo.remarks = json.optString("Remarks");
            userInfo.createDate = json.optString("Createdate");
            userInfo.headPic = json.optString("Headpic");
            userInfo.userName = json.optString("UserName");
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new UPUserException(-90002);
    }
}
