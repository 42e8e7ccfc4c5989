/*
 * Checked exception that carries an HTTP response code and an error-type string, both fixed at
 * construction. Callers classify the failure through predicates that compare either the stored
 * type against literal strings or the stored code against 400.
 */
package sdk.meizu.net.exception;

import sdk.meizu.net.oauthbasic.OAuthJson;

public class OAuthException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * 登录信息无效时的HTTP响应码
     */
    private static final int LOGIN_INFO_INVALID = 400;
    private String mErrorType;
    private int mHttpResponseCode;

    /**
     * Passes the code and raw response body unchanged to OAuthJson, which decides whether anything
     * is thrown.
     */
    public static final void checkOauthException(int code, String response) throws OAuthException {
        OAuthJson.checkOauthException(code, response);
    }

    /**
     * A null type is allowed; the literal-first equals checks then simply return false.
     */
    public OAuthException(int code, String type, String message) {
        super(message);
        mErrorType = type;
        mHttpResponseCode = code;
    }

    public boolean isClientHadLogin() {
        return "client_had_logined".equals(mErrorType);
    }

    /**
     * True for any instance built with code 400, including generatePasswordInvalidException.
     */
    public boolean isLoginInfoInvalid() {
        return mHttpResponseCode == LOGIN_INFO_INVALID;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    /**
     * Looks only at the type string, so it is independent of the response code.
     */
    public boolean incorrectPwd() {
        return "incorrect_password".equals(mErrorType);
    }

    /**
     * 生成密码有改动的异常
     */
    public static OAuthException generatePasswordInvalidException() {
        // Both incorrectPwd() and isLoginInfoInvalid() return true for this instance.
        return new OAuthException(LOGIN_INFO_INVALID, "incorrect_password", "password has changed");
    }
}
