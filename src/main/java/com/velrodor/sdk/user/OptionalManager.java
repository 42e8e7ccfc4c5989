/*
 * Static entry points for the watch-list. Each call fetches the internal manager's singleton with
 * the given context and forwards to it. Most calls only queue a message on that manager's work
 * thread and return before the change is made. hasOptional, isOptional, getOptionals and
 * getOptionalList instead read its in-memory cache at once.
 */
package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.List;

/**
 * 投顾中心SDK自选管理器
 */
public class OptionalManager {

    /**
     * 添加自选变化的监听器
     */
    public static void addOptionalListener(Context context, OptionalDataListener listener) {
        // Queued. The listener is added later on the work thread, and a notify task for it is then
        // posted to the main thread.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).addListener(listener);
    }

    /**
     * 删除自选变化的监听器
     */
    public static void removeOptionalListener(Context context, OptionalDataListener listener) {
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).removeListener(listener);
    }

    /**
     * 添加自选回调
     */
    public static void addOptionalListCallback(Context context, OptionalCallback callback) {
        // Not a registration but a one-time query. The callback runs only when a user id is set
        // and the rows stored with an empty uid include entries with status 1.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).queryOptionalsAsync(callback);
    }

    /**
     * 保存加载的用户自选数据
     *
     * @param context Context对象
     * @param data    自选数据
     */
    public static void replaceOptionals(Context context, List<UPOptional> data) {
        // Does the same work as mergeOptional: the given list is saved for the current user, then
        // the rows stored with an empty uid are deleted.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).mergeOptionals(data);
    }

    /**
     * 增加自选
     */
    public static void addOptionals(Context context, List<UPOptional> optionals) {
        // Goes to updateOptionals, which saves the entries as given and stamps only uid, platform,
        // update time and sync flag. Unlike addOptional, there is no limit check, no new position
        // and no toast.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).updateOptionals(optionals);
    }

    /**
     * 增加自选
     */
    public static void addOptional(Context context, int setCode, String code) {
        // The name is left null.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).addNamedOptional(setCode, code, null);
    }

    /**
     * 增加带名称的自选
     */
    public static void addNamedOptional(Context context, int setCode, String code, String name) {
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).addNamedOptional(setCode, code, name);
    }

    /**
     * 删除自选
     */
    public static void removeOptionals(Context context, List<UPOptional> optionals) {
        // Soft delete: the entries are saved with status 0 and keep their cached position, so they
        // stop counting as watch-list members.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).removeOptionals(optionals);
    }

    /**
     * 是否是自选
     */
    public static boolean hasOptional(Context context, int setCode, String code) {
        // Reads the cache synchronously. It returns false until the first load has finished, and
        // only entries with status 1 count.
        return com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).hasOptional(setCode, code);
    }

    /**
     * 清除全部自选
     */
    public static void clearOptionals(Context context) {
        com.velrodor.sdk.user.internal.OptionalManager manager =
                com.velrodor.sdk.user.internal.OptionalManager.getInstance(context);
        // When the cache is empty, getSortedOptionals returns null and the removal does nothing.
        manager.removeOptionals(manager.getSortedOptionals());
    }

    /**
     * 获取自选列表
     */
    public static List<UPOptional> getOptionals(Context context) {
        // Null when the cache is empty; otherwise a new list of status-1 entries sorted by
        // position ascending.
        return com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).getSortedOptionals();
    }

    /**
     * 设置是否需要进行同步
     *
     * @param context  Context对象
     * @param syncFlag 是否需要同步
     */
    public static void setNeedSync(Context context, boolean syncFlag) {
        // false does nothing. true starts a sync, or a reload from the database when no account is
        // logged in.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).setNeedSync(syncFlag);
    }

    /**
     * 是否已在自选中
     */
    public static boolean isOptional(Context context, int setCode, String code) {
        return com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).hasOptional(setCode, code);
    }

    /**
     * 合并服务端与本地的自选（null 表示放弃合并）
     */
    public static void mergeOptional(Context context, List<UPOptional> optionals) {
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).mergeOptionals(optionals);
    }

    /**
     * 同步完成后从数据库重新加载自选
     */
    public static void onSyncComplete(Context context) {
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).refreshOptionals();
    }

    /**
     * 注册自选变化的监听器（注册后立即回调当前自选）
     */
    public static void register(Context context, OptionalDataListener listener) {
        addOptionalListener(context, listener);
    }

    /**
     * 注销自选变化的监听器
     */
    public static void unregister(Context context, OptionalDataListener listener) {
        removeOptionalListener(context, listener);
    }

    /**
     * 获取排序后的自选列表
     */
    public static List<UPOptional> getOptionalList(Context context) {
        return getOptionals(context);
    }

    /**
     * 删除一只自选
     */
    public static void removeOptional(Context context, int setCode, String code) {
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).removeOptional(setCode, code);
    }

    /**
     * 与服务端同步自选（未登录时从本地重新加载）
     *
     * @param needDelay 是否延迟同步
     */
    public static void syncOptional(Context context, boolean needDelay) {
        // needDelay reaches the manager as its ignoreReqTime flag.
        com.velrodor.sdk.user.internal.OptionalManager.getInstance(context).syncOptionals(needDelay);
    }

}
