/*
 * Turns a deep-link string into something startable, trying activities before services.
 * resolveActivity reads the string in turn as a VIEW data URI, an intent: URI, a plain action and
 * a flattened component name, keeping the first form the PackageManager resolves; resolveService
 * tries it as a service action and then as a component. Each resolver wraps its intent and matched
 * component in a ResolveResult, and the public methods either only check that one exists or start
 * its intent. Failures at each step are logged and turned into null or false rather than thrown.
 */
package com.meizu.flyme.wallet.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.logger.Log;

import java.util.List;

/**
 * // Wallet 处理DeepLink工具
 */
public class DeepLinkUtils {
    private static final String TAG = "DeepLinkUtils";

    /**
     * Only checks resolvability: the service lookup runs only when no activity matches, and
     * nothing is started.
     */
    public static boolean resolveAction(Context context, String action) {
        ResolveResult resolveResult = resolveActivity(context, action);
        if (resolveResult == null) {
            resolveResult = resolveService(context, action);
        }

        return resolveResult != null;
    }

    public static boolean startAction(Context context, String action) {
        return startAction(context, action, null);
    }

    /**
     * 成功返回true，失败打Log并返回false
     */
    public static boolean startAction(Context context, String action, String pkg) {
        ResolveResult resolveResult = resolveActivity(context, action, pkg);
        // With a non-empty pkg, a miss inside that package falls back to an unrestricted lookup;
        // with an empty pkg the first call was already unrestricted, so it is not repeated.
        if (!TextUtils.isEmpty(pkg) && resolveResult == null) {
            resolveResult = resolveActivity(context, action);
        }
        // A resolved activity that fails to start returns false at once; the service path is not
        // tried as a fallback.
        if (resolveResult != null) {
            try {
                Intent intent = resolveResult.intent;
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "startAction Exception: " + e);
                return false;
            }
        }

        // The service path ignores pkg entirely.
        resolveResult = resolveService(context, action);
        if (resolveResult != null) {
            try {
                Intent intent = resolveResult.intent;
                context.startService(intent);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "startAction Exception: " + e);
                return false;
            }
        }
        return false;
    }

    private static ResolveResult resolveActivity(Context context, String action) {
        return resolveActivity(context, action, null);
    }

    /**
     * Tries four readings of action and returns the first that resolves; only the intent: URI
     * reading can throw on malformed input, and its catch lets the later readings still run. The
     * last step unflattens strings like "pkg/.Main" into component pkg/pkg.Main.
     */
    private static ResolveResult resolveActivity(Context context, String action, String pkg) {
        Uri uri = Uri.parse(action);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity work from a non-Activity Context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        ComponentName componentName = resolveActivityFromIntent(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }

        try {
            intent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
            // Drops any selector and URI-permission grant flags the string could carry, before pkg
            // is applied and the intent resolved.
            restrictParsedIntent(intent);
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            componentName = resolveActivityFromIntent(context, intent);

            if (componentName != null) {
                return new ResolveResult(intent, componentName);
            }
        } catch (Exception e) {
            Log.e(TAG, "resolveActivity: " + e);
        }


        // Third reading: the whole string as an intent action, with no data.
        intent = new Intent(action);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        componentName = resolveActivityFromIntent(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }

        try {
            intent = new Intent();
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            intent.setComponent(ComponentName.unflattenFromString(action));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            componentName = resolveActivityFromIntent(context, intent);

            // Only this component form also requires the target app to be installed and enabled,
            // via isAppExist.
            if (componentName != null && isAppExist(context, componentName.getPackageName())) {
                return new ResolveResult(intent, componentName);
            }

        } catch (Exception e) {
            Log.e(TAG, "resolveActivity: " + e);
        }

        return null;
    }

    private static void restrictParsedIntent(Intent intent) {
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    /**
     * Tries action first as a service action, then as a flattened component name. The explicit
     * copy is used for the lookup and is also the returned intent.
     */
    private static ResolveResult resolveService(Context context, String action) {
        try {
            Intent intent = new Intent(action);
            Intent serviceIntent = createExplicitFromImplicitIntent(context, intent);
            // Null means the string matches zero services or more than one as an action; it is
            // then tried as a flattened component name.
            if (serviceIntent == null) {
                intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString(action));
                serviceIntent = createExplicitFromImplicitIntent(context, intent);
            }
            if (serviceIntent != null) {
                Log.i(TAG, "resolveService: serviceIntent = " + serviceIntent + ", intent = " + intent);
                // The explicit copy is checked again with MATCH_DEFAULT_ONLY, so a miss here gives
                // null even though queryIntentServices matched.
                ComponentName componentName = resolveServiceFromIntent(context, serviceIntent);
                if (componentName != null) {
                    return new ResolveResult(serviceIntent, componentName);
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "resolveService: " + e);
        }

        return null;
    }

    /**
     * PackageManager errors are logged and treated as no match, so callers only branch on null.
     */
    private static ComponentName resolveActivityFromIntent(Context context, Intent intent) {
        try {
            return intent.resolveActivity(context.getPackageManager());
        } catch (Exception e) {
            Log.e(TAG, " resolveActivityFromIntent " + e);
        }

        return null;
    }

    private static ComponentName resolveServiceFromIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo info = packageManager.resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Log.i(TAG, "resolveServiceFromIntent: info = " + info);
            return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        } catch (Exception e) {
            Log.e(TAG, " resolveServiceFromIntent " + e);
        }

        return null;
    }

    /**
     * Pairs the intent to start with the component it resolved to; startAction reads only intent.
     */
    private static class ResolveResult {
        Intent intent;
        ComponentName componentName;

        ResolveResult(Intent intent, ComponentName componentName) {
            this.intent = intent;
            this.componentName = componentName;
        }

        @Override
        public String toString() {
            return "ResolveResult : intent = " + intent + ", componentName = " + componentName;
        }
    }

    /**
     * True only when the package is known, including uninstalled-but-retained packages per
     * GET_UNINSTALLED_PACKAGES, and enabled; an unknown package throws inside the try and yields
     * false.
     */
    public static boolean isAppExist(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.e(TAG, "isAppExist applicationInfo: " + applicationInfo + ", enabled = " + applicationInfo.enabled);

            return  (applicationInfo != null && applicationInfo.enabled);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires exactly one matching service: with none or several it returns null rather than
     * picking one. The result is a copy of the implicit intent with that single service's
     * component set.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

}
