package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtarel.credit.activity.MainFragmentActivity;
import com.obtarel.credit.application.SmyApplication;

/**
 * Set-up of the bundled credit module and the way into its screens.
 */
public class ObtarelManager {

    public static final String EXTRA_PAGE = "page";
    private static volatile boolean sInitFinish;

    public static boolean isInitObtarelFinish() {
        return sInitFinish;
    }

    /** Binds the credit module to the app once; {@code force} repeats it. */
    public static synchronized void initObtarelIfNeed(Application application, boolean force) {
        if (sInitFinish && !force) {
            return;
        }
        SmyApplication.getInstance(application);
        sInitFinish = true;
    }

    /** Opens the credit module's main screen on the named page (its first page when empty). */
    public static void openPage(Activity activity, String page) {
        if (activity == null) {
            return;
        }
        if (!sInitFinish) {
            initObtarelIfNeed(activity.getApplication(), false);
        }
        activity.startActivity(new Intent(activity, MainFragmentActivity.class).putExtra(EXTRA_PAGE, page));
    }
}
