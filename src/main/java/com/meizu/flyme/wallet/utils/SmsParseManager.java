/*
 * Initializes an SMS parsing SDK at most once per process and forwards payment-message parsing to
 * it. parseMsgForPay neither checks nor triggers init itself.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;

import cn.com.xy.sms.util.ParseManager;
import cn.com.xy.sms.util.ParsePayManager;

import java.util.HashMap;
import java.util.Map;

public class SmsParseManager {

	private static boolean mHasInited = false;

	private SmsParseManager() {
		// Throwing stops instantiation even through reflection.
		throw new AssertionError();
	}

	public static void init(Context context) {
		// The flag turns repeat calls into no-ops; it is not synchronized.
		if (!mHasInited) {
			HashMap<String, String> sdkConfig = new HashMap<>();
			sdkConfig.put("ONLINE_UPDATE_SDK", "1");
			sdkConfig.put("SUPPORT_NETWORK_TYPE", "1");
			sdkConfig.put("SECRETKEY", "YOUR_SECRET_KEY");
			sdkConfig.put("RSAPRVKEY", "YOUR_RSA_PRIVATE_KEY");
			ParseManager.initSdk(context, "YOUR_CHANNEL_ID", "", true, false, sdkConfig);
			mHasInited = true;
		}
	}

	public static Map<String, Object> parseMsgForPay(Context context, String address, String body, String date,
			Map<String, String> location) {
		return ParsePayManager.parseMsgForPay(context, address, body, date, location);
	}
}
