/*
 * Holds the shared constants for the recharge web pages. These are a log tag and a debug switch,
 * page names, remote page URLs with relative path counterparts, and a login request code.
 */
package sdk.meizu.traffic.hybird;

import android.os.Environment;
import android.util.Log;

public class TelPageConstants {
    // PageTag
    public static final String PAGE_TAG = "TelBuy";
    /**
     * Evaluated once when the class loads. Changing the tag's log level later does not change this
     * flag for the running process.
     */
    public static final boolean PAGE_DEBUG = Log.isLoggable(PAGE_TAG, Log.VERBOSE);
    /**
     * Also fixed at class load. It points to a "TelBuy/native" folder under the external storage
     * root.
     */
    public static final String NATIVE_DEBUG_PATH = Environment.getExternalStorageDirectory() + "/" + PAGE_TAG + "/native";

    // PageName
    public static final String TEL_PAGE_NAME = "page_recharge_tel";
    public static final String TRAFFIC_PAGE_NAME = "page_recharge_flow";
    public static final String MZ_CARD_PAGE_NAME = "page_mz_card";

    // PageUrl
    public static final String TEL_URL = "https://recharge-res.vendor.example/resources/recharge/flyme7/html/tel.html";
    public static final String TEL_URL_PATH = "flyme6/tel.html";

    public static final String TRAFFIC_URL = "https://recharge-res.vendor.example/resources/recharge/flyme7/html/flow.html";
    public static final String TRAFFIC_URL_PATH = "flyme6/flow.html";

    public static final String MZ_CARD_URL = "https://recharge-res.vendor.example/resources/recharge/mzcard/#/list";

    // RequestCode
    public static final int REQUEST_CODE_LOGIN_INIT = 101;
}
