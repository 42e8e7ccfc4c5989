/*
 * Parses the settings for reading verification codes from SMS out of a JSON object: a regex under
 * vCodeRex and comma-separated sender numbers under downServiceNumber. isValid() requires a
 * non-empty pattern and at least one sender.
 */
package com.meizu.hybrid.vcode;

import android.text.TextUtils;

import org.json.JSONObject;

public class VCodeConfig {

    public static final String CENTER_OF_SMS = "10690568232821821";

    private static final String KEY_SMS_MATCH_REX = "vCodeRex";
    private static final String KEY_SMS_CENTER_NUM = "downServiceNumber";

    private String mSmsMatchRex;
    private String[] mSmsCenterNum;

    /**
     * A null object leaves both fields null, so isValid() returns false. "123,456" gives two
     * senders, while "123, 456" keeps the leading space in " 456", because split does not trim.
     */
    public VCodeConfig(JSONObject obj) {
        if (obj != null) {
            mSmsMatchRex = obj.optString(KEY_SMS_MATCH_REX, "");
            String smsCenter = obj.optString(KEY_SMS_CENTER_NUM, "");
            mSmsCenterNum = new String[0];
            if (!TextUtils.isEmpty(smsCenter)) {
                mSmsCenterNum = smsCenter.split(",");
            }
        }
    }

    public String getSmsMatchRex() {
        return mSmsMatchRex;
    }

    public String[] getSmsCenterNum() {
        return mSmsCenterNum;
    }

    public boolean isValid() {
        return (!TextUtils.isEmpty(mSmsMatchRex) && mSmsCenterNum != null && mSmsCenterNum.length > 0);
    }

}
