/*
 * Builds a user-agent string from the device maker, model and Android release, wrapped around a
 * fixed app name, version and partner tag. Maker and model pass through
 * StringUtil2.removeControlChars first; any exception is logged and turns the result into an empty
 * string.
 */
package com.ixterio.moneysdk.helper;

import android.os.Build;
import android.text.TextUtils;

import com.ixterio.moneysdk.ui.addtrans.util.LogUtil;
import com.ixterio.moneysdk.util.StringUtil2;

public class UserAgentProvider {
    /**
     * Nothing is cached, so the string is rebuilt from Build fields on each call.
     */
    public static String getUserAgent() {
        try {
            String manufacturer = StringUtil2.removeControlChars(Build.MANUFACTURER); //手机制造商

            // An empty maker or model after sanitizing becomes "unknown", so the bracketed fields
            // never collapse.
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = "unknown";
            }

            String model = StringUtil2.removeControlChars(Build.MODEL);//手机型号

            if (TextUtils.isEmpty(model)) {
                model = "unknown";
            }

            // Unlike maker and model, the release is appended as is.
            String version = Build.VERSION.RELEASE;//Android version

            String platform = "Android";

            String partner = "examplewallet";

            // 70 is only the starting capacity; longer values still fit.
            StringBuilder mUserAgent = new StringBuilder(70);

            mUserAgent.append("MiniMoney");
            mUserAgent.append('/');
            mUserAgent.append("12.23.0.0");
            mUserAgent.append(' ');
            mUserAgent.append('(');
            mUserAgent.append(manufacturer);
            mUserAgent.append('/');
            mUserAgent.append(model);
            mUserAgent.append(';');
            mUserAgent.append(' ');
            mUserAgent.append(platform);
            mUserAgent.append('/');
            mUserAgent.append(version);
            mUserAgent.append(';');
            mUserAgent.append(' ');
            mUserAgent.append(partner);
            mUserAgent.append(')');

            return mUserAgent.toString();

        } catch (Exception e) {
            LogUtil.log("HttpClientConfig", e);
        }
        // Reached only after a caught exception, so callers get "" rather than null.
        return "";
    }
}
