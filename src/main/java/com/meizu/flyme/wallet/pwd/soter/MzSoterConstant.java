/*
 * Holds the payment scene id used with SOTER and the server endpoints of the fingerprint-payment
 * flow, each built by appending a path to one shared password-server base.
 */
package com.meizu.flyme.wallet.pwd.soter;

public class MzSoterConstant {

    private static final String HOST_SOTER = "https://wallet-api.example";
    private static final String PAYPWD_SERVER = HOST_SOTER + "/oauth/paypwd";
    /**
     * Scene id passed by initSoter, prepareAuthKey, requestAuthAndSign and removeAuthKey, so all
     * of them work on the same payment key.
     */
    public static final int SCENE_PAYMENT = 1;

    public static final String URL_GET_SUPPORT = PAYPWD_SERVER + "/is_fingerprint_support";
    public static final String URL_UPLOAD_ASK = PAYPWD_SERVER + "/upload_fingerprint_askkey";
    public static final String URL_UPLOAD_AUTH_KEY = PAYPWD_SERVER + "/upload_fingerprint_authkey";
    public static final String URL_GET_OPEN_CHALLENGE = PAYPWD_SERVER + "/get_challenge_factor";
    public static final String URL_FINGERPRINT_COMMIT = PAYPWD_SERVER + "/set_fingerprint";
    public static final String URL_PAYMENT_COMMIT = PAYPWD_SERVER + "/commit_validate";
    /**
     * Payment challenge, fetched for a trade, as opposed to the challenge used when opening
     * fingerprint pay.
     */
    public static final String URL_GET_PAY_CHALLENGE = PAYPWD_SERVER + "/get_challenge_factor_by_tradeid";
    public static final String URL_CLOSE_FP_PAY = PAYPWD_SERVER + "/close_fingerprint";
    public static final String URL_CREATE_ORDER = PAYPWD_SERVER + "/create_validator_request";

}
