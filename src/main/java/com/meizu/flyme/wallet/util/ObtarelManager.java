/*
 * Prepares a bundled credit module and opens its screens. initObtarelIfNeed initialises the module
 * and ARouter, then registers route metadata by hand, grouped by the first path segment. openPage
 * makes sure that set-up has happened, signs the stored phone and token into the module through
 * the routed login service, and navigates only on success. The volatile flag is the shared state
 * that tells both methods whether set-up is done.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.enums.LoginMode;
import com.interfaces.LoginResult;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.obtarel.credit.activity.FaceRecognitionActivity;
import com.obtarel.credit.activity.IDCardRecognitionActivity;
import com.obtarel.credit.activity.MainFragmentActivity;
import com.obtarel.credit.annotations.SmyRoute;
import com.obtarel.credit.application.SmyApplication;
import com.service.LoginService;
import com.service.LoginServiceImpl;
import com.service.UploadAppListAndContactService;
import com.util.Router;

import java.util.HashMap;
import java.util.Map;

import obtarel.net.SMYCommonProto;

/**
 * Set-up of the bundled credit module and the way into its screens.
 */
public class ObtarelManager {

    /**
     * Volatile so that a read outside the synchronized init sees a finished set-up.
     */
    private static volatile boolean sInitFinish;

    public static boolean isInitObtarelFinish() {
        return sInitFinish;
    }

    /** Binds the credit module to the app once, with the router paths its screens use; {@code force} repeats it. */
    public static synchronized void initObtarelIfNeed(Application application, boolean force) {
        // Without force, later calls return at once; with force, the whole registration runs
        // again.
        if (sInitFinish && !force) {
            return;
        }
        SmyApplication.getInstance(application);
        ARouter.init(application);
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        route(groups, RouteType.PROVIDER, LoginServiceImpl.class, "/login/loginService");
        route(groups, RouteType.ACTIVITY, LoginActivity.class, "/login/activity/loginPage");
        route(groups, RouteType.PROVIDER, UploadAppListAndContactService.class, "/credit/uploadAppListAndContactService");
        for (Class<?> screen : new Class<?>[]{FaceRecognitionActivity.class, IDCardRecognitionActivity.class}) {
            // Each of these screen classes must carry a SmyRoute annotation, because its path is
            // read from it.
            route(groups, RouteType.ACTIVITY, screen, screen.getAnnotation(SmyRoute.class).path());
        }
        for (final Map<String, RouteMeta> group : groups.values()) {
            // Registers each group's path-to-metadata map with ARouter; the loop variable is final
            // so the lambda can capture it.
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(group));
        }
        sInitFinish = true;
    }

    private static void route(Map<String, Map<String, RouteMeta>> groups, RouteType type, Class<?> target, String path) {
        // The group is the first path segment, so "/login/loginService" gives "login". A path
        // needs a second slash; otherwise indexOf returns -1 and substring throws.
        String group = path.substring(1, path.indexOf('/', 1));
        if (!groups.containsKey(group)) {
            groups.put(group, new HashMap<String, RouteMeta>());
        }
        // Registering the same path twice in a group replaces the earlier entry.
        groups.get(group).put(path, RouteMeta.build(type, target, path, group, -1, Integer.MIN_VALUE));
    }

    /**
     * Signs the wallet's signed-in user in to the credit module, then opens the screen whose route is the page
     * (the module's main screen when empty). A refused sign-in opens nothing and says why.
     */
    public static void openPage(final Activity activity, final String page) {
        if (activity == null) {
            return;
        }
        // Opening a page before set-up performs the set-up here, without force.
        if (!sInitFinish) {
            initObtarelIfNeed(activity.getApplication(), false);
        }
        // Resolves through the provider route that init registers for "/login/loginService".
        LoginService login = (LoginService) ARouter.getInstance().build("/login/loginService").navigation();
        // The result arrives through this callback, and only loginSuccess navigates.
        login.doLogin(SPUtils.getPhone(activity), SPUtils.getToken(activity), true, false, new LoginResult() {
            @Override
            public void loginSuccess(Object o) {
                // A null or empty page opens the module's main screen directly instead of routing.
                if (TextUtils.isEmpty(page)) {
                    activity.startActivity(new Intent(activity, MainFragmentActivity.class));
                } else {
                    Router.build(page).navigation(activity);
                }
            }

            // A registration result opens nothing and shows no message.
            @Override
            public void registerSuccess() {
            }

            @Override
            public void loginFailBlackIp() {
                refuse(activity, null);
            }

            @Override
            public void loginFail(String s) {
                refuse(activity, null);
            }

            @Override
            public void loginFail(SMYCommonProto.StatusInfo statusInfo, LoginMode loginMode) {
                // Only this failure variant carries a server message; the other two show the fixed
                // text from refuse.
                refuse(activity, statusInfo.getMessage());
            }
        });
    }

    private static void refuse(Activity activity, String message) {
        // An empty or null message falls back to the fixed failure text.
        Toast.makeText(activity.getApplicationContext(), TextUtils.isEmpty(message) ? "信用账户登录失败，请稍后重试" : message,
                Toast.LENGTH_SHORT).show();
    }
}
