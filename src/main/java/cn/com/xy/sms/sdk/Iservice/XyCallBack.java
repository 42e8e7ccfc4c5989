package cn.com.xy.sms.sdk.Iservice;

/** The SMS SDK's callback: network replies come as (Integer code, String body), code 3 meaning OK. */
public interface XyCallBack {
    void execute(Object... params);
}
