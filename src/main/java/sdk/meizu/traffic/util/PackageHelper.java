/*
 * Package queries and launches built on PackageManager and startActivity: install checks by name,
 * starting an app's launch intent, testing whether an action or intent resolves to an activity,
 * and opening a download prompt by action. The methods are independent, and PackageManager lookups
 * go through the application context. Failures become false or a silent return.
 */
package sdk.meizu.traffic.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class PackageHelper {
    private static final String TAG = PackageHelper.class.getName();

    private static final String PACKAGE_NAME_ALI_PAY = "com.eg.android.AlipayGphone";
    private static final String PACKAGE_NAME_MSTORE = "com.meizu.mstore";

    /**
     * A null or empty name returns false without a lookup; an unknown name throws
     * NameNotFoundException, which is logged and also gives false.
     */
    public static boolean hasPackageInstalled(Context context, String packageName) {
        if (packageName != null && !TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager()
                        .getApplicationInfo(packageName, 0);
                Log.v(TAG, "ApplicationInfo :" + applicationInfo);
                return applicationInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean hasAppCenterInstalled(Context context) {
        return hasPackageInstalled(context, PACKAGE_NAME_MSTORE);
    }

    public static boolean hasAliPayInstalled(Context context) {
        return hasPackageInstalled(context, PACKAGE_NAME_ALI_PAY);
    }

    /**
     * Returns silently for an empty name or when no launch intent exists; if the activity can't be
     * started, the exception is logged rather than thrown.
     */
    public static void startAppByPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent launchIntentForPackage = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
            // no launch intent when the package is missing or has no launcher activity
            if (launchIntentForPackage == null) {
                return;
            }
            context.startActivity(launchIntentForPackage);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses scheme as the intent action, lists the activities that resolve it under query flags
     * 65536, and returns true only if one belongs to pkgName, which must be non-null since equals
     * is called on it.
     */
    public static final boolean supportAction(Context context, String scheme, String pkgName) {
        Intent intent = new Intent(scheme);
        List<ResolveInfo> resolves = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 65536);
        if (resolves != null && resolves.size() > 0) {
            Iterator it = resolves.iterator();
            while (it.hasNext()) {
                String resPkgName = ((ResolveInfo) it.next()).activityInfo.packageName;
                if (pkgName.equals(resPkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one activity resolves the intent under the same query flags as
     * supportAction.
     */
    public static final boolean isIntentExist(Context context, Intent intent) {
        List<ResolveInfo> resolves = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 65536);
        if (resolves == null || resolves.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Sends appName, remark and the package name as the title, content and app_package extras with
     * a fixed flag set; if nothing handles the action, the exception is logged and the call
     * returns.
     */
    public static void downloadFromMStore(Context context, String appName, String remark,
                                          String downloadPackageName) {
        final Intent intent = new Intent("meizu.intent.action.APP_DOWNLOAD_PROMPT");
        intent.setFlags(276824064);
        intent.putExtra("title", appName);
        intent.putExtra("content", remark);
        intent.putExtra("app_package", downloadPackageName);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
