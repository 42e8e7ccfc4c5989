/*
 * Supplies HTTP header names and the values sent with them: a language tag from the default
 * locale, and a coarse network type from the connectivity and telephony services. getNetworkType
 * starts from "none" and changes the result only when an active network is available. Wi-Fi gives
 * "wifi"; any other network gives "2g" or "3g" depending on the mobile network type. Exceptions
 * are caught, and the value reached so far is returned.
 */
package sdk.meizu.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class HttpHeaderConstants {
    public static final String COOKIE_AUTHORIZATION = "Authorization";

    public static final String COOKIE_LANGUAGE = "Accept-Language";

    public static final String COOKIE_NETWORK = "netType";

    public static final String COOKIE_SYSTEM_VERSION = "M-System-Version";

    /**
     * Lowercases both parts and joins them with a hyphen: a zh_CN locale gives "zh-cn", while a
     * locale with no country gives "en-".
     */
    public static final String getLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toLowerCase();
    }

    private static final String NETWORK_TYPE_2G = "2g";

    private static final String NETWORK_TYPE_3G = "3g";

    private static final String NETWORK_TYPE_WIFI = "wifi";

    private static final String NETWORK_TYPE_NONE = "none";

    public static final String getNetworkType(Context context) {
        String networkType = NETWORK_TYPE_NONE;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = NETWORK_TYPE_WIFI;
                    } else {
                        // A null TelephonyManager or a thrown exception lands in the catch, and
                        // "none" is returned.
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS
                                || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
                            networkType = NETWORK_TYPE_2G;
                        } else {
                            // Every mobile type other than GPRS or EDGE is reported as "3g",
                            // including LTE and unknown types.
                            networkType = NETWORK_TYPE_3G;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

}
