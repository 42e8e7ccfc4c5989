/*
 * Collects the event names, parameter keys and launch-source values that wallet code uses when
 * reporting usage statistics, and sets up the UsageStatsProxy3 SDK. initStats builds an InitConfig
 * that never reports location and runs offline when the permission flag is false. It then
 * registers the application as an app-type package. GeneralLaunchEvent pairs each launch source
 * with the short string reported for it, and the public event constants are the identifiers
 * callers hand to the onEvent overloads.
 */
package com.meizu.flyme.wallet.assist;

import android.app.Application;
import android.content.Context;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.UsageStatsProxy3;

import java.util.Map;

public class StatsAssist {
    public static final String TAG = "StatsAssist";

    private final static boolean DISABLE_STATS = true;

    /**
     * Event identifiers are public and not final, so any code can reassign them, and a caller
     * passes on whatever value the field holds at call time.
     */
    public static String EVENT_ADD_BILL = "add_a_bill";
    public static String EVENT_WRITE_BILL = "write_text_bill";
    public static String EVENT_VOICE_ASSISTANT = "voice_assistant_add_bill";
    public static String EVENT_VOICE_BILL = "voice_wallet_add_bill";
    public static String EVENT_SYNC_BILL = "sync_bill_automatic";
    private final static String EVENT_LAUNCH = "_src_start_";
    public final static String KEY_SOURCE_SRC_APP = "_src_app_sdk_";
    public final static String KEY_SOURCE_SRC_PAGE = "_src_page_sdk_";
    private final static String KEY_UPLOAD_SRC_APP = "_src_app_";
    private final static String KEY_UPLOAD_SRC_PAGE = "_src_page_";
    public static String EVENT_TAB_PREFIX = "tab_";
    /**
     * Built once when the class initialises: EVENT_TAB_PREFIX "tab_" plus "mine" gives "tab_mine".
     * Assigning a new prefix later changes neither this value nor EVENT_TAB_HOME.
     */
    public static String EVENT_TAB_MINE = EVENT_TAB_PREFIX + "mine";
    public static String EVENT_TAB_HOME = EVENT_TAB_PREFIX + "home";
    public static String EVENT_BANNER_CLICK = "banner_click";
    public static String EVENT_AUTO_BILL = "add_bill_automatic";
    public static String EVENT_SMS_BILL = "sms_add_bill";
    public static String EVENT_3D_PRESS = "3d_press";
    public static String EVENT_APP_LIST_CLICK = "home_event";
    public static String EVENT_CALCULATED_BILL = "calculated_bill";
    public static String EVENT_WIDGET_CLICK = "bill_widget_click";
    public static String EVENT_WIDGET_ENABLED = "bill_widget_enabled";
    public static String EVENT_WIDGET_DISABLED = "bill_widget_disabled";
    public static String EVENT_PUSH_SWITCH = "push_notification_switch";
    public static String EVENT_PUSH_THROUGH_MESSAGE_SWITCH = "event_push_through_message_switch";
    public static String EVENT_PUSH_LAUNCH_WALLET = "push_notification_to_launch_wallet";
    public static String EVENT_BACKUP_BILL_NOTE = "click_backup_bill_note";
    public static String EVENT_CHECK_UPDATE = "click_check_update";
    public static String EVENT_AUTO_SYNC_SWITCH = "auto_sync_switch";
    public static String EVENT_EXTERNAL_APP_LINK = "external_app_link";
    public static String EVENT_NEW_PHONE_NOTIFICATION_DISPLAY = "new_phone_broken_display";
    public static String EVENT_NEW_PHONE_NOTIFICATION_CLICK = "click_new_phone_broken";
    public static String EVENT_FLAVOR_CHANNEL = "flavor_channel";

    private static final String KEY_PREFERENCE = "key_preference";

    private static final String KEY_EVENT_GENERAL = "value";

    private static final String KEY_FIRST_LAUNCHED = "key_first_launched";

    /**
     * Launch sources, each holding the lowercase string reported for it. getName returns that
     * string, which differs from the enum's own name(): MULTI_TASK.getName() gives "task", while
     * name() gives "MULTI_TASK".
     */
    public enum GeneralLaunchEvent {
        DESKTOP("desktop"),
        /**
         * Its string matches EVENT_3D_PRESS, "3d_press"; the leading underscore is needed because
         * a Java identifier cannot start with a digit.
         */
        _3D_PRESS("3d_press"),
        NOTIFICATION("notify"),
        DESKTOP_WIDGET("desktop_widget"),
        MULTI_TASK("task");

        private String name;

        GeneralLaunchEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static void onEvent(String eventId, String key) {
    }

    public static void onEventRealTime(String eventId, Map<String, String> keyValue) {
    }

    public static void onEvent(String eventId, Map<String, String> keyValue) {
    }

    public static void onEvent(String tag, String key, Map<String, String> keyValue) {
    }

    public static void onEvent(String eventId) {
    }

    public static void onPageStart(String path) {
    }

    public static void onPageStop(String path) {
    }

    private static void initStatsIfNeed() {
        try {
            UsageStatsProxy3.getInstance();
        } catch (Exception e) {
            LogUtils.e("failed to get instance from UsageStats SDK 3.0+");
            LogUtils.d("initialize UsageStats SDK 3.0+ now...");
            Context context = WalletApplication.getInstance().getContext();
            boolean permissionAuthorized = PermissionAuthorizeUtil.isPermissionAuthorized(context)
                    && PermissionAuthorizeUtil.checkRuntimePermissions(context);
            initStats(WalletApplication.getInstance(), permissionAuthorized);
        }
    }

    /**
     * Offline mode is the inverse of the flag: isPermissionAuthorized false applies
     * setOffline(true), and true applies setOffline(false). Location reporting is off in both
     * cases, and the Application is passed to UsageStatsProxy3.init with PkgType.APP.
     */
    public static void initStats(Application application, boolean isPermissionAuthorized) {
        InitConfig initConfig = new InitConfig().setReportLocation(false).setOffline(!isPermissionAuthorized);
        UsageStatsProxy3.init(application, PkgType.APP, "YOUR_STATS_APP_KEY", initConfig);
    }

    public static void onAppLaunchEvent(String eventId,String source, String flavorChannel) {
    }
}
