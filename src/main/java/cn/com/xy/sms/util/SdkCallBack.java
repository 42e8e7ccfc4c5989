package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

/** Callback that the SDK's public services answer through: (Integer status, result, ...). */
public interface SdkCallBack extends XyCallBack {
}
