/*
 * Reads SIM readiness, the operator code and the line-1 number across two slots, reaching
 * slot-indexed TelephonyManager and SubscriptionManager calls through reflection. getSimOp
 * requires a ready SIM in either slot, then gets the code from getSimOpCode and maps known codes
 * to an operator type. getSimOpCode retries with slot 2's subscription when the default query is
 * empty. getNativePhoneNumber keeps the line-1 number only if it fits an 11-digit pattern after
 * normalizing.
 */
package sdk.meizu.traffic.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.meizu.traffic.util.joor.Reflect;

public class SimUtil {
    /**
     * Slot indexes are zero-based: the first slot is 0 and the second is 1.
     */
    private final static int SLOT_ID_1 = 0;
    private final static int SLOT_ID_2 = 1;
    private static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1[0-9]{10}$");
    public enum SimOpType {
        NONE, UNKNOWN, CM, CU, CT
    }

    /**
     * NONE covers both no ready SIM and an empty operator code; a non-empty code outside the five
     * listed gives UNKNOWN. Three codes map to CM, and one each maps to CU and CT.
     */
    public static SimOpType getSimOp(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!isSimReady(manager)) {
            return SimOpType.NONE;
        }
        final String simOperator = getSimOpCode(manager);
        if (TextUtils.isEmpty(simOperator)) {
            return SimOpType.NONE;
        }
        if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)) {
            return SimOpType.CM;
        } else if ("46001".equals(simOperator)) {
            return SimOpType.CU;
        } else if ("46003".equals(simOperator)) {
            return SimOpType.CT;
        } else {
            return SimOpType.UNKNOWN;
        }
    }

    /**
     * Returns "" when neither slot is ready; if reflection for slot 2 throws, the empty default
     * result stands.
     */
    public static String getSimOpCode(TelephonyManager manager) {
        String simOperator = "";
        if (isSimReady(manager)) {
            simOperator = manager.getSimOperator();
            // 强制读取卡2
            if (TextUtils.isEmpty(simOperator)) {
                //sim2
                try {
                    simOperator = (String) ReflectHelper.invoke(manager, "getSimOperator", new Class[]{int.class},
                            new Object[]{(int) slotIdToSubId(SLOT_ID_2)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return simOperator;
    }

    public static String getSimOpCode(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return getSimOpCode(manager);
    }

    public static boolean isSimReady(TelephonyManager manager) {
        return (isSimReady(manager, SLOT_ID_1) || isSimReady(manager, SLOT_ID_2));
    }

    /**
     * Calls getSimState(int) by reflection; any failure, including the method being absent, is
     * logged and reported as not ready.
     */
    public static boolean isSimReady(TelephonyManager manager, int slotId) {

        boolean isSimReady = false;
        try {
            int simState = Reflect.on(manager).call("getSimState", new Class[]{int.class},
                    new Object[]{slotId}).get();
            if (TelephonyManager.SIM_STATE_READY == simState) {
                isSimReady = true;
            }
            Log.v("TelephonyManager", "slotId " + slotId + " getSimState " + simState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSimReady;
    }

    public static boolean isSimReady(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return isSimReady(manager);
    }

    /**
     * Takes the first subscription ID returned for the slot, which getSimOpCode then narrows to
     * int; a null or empty array, or a failed call, yields 0.
     */
    private static long slotIdToSubId(int slotId) {
        long subId = 0;
        try {
            int[] subIdList = Reflect.on("android.telephony.SubscriptionManager")
                    .call("getSubId", new Class[]{int.class}, new Object[]{slotId}).get();
            //检查是否为null或0length
            if (subIdList != null && subIdList.length > 0) {
                subId = subIdList[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subId;
    }

    /**
     * 获取本机号码
     *
     * @param context context
     * @return 本机号码
     */
    public static String getNativePhoneNumber(Context context) {
        String phoneNumber;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = telephonyManager.getLine1Number();
        phoneNumber = checkAndNormalizePhoneNum(phoneNumber);
        return phoneNumber;
    }

    /**
     * Removes every "+86", then keeps the number only on a whole-string pattern match, so "+86"
     * followed by 11 valid digits survives, while spaces, dashes or a wrong length give "". A null
     * input returns "".
     */
    private static String checkAndNormalizePhoneNum(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.contains("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        } else {
            Matcher matcher = PHONE_NUMBER_PATTERN.matcher(phoneNumber);
            if (matcher.matches()) {
                return phoneNumber;
            } else {
                Log.w("checkNormalizePhoneNum", "Invalidate local phone number:" + phoneNumber);
                return "";
            }
        }
    }
}
