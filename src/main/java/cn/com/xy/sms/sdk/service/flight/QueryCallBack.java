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
    public final void execute(Object... objArr) {
        // Non-negative codes carry the parsed message, -3 passes the message through as an error,
        // and other codes are dropped. objArr[0] must be an Integer, since nothing here catches
        // the cast.
        if (objArr != null && objArr.length > 1 && ((Integer) objArr[0]).intValue() >= 0) {
            FlightVerifier.handleResponse(objArr[1], this.callBack);
        } else if (objArr != null && objArr.length > 1 && ((Integer) objArr[0]).intValue() == -3) {
            XyUtil.doXycallBackResult(this.callBack, -1, objArr[1]);
        }
    }
}
