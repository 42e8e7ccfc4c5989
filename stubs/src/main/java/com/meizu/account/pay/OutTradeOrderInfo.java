// Stand-in for the vendor pay SDK (com.meizu.account.pay): an order in the pay SDK's fields.
package com.meizu.account.pay;

public class OutTradeOrderInfo {
    private String mPartner;
    private String mSubject;
    private String mTotalFee;
    private String mOutTrade;
    private String mNotifyUrl;
    private String mBody;
    private String mExtContent;
    private String mSign;
    private String mSignType;
    private String mPayAccounts;

    public String getPartner() { return mPartner; }
    public void setPartner(String partner) { mPartner = partner; }
    public String getSubject() { return mSubject; }
    public void setSubject(String subject) { mSubject = subject; }
    public String getTotalFee() { return mTotalFee; }
    public void setTotalFee(String totalFee) { mTotalFee = totalFee; }
    public String getOutTrade() { return mOutTrade; }
    public void setOutTrade(String outTrade) { mOutTrade = outTrade; }
    public String getNotifyUrl() { return mNotifyUrl; }
    public void setNotifyUrl(String notifyUrl) { mNotifyUrl = notifyUrl; }
    public String getBody() { return mBody; }
    public void setBody(String body) { mBody = body; }
    public String getExtContent() { return mExtContent; }
    public void setExtContent(String extContent) { mExtContent = extContent; }
    public String getSign() { return mSign; }
    public void setSign(String sign) { mSign = sign; }
    public String getSignType() { return mSignType; }
    public void setSignType(String signType) { mSignType = signType; }
    public String getPayAccounts() { return mPayAccounts; }
    public void setPayAccounts(String payAccounts) { mPayAccounts = payAccounts; }
}
