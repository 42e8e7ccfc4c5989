package com.ixterio.moneysdk.ui.logIn;

/**
 * The outside account a login came through: its source, ids and access token.
 */
public class ThirdAccountInfo {
    public String accessToken;
    public String openId;
    public String uuid;
    public String source;
}
