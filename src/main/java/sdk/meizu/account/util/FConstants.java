package sdk.meizu.account.util;

/**
 * Key names under Settings.System. Utility reads the sip keys with getInt and writes the feature
 * key with putInt.
 */
public class FConstants {
    public static final int Protocol_WAPI = 0x00000002;

    public static final String Settings_System_MZ_DATA_COLLECTION = "meizu_data_collection";

    public static final String Settings_System_MEIZU_MEMBER_HOST = "member_host";

    /** 1:enable sip function 0:disable sip function*/
    public static final String Settings_System_ENABLE_SIP_FEATURE = "enable_sip_feature";

    /** 1:enable sip log function 0:disable sip log function*/
    public static final String Settings_System_ENABLE_SIP_LOG = "enable_sip_log";

    public static final String Settings_System_OPEN_SIP_FILE_TRANSPORT = "open_sip_file_transport";
}
