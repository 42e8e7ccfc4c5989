/*
 * Holds one process-wide proxy choice derived from a network name. updateProxyStatus sets the
 * shared sProxyInfo to the fixed CMWAP proxy when the name contains CMWAP, and clears it
 * otherwise. The host and port getters return values only while that choice is set and has a
 * non-empty host; otherwise they return null and 0.
 */
package sdk.meizu.account.util;

import java.util.Locale;

public class NetworkProxy {
    private static final String CMWAP_HOST = "10.0.0.172";

    private static final int CMWAP_PORT = 80;

    private static final String KEY_NETWORK_CMWAP = "CMWAP";

    public static final NetworkProxy CMWAP_PROXY = new NetworkProxy(CMWAP_HOST, CMWAP_PORT);

    private String mProxyHost = null;

    private int mProxyPort = 0;

    private static NetworkProxy sProxyInfo = null;

    private NetworkProxy(String host, int port) {
        mProxyHost = host;
        mProxyPort = port;
    }

    public static final void updateProxyStatus(String network) {
        if (isNetworkCMWap(network)) {
            sProxyInfo = CMWAP_PROXY;
        } else {
            sProxyInfo = null;
        }
    }

    public static boolean isProxyEnable() {
        return (sProxyInfo != null && sProxyInfo.isProxyAvailable());
    }

    public static String getProxyHost() {
        return isProxyEnable() ? sProxyInfo.getHost() : null;
    }

    public static int getProxyPort() {
        return isProxyEnable() ? sProxyInfo.getPort() : 0;
    }

    private static final boolean isNetworkCMWap(String network) {
        // Case-insensitive: "cmwap" and "CMWAP" both match, "cmnet" does not, and null never
        // matches.
        return (network != null && network.toUpperCase(Locale.US).contains(KEY_NETWORK_CMWAP));
    }

    private String getHost() {
        return mProxyHost;
    }

    private int getPort() {
        return mProxyPort;
    }

    /**
     * A proxy counts as usable only when its host is non-null and non-empty.
     */
    private boolean isProxyAvailable() {
        return mProxyHost != null && mProxyHost.length() > 0;
    }
}
