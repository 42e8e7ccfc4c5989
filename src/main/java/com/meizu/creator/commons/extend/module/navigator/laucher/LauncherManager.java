/*
 * Starts a quick-app launch from a JSON parameter string and routes it to a concrete activity
 * class. onLauncher parses the string into JsParams and uses the URL scheme and the new-task flag
 * to choose a path. It either opens LauncherWelComeActivity directly or calls launch. For a new
 * task, launch looks up the class for an app id in DBManager, or assigns and records one.
 * Otherwise it reuses the current activity's class. The chosen class is then started either
 * through SearchAnimHelper or through a plain startActivity.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.common.util.SearchAnimHelper;
import com.meizu.creator.commons.db.DBManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.utils.ProcessUtil;
import com.meizu.logger.Logger;
import com.taobao.weex.utils.MD5Util;

public class LauncherManager {

    private static final String TAG = LauncherManager.class.getSimpleName();


    public final static String EXTRA_APP_DATA = "extra_launcher_app_data";


    public final static String EXTRA_APP_THEME = "extra_launcher_app_theme";

    /**
     * hasNewTask decides how the class is found. The app id is the MD5 string of
     * app_mini_pkg_name, and it is also put back on the intent as "appid" for the started
     * activity.
     */
    public static void launch(Context context, Intent intent, boolean hasNewTask) {
        String appid;
        String className = "";
        if (hasNewTask) {
            DBManager dbManager = DBManager.getInstance(context.getApplicationContext());
            String appparams = intent.getStringExtra(EXTRA_APP_DATA);
            String appPkgName = intent.getStringExtra("app_mini_pkg_name");
            appid = MD5Util.getMD5String(appPkgName);
            intent.putExtra("appid", appid);
            Logger.i(TAG, "appId  " + appid);
            Logger.i(TAG, "apppkgName  " + appPkgName);
            String app_className = dbManager.getAppClassName(appid);
            // When no class is stored for this app id, one comes from ProcessUtil, and a result of
            // 1 also clears the target task. The row already holding that class is deleted before
            // the insert, so a class maps to only one app id in the table.
            if (TextUtils.isEmpty(app_className)) {
                ModelData modelData = ProcessUtil.getInactiveAppClassName(context);
                className = (String) modelData.data;
                int type = modelData.result;
                Logger.i(TAG, "type  " + (type == 1));
                if (type == 1) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                dbManager.deleteByClassName(className);
                dbManager.insert(appid, className, appparams);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                className = app_className;
                dbManager.update(appid, className, appparams);
            }
        } else {
            className = ProcessUtil.getCurrentActivityName(context);
        }
        Logger.i(TAG, "className " + className);
        String shareType = intent.getStringExtra("share_animator_type");
        Logger.i(TAG, "shareType " + shareType);
        // A share type containing "_child" uses the search animation, which casts context to
        // Activity, so this branch needs an Activity context.
        if (!TextUtils.isEmpty(shareType) && shareType.contains("_child")) {
            intent.setClassName(context, className);
            SearchAnimHelper.startSearchActivity((Activity) context, intent);
        } else {
            intent.setClassName(context, className);
            context.startActivity(intent);
        }
    }

    /**
     * 快应用的启动入口，使用param方式参数传递
     */

    public static void onLauncher(Context context, String param) {
        // An empty param does nothing, and a URL with no scheme returns before any intent is
        // built.
        if (!TextUtils.isEmpty(param)) {
            JsParams jsParams = JSON.parseObject(param, JsParams.class);
            Uri uri = Uri.parse(jsParams.getUrl());
            String scheme = uri.getScheme();
            String hostname = uri.getHost();
            if (scheme == null) return;

            // Only the "creator" scheme counts as a mini app. Its host becomes app_mini_pkg_name,
            // which launch hashes into the app id.
            boolean isMiniApp = scheme.equals("creator");
            Intent intent = new Intent();
            intent.putExtra(LauncherManager.EXTRA_APP_DATA, param);

            if (isMiniApp && jsParams.isNewTask()) {
                intent.putExtra("launcher_type", 1);
                intent.putExtra("app_mini_pkg_name", hostname);
                launch(context, intent, true);
            } else if (isMiniApp) {
                intent.putExtra("launcher_type", 3);
                intent.putExtra("app_mini_pkg_name", hostname);
                intent.setClass(context, LauncherWelComeActivity.class);
                context.startActivity(intent);
            } else {
                intent.putExtra("launcher_type", 2);
                launch(context, intent, false);
            }
        }

    }

}
