/*
 * Static helpers that detect the running Flyme build, read the Android version and launch account
 * and bill-editing screens. The Flyme 3 and Flyme 4 checks each read Build.DISPLAY and the
 * "ro.build.description" system property, then cache the answer in a nullable Boolean field, so
 * later calls reuse the first result. isFlymeOs4OrOlder combines those two cached checks, and
 * hideNavigationBar acts only when it is true.
 */
package com.meizu.flyme.wallet.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.meizu.common.util.CommonUtils;
import com.meizu.flyme.wallet.activity.EditBillActivity;

public class CompatUtils {

    private static final String TAG = "CompatUtils";
    /**
     * String.matches needs the whole string to match, so the leading and trailing ".*" let the
     * token appear anywhere in the build description.
     */
    private static final String IS_FLYME_OS_3_MATCH =".*Flyme_OS_3.*";
    private static final String IS_FLYME_OS_4_MATCH =".*Flyme_OS_4.*";
    /**
     * Null means not yet computed; the matching isFlymeOS method fills it on its first successful
     * call.
     */
    private static Boolean isFlymeOS3;
    private static Boolean isFlymeOS4;

    public static boolean isFlymeOs() {
        return false;
    }
    
    public static boolean isFlymeOs5OrAbove() {
        // Both spellings are accepted, with spaces or underscores, anywhere in the display string.
        return Build.DISPLAY.contains("Flyme OS 5") || Build.DISPLAY.contains("Flyme_OS_5");
    }
    
    public static boolean isFlymeOs4OrOlder() {
        return isFlymeOS4() || isFlymeOS3();
    }

    public static boolean isMeizuMX3() {
       return Build.BRAND.equals("Meizu") && Build.DEVICE.equals("mx3");
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= 21;
    }

    // Used to hide navigation bar for Flyme OS 4 and older.
    public static void hideNavigationBar(Activity activity) {
        if (isFlymeOs4OrOlder()) {
            // The flag is set on the top view of the hierarchy reached from the content frame.
            activity.findViewById(android.R.id.content).getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static void startUserInfoActivity(Context context, String srcPage) {
        if (context == null)
            return;

        Intent intent = new Intent();
        intent.setAction("com.meizu.account.ACCOUNTCENTER");
        // A null resolve means no installed activity handles the action, so the second action is
        // tried as a fallback; if neither resolves, only warnings are logged and nothing starts.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, "Can not find meizu account intent.");

            intent = new Intent();
            intent.setAction("android.meizu.account.MEIZUACCOUNT");
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w(TAG, "Can not find meizu account intent.");
                intent = null;
            }
        }

        if (intent != null) {
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source", "com.meizu.flyme.wallet");
            intent.putExtra("_src_app_sdk_", "com.meizu.flyme.wallet");
            intent.putExtra("_src_page_sdk_", srcPage);
            context.startActivity(intent);
        }
    }

    public static Intent getEditBillActivityIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EditBillActivity.class);
        return intent;
    }
    
    /**
     * return whether it is flyme3
     */
    public static boolean isFlymeOS3() {

        try { 
            // An exception returns false without caching, so a later call tries the detection
            // again.
            if (isFlymeOS3 != null) {
                return isFlymeOS3;
            }
            String releaseName = Build.DISPLAY;
            String flyme = CommonUtils.getSystemProperties("ro.build.description");
            // For example, a display of "Flyme OS 3.5" matches by prefix even when the system
            // property is null.
            if (releaseName.startsWith("Flyme OS 3") ||
                (flyme != null && flyme.matches(IS_FLYME_OS_3_MATCH)))
                isFlymeOS3 = true;
            else
                isFlymeOS3 = false;
            return isFlymeOS3;
        } catch (Exception e) { 
            return false;
        }
    }
        
    /**
     * return whether it is flyme4
     */
    public static boolean isFlymeOS4() {

        try { 
            if (isFlymeOS4 != null) {
                return isFlymeOS4;
            }
            String releaseName = Build.DISPLAY;
            String flyme = CommonUtils.getSystemProperties("ro.build.description");
            // Same rule as the Flyme 3 check: a display starting "Flyme OS 4" or a description
            // containing "Flyme_OS_4" sets the cache to true.
            if (releaseName.startsWith("Flyme OS 4") ||
                (flyme != null && flyme.matches(IS_FLYME_OS_4_MATCH)))
                isFlymeOS4 = true;
            else
                isFlymeOS4 = false;
            return isFlymeOS4;
        } catch (Exception e) { 
            return false;
        }
    }
}
