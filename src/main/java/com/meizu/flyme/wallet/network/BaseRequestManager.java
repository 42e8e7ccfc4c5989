/*
 * Holds the application context for request managers and builds request parameters as ordered
 * lists of string pairs. generateReqParams produces the common device, version, timestamp and
 * signing-type pairs, and generatePendingSignString joins any such list, in list order, into one
 * key=value string joined by ampersands.
 */
package com.meizu.flyme.wallet.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequestManager {
    protected Context mContext;

    protected BaseRequestManager(Context context) {
        // Keeping the application context rather than the caller's context means a long-lived
        // manager does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    protected String generatePendingSignString(List<Pair<String, String>> pendingSignParams) {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> pair : pendingSignParams) {
            String key = pair.first;
            String value = pair.second;
            // A null or empty value is written as an empty string, so [("a","1"),("b",null)] first
            // becomes "a=1&b=&".
            sb.append(key).append("=").append(TextUtils.isEmpty(value) ? "" : value).append("&");
        }
        // This strips the trailing ampersand, giving "a=1&b=" in the example above; the list must
        // be non-empty, since on an empty builder this deletes index -1 and throws.
        sb.deleteCharAt(sb.length() - 1);

        final String signString = sb.toString();
        LogUtils.d("PendingSignString **** " + signString);
        return signString;
    }

    protected List<Pair<String, String>> generateReqParams() {
        List<Pair<String, String>> reqParams = new ArrayList<>();
        reqParams.add(new Pair<>("imei", CommonSysUtils.getDeviceIMEI()));
        reqParams.add(new Pair<>("sn", CommonSysUtils.getDeviceSerialNumber()));
        reqParams.add(new Pair<>("flyme_v", CommonSysUtils.getFlymeVersionName()));
        reqParams.add(new Pair<>("app_v", CommonSysUtils.getWalletVersionName()));
        reqParams.add(new Pair<>("model", CommonSysUtils.getDeviceModel()));
        reqParams.add(new Pair<>("imsi", CommonSysUtils.getDeviceIMSI()));
        reqParams.add(new Pair<>("mac", CommonSysUtils.getWifiMac()));
        // The insertion order here is the order generatePendingSignString writes the pairs in.
        reqParams.add(new Pair<>("version", "1.0"));
        // Read at call time, so two lists built at different moments give different joined
        // strings.
        reqParams.add(new Pair<>("timestamp", String.valueOf(System.currentTimeMillis())));
        reqParams.add(new Pair<>("sys_reserved", ""));
        reqParams.add(new Pair<>("sign_type", "RSA"));

        return reqParams;
    }
}
