/*
 * Keeps app-wide login and L2 session state and tells the market SDK when the user changes. init
 * registers an activity lifecycle tracker and a login broadcast receiver, once each, then reads
 * the current account. onUserChanged logs the market SDK in or out and resets the kicked state;
 * setKicked shows or dismisses a kick dialog over the activity held in topActivity, if any. All
 * state is static, and appContext is set only by init, so init must run before the dialog can be
 * shown.
 */
package com.velrodor.market;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.velrodor.common.stats.UiStatistics;
import com.velrodor.base.crypto.BlowfishCipher;
import com.velrodor.base.ui.widget.AlertDialogWrapper;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

import java.lang.ref.WeakReference;

public final class MarketSessionManager {

    private static boolean loggedIn;    // 是否登录
    private static boolean sessionKicked;    // 是否L2被踢
    static boolean l2Active;  // Set when kicked, cleared once the kick dialog has been shown

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private static BroadcastReceiver loginReceiver;

    // Activity that hosts the kick dialog
    static WeakReference<Activity> topActivity;
    static AlertDialogWrapper kickDialog;

    private static String lastUserId;
    private static Context appContext;

    public static void init(Context context) {
        // The application context is stored, so this static field holds no Activity.
        appContext = context.getApplicationContext();

        // Watch activity lifecycle
        if (appContext instanceof Application) {
            registerActivityCallbacks((Application) appContext);
        }

        // Track login state and L2 events
        registerLoginReceiver(appContext);

        // Init login status
        onUserChanged(appContext);

        UiStatistics.init(appContext);
    }

    public static boolean isLoggedIn() {
        // A kicked L2 session counts as logged out even with a valid account.
        return loggedIn && !sessionKicked;
    }

    private static void registerActivityCallbacks(Application application) {
        // Repeated init calls register the callbacks only once.
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void registerLoginReceiver(Context context) {
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        context.registerReceiver(loginReceiver, intentFilter);
    }

    static void onUserChanged(Context context) {
        LoginSession loginSession = UserManager2.getAccount(context);
        // loggedIn follows validity, while the branch below depends only on whether a nickname is
        // present.
        loggedIn = loginSession != null && loginSession.isValid();
        if (loginSession == null || loginSession.nickname == null) {
            lastUserId = null;
            UPMarketManager.userLogout(context);
        } else {
            // The saved user id. If the new user id equals to the saved user id, no need to notify market component.
            if (lastUserId != null && lastUserId.equals(loginSession.getToken())) {
                return;
            }

            // Save the user id.
            lastUserId = loginSession.getToken();

            // The trimmed nickname is encrypted with the token as key, and line breaks in the
            // encoded output are removed before it is passed to the market SDK.
            String nickname = BlowfishCipher.encrypt(loginSession.nickname.trim(), lastUserId).replaceAll("\r|\n", "");

            UPMarketManager.userLogin(context, loginSession.getToken(), nickname, loginSession.sessionKey,
                    loginSession.isValid());
        }

        // 用户变化时L2默认未被踢
        setKicked(false);
    }

    // L2是否被踢
    static void setKicked(boolean kick) {
        sessionKicked = kick;
        if (sessionKicked) {
            l2Active = true;

            showKickedDialog();
        } else {
            l2Active = false;

            hideKickedDialog();
        }
    }

    static void showKickedDialog() {
        // With no live activity nothing is shown and l2Active stays true.
        Activity activity = topActivity != null ? topActivity.get() : null;
        if (activity != null) {
            kickDialog = new AlertDialogWrapper(activity);
            kickDialog.setMessage(appContext.getString(R.string.market_l2_be_kicked_message));
            kickDialog.setConfirmButton(appContext.getString(R.string.market_l2_be_kicked_btn_text), null);
            kickDialog.setCanceledOnTouchOutside(false);
            kickDialog.setOnDismissListener(new ResetOnDismissListener());
            kickDialog.show();

            l2Active = false;
        }
    }

    private static void hideKickedDialog() {
        if (kickDialog != null) {
            // The reference is kept after dismissal; a later kick replaces it with a new dialog.
            kickDialog.dismiss();
        }
    }
}
