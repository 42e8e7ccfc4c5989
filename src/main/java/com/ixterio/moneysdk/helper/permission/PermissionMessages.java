/*
 * Holds the user-facing hint shown for each denied permission and flags the storage and
 * phone-state permissions as critical. PermissionFragment reads both to decide whether to show a
 * toast instead of calling onDenied.
 */
package com.ixterio.moneysdk.helper.permission;

import android.Manifest;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionMessages {

    /**
     * Both storage permissions map to the same text; permissions not listed here get the generic
     * fallback in getPermissionMessage.
     */
    public final static Map<String ,String> messages = new HashMap<>();
    static {
        messages.put(Manifest.permission.CAMERA, "您未开启随手记的相机权限，请在权限设置中开启。");
        messages.put(Manifest.permission.ACCESS_COARSE_LOCATION, "您未开启随手记的定位权限，请在权限设置中开启。");
        messages.put(Manifest.permission.RECORD_AUDIO, "您未开启随手记的麦克风权限，请在权限设置中开启。");
        messages.put(Manifest.permission.READ_EXTERNAL_STORAGE, "随手记需要存储(SD卡)权限来保存流水或流水照片，以正常使用随手记，请在权限设置中开启该权限。");
        messages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "随手记需要存储(SD卡)权限来保存流水或流水照片，以正常使用随手记，请在权限设置中开启该权限。");
        messages.put(Manifest.permission.READ_CALL_LOG, "随手记需要获取通话记录来完成该业务，请在权限设置中开启电话权限。");
        messages.put(Manifest.permission.READ_PHONE_STATE, "随手记使用电话权限确定设备ID，以保证帐号登录的安全性。随手记不会拨打其他号码或终止通话。请在设置 - 应用 - 随手记 - 权限中开启电话权限，以正常使用随手记。");
        messages.put(Manifest.permission.READ_CONTACTS, "随手记需要获取通讯录来完成该业务，请在权限设置中开启通讯录权限。");
    }

    //关键权限，用户点击不在提示，永远不可有提示
    public static boolean isCriticalPermission(String permission) {
        // TextUtils.equals accepts null, so a null permission is simply not critical.
        if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permission)
                || TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
            return true;
        } else if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, permission)) {
            return true;
        }
        return false;
    }

    public static String getPermissionMessage(String permission) {
        String message = messages.get(permission);
        // An unlisted or null permission falls back to the generic system-settings hint.
        if (TextUtils.isEmpty(message)) {
            message = "请在系统设置中开启权限。";
        }
        return message;
    }
}
