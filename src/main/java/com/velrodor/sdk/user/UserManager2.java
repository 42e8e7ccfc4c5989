/*
 * Static entry points that fetch the saved login session and user profile from the UPUserClient
 * instance got for the given context, passing that context on again.
 */
package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.user.internal.UPUserClient;

/**
 * 投顾中心SDK用户管理器
 * <pre>
 *     封装用户账号、用户信息的管理
 * </pre>
 */
public class UserManager2 {

    /**
     * 获得帐号信息
     */
    public static LoginSession getAccount(Context context) {
        return UPUserClient.getInstance(context).getUser(context);
    }

    /**
     * 获得用户信息
     */
    public static UserInfo2 getUserInfo(Context context) {
        return UPUserClient.getInstance(context).getUserInfo(context);
    }

}
