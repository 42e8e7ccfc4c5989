package com.velrodor.hybrid;

/**
 * The signed-in user of the SDK's web pages, built from the login session: the customer id with its signature
 * pair, the account token with its signature pair, the nickname and the mobile number.
 */
public class UPHybridUser extends UserInfo {
    public final String mobile;

    public UPHybridUser(String cid, String uid, String nickName, String mobile, String cidToken, String cidSign,
                        String token, String sign, boolean login) {
        this.cid = cid;
        this.uid = uid;
        this.nickName = nickName;
        this.mobile = mobile;
        this.cidToken = cidToken;
        this.cidSign = cidSign;
        this.token = token;
        this.sign = sign;
        this.login = login;
    }
}
