/*
 * ContentProvider that works as a command endpoint instead of serving tables. Callers pass a
 * command name and a Bundle of arguments to call. call dispatches to one static
 * UserSessionManager, created once when the provider starts. It answers with a Bundle whose
 * "ret_code" is 0 on success or the UserSessionManager error code, plus the reply under "string"
 * or "data". The table operations return null or 0.
 */
package com.velrodor.sdk.user.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tormetra.util.AndroidUtils;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.user.entity.UserInfo2;

/**
 * 用户信息中转提供者
 *
 */
public class UPUserProxy extends ContentProvider {

    private final static String TAG = UPUserProxy.class.getSimpleName();

    public static final String CMD_INIT = "user_init";
    public static final String CMD_USER_LOGIN = "user_login";
    public static final String CMD_USER_LOGOUT = "user_logout";
    public static final String CMD_MODIFY_PHOTO = "modify_photo";
    public static final String CMD_MODIFY_NICKNAME = "modify_nickname";
    public static final String CMD_MODIFY_BIND_PHONE = "modify_bind_phone";
    public static final String CMD_BIND_NEW_PHONE = "bind_new_phone";
    public static final String CMD_GET_USER = "get_user";
    public static final String CMD_GET_USER_INFO = "get_user_info";
    public static final String CMD_UPDATE_USER_INFO = "update_user_info";
    public static final String CMD_MODIFY_PASSWORD = "modify_password";
    public static final String CMD_THIRD_PARTY_LOGIN = "third_party_login";
    public static final String CMD_UPDATE_PRIVILEGE = "update_privilege";

    /**
     * Created by initOnce and shared by every call on this provider class.
     */
    private static UserSessionManager userManager;

    /**
     * Volatile so the unlocked first check in initOnce sees values written inside the lock.
     */
    volatile static int initCount = 0;
    volatile static boolean initialized = false;

    public UPUserProxy() {

    }

    @Override
    public boolean onCreate() {
        initOnce(getContext());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {

        Bundle result = new Bundle();
        // A null bundle becomes empty, so the argument reads below return null instead of
        // throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        long startTime = System.currentTimeMillis();

        Object reply = null;
        Context context = getContext();
        try {
            if (CMD_INIT.equals(method)) {
                // CMD_INIT and CMD_UPDATE_PRIVILEGE both run autoLogin and return no reply.
                userManager.autoLogin();
            } else if (CMD_USER_LOGIN.equals(method)) {
                String phone = bundle.getString("user_account");
                String pwd = bundle.getString("user_password");
                reply = userManager.login(phone, pwd);
            } else if (CMD_USER_LOGOUT.equals(method)) {
                userManager.logout();
            } else if (CMD_MODIFY_PHOTO.equals(method)) {
                String filePath = bundle.getString("file_path");
                reply = userManager.fetchHeadPic(filePath);
            } else if (CMD_MODIFY_NICKNAME.equals(method)) {
                String newNickname = bundle.getString("new_nickname");
                userManager.updateName(newNickname);
            } else if (CMD_MODIFY_BIND_PHONE.equals(method)) {
                String phone = bundle.getString("old_mobile");
                String newPhone = bundle.getString("mobile");
                String code = bundle.getString("sms_code");
                userManager.modifyBindPhone(phone, newPhone, code);
            } else if (CMD_BIND_NEW_PHONE.equals(method)) {
                String phone = bundle.getString("mobile");
                String code = bundle.getString("sms_code");
                // Binding a new phone reuses modifyBindPhone with no old number.
                userManager.modifyBindPhone(null, phone, code);
            } else if (CMD_GET_USER.equals(method)) {
                reply = userManager.reloadAccount();
            } else if (CMD_GET_USER_INFO.equals(method)) {
                reply = userManager.getUserInfo();
            } else if (CMD_UPDATE_USER_INFO.equals(method)) {
                reply = userManager.refreshUserInfo();
            } else if (CMD_MODIFY_PASSWORD.equals(method)) {
                String oldPwd = bundle.getString("old_password");
                String newPwd = bundle.getString("user_password");
                userManager.modifyPassword(oldPwd, newPwd);
            } else if (CMD_THIRD_PARTY_LOGIN.equals(method)) {
                String platformName = bundle.getString("platform_name");
                String openId = bundle.getString("open_id");
                String unionId = bundle.getString("unionId");
                UserInfo2 user = bundle.getParcelable("user_info");
                reply = userManager.loginWithThirdParty(platformName, openId, unionId, user);
            } else if (CMD_UPDATE_PRIVILEGE.equals(method)) {
                userManager.autoLogin();
            }
        } catch (UPUserException e) {
            result.putInt("ret_code", e.getCode());
            return result;
        }
        long endTime = System.currentTimeMillis();
        // Logs how long each command that finished without a UPUserException took, at error level.
        Logger2.error(context, TAG, "call method:" + method + " take time:" + (endTime - startTime) + "ms ");
        result.putInt("ret_code", 0);
        if (reply != null) {
            // A String reply goes under "string". Any other reply must be Parcelable, or the cast
            // throws ClassCastException.
            if (reply instanceof String) {
                result.putString("string", ((String) reply));
            } else {
                result.putParcelable("data", ((Parcelable) reply));
            }
        }
        return result;
    }

    /**
     * Double-checked locking: the first test skips the lock once set up, and the second stops a
     * thread that waited on the lock from building a second manager. The manager gets the
     * application context rather than the provider's own.
     */
    private void initOnce(Context context) {
        if (initialized) return;
        synchronized (UPUserProxy.class) {
            if (initialized) return;
            initCount++;
            Context appContext = AndroidUtils.toApplicationContext(context);

            if (initCount > 1) {
                Logger2.error(context, TAG,
                        "UserProvider oneTimeInit FAILED: " + initCount);
            }
            userManager = new UserSessionManager(appContext);
            initialized = true;
        }
    }

    /**
     * No data is served here; callers must go through call.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
