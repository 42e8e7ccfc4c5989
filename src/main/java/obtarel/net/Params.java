package obtarel.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Paths of the credit server's services, codes and broadcast actions the credit screens share. */
public class Params {
    /** Manifest meta-data that names the credit server (scheme, host, port and base path). */
    public static final String SERVER_META = "com.obtarel.credit.SERVER_URL";
    /** The status code of a successful answer. */
    public static final String mCode = "0000";
    public static final int TIMEOUT = 15000;
    public static final int LONG_TIMEOUT = 60000;

    public static final String getRollMsg = "/general/getRollMessage";
    public static final String mGetCommonData = "/general/getCommonData";
    public static final String mGetBankPromt = "/general/getBankCreditPrompt";
    public static final String mUploadPic = "/identity/uploadImage";
    public static final String mSavaCustIdInf = "/identity/saveIdInfo";
    public static final String cancelOldMobile = "/identity/cancelOldMobile";
    public static final String uploadIdComplementInfo = "/merchant/uploadIdComplementInfo";
    public static final String mGetRlsDelivery = "/resource/getResourceDelivery";
    public static final String checkCustCompleteIdNo = "/user/checkCustIdNo";
    public static final String mGetUserIntegration = "/userIntegration/getUserIntegration";
    public static final String mUploadUserImage = "/userIntegration/uploadUserImage";
    public static final String mModifyNickname = "/userIntegration/modifyNickname";
    public static final String mQueryModifyPhoneNumStatus = "/modifyPhoneNum/queryStatus";
    public static final String mPresentInsurance = "/ibsInsurance/presentInsurance";

    /** Resource-delivery location codes of the ID-card screen. */
    public static final String id_album = "id_album";
    public static final String id_agreement = "id_agreement";
    public static final String id_insurancegift = "id_insurancegift";

    public static final String ACTION_FROM_REGISTER = "action_from_register";
    public static final String BROADCAST_UPDATE_BORROW_ID_STATUS = "com.obtarel.credit.UPDATE_BORROW_ID_STATUS";
    public static final String BROADCAST_UPDATE_HEADER_VALUE = "com.obtarel.credit.UPDATE_HEADER_VALUE";

    /** Set by the login flow; the face screen shows its login text once and clears it. */
    public static boolean isFromLogin = false;

    /** The credit server's base url from the manifest meta-data, or null when none is set. */
    public static String serverUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(SERVER_META);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
