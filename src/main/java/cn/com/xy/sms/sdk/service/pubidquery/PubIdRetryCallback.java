/*
 * Handles replies to a token-based id request. Status "1" asks NetUtil for a new token and resends
 * the same request with this callback, "2" and "3" are ignored, and "0" with a body saves the
 * returned array and marks the phone id data as synced.
 */
package cn.com.xy.sms.sdk.service.pubidquery;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.PhonePubIdManager;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONArray;

final class PubIdRetryCallback implements XyCallBack {

	private String phoneNumber;
	private String pubIdParam;

	PubIdRetryCallback(String phoneNumber, String pubIdParam) {
		this.phoneNumber = phoneNumber;
		this.pubIdParam = pubIdParam;
	}

    @Override
    public void execute(Object... params) {
        if (params != null && params.length > 0) {
            String statusStr = params[0].toString();
            if (statusStr.equals("1")) {
                // Passes itself as the callback, so each later reply with status "1" triggers
                // another refresh and resend.
                NetUtil.requestNewTokenAndPostRequestAgain("pubnumber",
                		phoneNumber, 300000L, false, false,
                        true, null, pubIdParam, this);
                return;
            } else if (statusStr.equals("2")
                    || statusStr.equals("3")) {

            } else if (statusStr.equals("0") && params.length == 2) {
                String pubIdStr = params[1].toString();
                // An empty body, or one that fails to parse as a JSON array, reports result 404
                // through XyUtil with null callback and data; setSynced runs only after the array
                // is saved.
                if (StringUtils.isNull(pubIdStr)) {
                    XyUtil.doXycallBackResult(null, null, 404);
                } else {
                    try {
                        JSONArray dataArray = new JSONArray(pubIdStr);
                        PhonePubIdManager.savePubIdArray(dataArray);
                        PhonePubIdManager.setSynced(true);
                    } catch (Exception e) {
                        XyUtil.doXycallBackResult(null, null, 404);
                    }
                }

            }
        }
    }

}
