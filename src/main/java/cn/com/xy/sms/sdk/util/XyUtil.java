package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

public class XyUtil {
    /** Hands a result to a callback that may be null; the callback's own faults stay there. */
    public static void doXycallBackResult(XyCallBack callBack, Object... result) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(result);
        } catch (Throwable ignored) {
        }
    }
}
