/*
 * Scans every installed package through the package manager and builds one UserAppInfoBean per
 * package. Each bean gets the package name, version name and version code, and the label and icon
 * when application info is present.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.flyme.wallet.module.UserAppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed apps, as the app scan lists them: name, package, version and icon.
 */
public class AppUtil {

    public static List<UserAppInfoBean> getInstallAppPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        List<UserAppInfoBean> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            UserAppInfoBean bean = new UserAppInfoBean();
            bean.setPackageName(info.packageName);
            bean.setVersionName(info.versionName);
            bean.setVersionCode(info.versionCode);
            // applicationInfo can be null; such an entry keeps its name and icon unset instead of
            // failing the whole scan.
            if (info.applicationInfo != null) {
                bean.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
                bean.setIcon(info.applicationInfo.loadIcon(pm));
            }
            apps.add(bean);
        }
        return apps;
    }
}
