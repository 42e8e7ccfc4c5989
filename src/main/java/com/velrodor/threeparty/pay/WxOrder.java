package com.velrodor.threeparty.pay;

/** A WeChat Pay order as the pay server prepares it, with the SDK's order number. */
public final class WxOrder {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String orderNo;
}
