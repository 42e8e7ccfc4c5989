package sdk.meizu.traffic.util;

import android.content.Context;

/**
 * Answers a recharge page's question about the phone: "imei", "sn", "imsi", "model", "os",
 * "number" (this SIM's number) or "operator" (the SIM operator code); "" for anything else.
 */
public class TelPhoneHelper {

    public static String getPhoneInfo(Context context, String type) {
        String value = null;
        if ("imei".equals(type)) {
            value = DeviceInfo.getPhoneIMEI(context);
        } else if ("sn".equals(type)) {
            value = DeviceInfo.getPhoneSN(context);
        } else if ("imsi".equals(type)) {
            value = DeviceInfo.getPhoneIMSI(context);
        } else if ("model".equals(type)) {
            value = DeviceInfo.getModel();
        } else if ("os".equals(type)) {
            value = DeviceInfo.getSystemVersionString(context);
        } else if ("number".equals(type)) {
            value = SimUtil.getNativePhoneNumber(context);
        } else if ("operator".equals(type)) {
            value = SimUtil.getSimOpCode(context);
        }
        return value == null ? "" : value;
    }
}
