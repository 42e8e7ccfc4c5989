package cn.com.xy.sms.sdk.service.flight;

import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

final class QueryCallBack implements SdkCallBack {
    private SdkCallBack callBack;
    private String msgId;
    private String phoneNumber;
    private String smsContent;

    QueryCallBack(String msgId, String phoneNumber, String smsContent, SdkCallBack sdkCallBack) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
        this.callBack = sdkCallBack;
    }

    @Override // cn.com.xy.sms.util.SdkCallBack
    public final void execute(Object... params) {
        // Non-negative codes carry the parsed message, -3 passes the message through as an error,
        // and other codes are dropped. params[0] must be an Integer, since nothing here catches
        // the cast.
        if (params != null && params.length > 1 && ((Integer) params[0]).intValue() >= 0) {
            FlightVerifier.handleResponse(params[1], this.callBack);
        } else if (params != null && params.length > 1 && ((Integer) params[0]).intValue() == -3) {
            XyUtil.doXycallBackResult(this.callBack, -1, params[1]);
        }
    }
}
