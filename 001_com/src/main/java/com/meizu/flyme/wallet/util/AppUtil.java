package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Installed apps.
 */
public class AppUtil {

    public static List<PackageInfo> getInstallAppPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
