/*
 * Shared constants for the account SDK: log tag, user-agent marker, debug switch, system version
 * and charset name.
 */
package sdk.meizu.account.util;

public class Constants {
    public static final String USER_AGENT_MEIZU = "MEIZU";
    public static final String TAG = "MzAccount";

    public static final boolean DEBUG = true;

    public static final String SYSTEM_VERSION = "4.2";

    public static final String UTF_8_CODE = "UTF-8";
}
