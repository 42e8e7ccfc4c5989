package com.velrodor.hybrid;

/**
 * The user a {@link UPHybridFragment} page sees: sent as X-UP-* headers and answered to the page's "UPUser" plugin.
 * cid with its sign and token identifies the customer, uid with its sign and token the stock account.
 */
public class UserInfo {
    public String cid;
    public String cidSign;
    public String cidToken;
    public String uid;
    public String sign;
    public String token;
    public String nickName;
    public String avatar;
    public boolean login;
}
