/*
 * String constants shared by the OAuth client code: base hosts, JSON and form parameter names,
 * endpoint URLs and server error identifiers. Each endpoint URL is a compile-time concatenation of
 * a host field and a path, so editing a host constant changes every URL built on it.
 */
package sdk.meizu.net.oauthbasic;

/**
 * oauth常量定义
 *
 */
public class OAuthConstants{

    // basic
    public static final String HOST = "https://api.vendor.example";
    public static final String HOST_MEMBER = "https://member.vendor.example";

    /**
     * GET_AUTO_LOGIN_COD and GET_AUTH_CODE_OR_TOKEN are built on this host rather than HOST.
     */
    public static final String TOKEN_HOST = "https://open-api.vendoros.example";

    public static final String TRUST_TOKEN = "api_access_token";

    public static final String API_ACCESS_TOKEN = "apiAccessToken";

    /**
     * OAuthJson.parseTokenResponse looks up the token reply fields through these keys, so changing
     * a value changes which JSON field is read.
     */
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_OPEN_ID = "open_id";

    public static final String PARAM_TOKEN_TYPE = "token_type";
    public static final String PARAM_REFRESH_TOKEN = "refresh_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_SN = "sn";
    public static final String PARAM_IMEI = "imei";
    public static final String PARAM_DEVICE_MODEL = "device_model";


    // login
    public static final String GET_SCOPES = HOST + "/oauth/clients/available_scopes";
    /**
     * Login endpoints. OLD_AUTH is the one built on HOST_MEMBER.
     */
    public static final String GET_CLIENT_TOKEN = HOST + "/oauth/clients/uberauth";
    public static final String GET_WEB_LOGIN_URL = HOST + "/oauth/clients/uberauth_login";
    public static final String GET_AUTO_LOGIN_COD = TOKEN_HOST + "/api/getAutoLoginCode.do";
    public static final String OLD_AUTH = HOST_MEMBER + "/uc/phone/xauth/getRememberme";
    public static final String GET_AUTH_CODE_OR_TOKEN = TOKEN_HOST + "/auto/authorize";

    // token
    public static final String GET_BASE_TOKEN = HOST + "/oauth/token";
    /**
     * Name of the HTTP header that carries the token.
     */
    public static final String TOKEN_HEADER_AUTHORIZATION = "Authorization";


    /**
     * Error identifiers kept as plain strings. checkOauthException reads the server's error type
     * from the "error" field of the reply.
     */
    public static final String ERROR_CLIENT_HAD_LOGINED = "client_had_logined";
    public static final String ERROR_GRANT_ERROR = "invalid_grant";
    public static final String ERROR_INCORRECT_PWD = "incorrect_password";
    public static final String ERROR_INVALID_PWD = "invalid_grant_username_password";

    // token request param
    public static final String TOKEN_PARAM_CLIENT_ID = "client_id";
    public static final String TOKEN_PARAM_CLIENT_SECRET = "client_secret";
    public static final String TOKEN_PARAM_CLIENT_SCOPE = "scope";
    public static final String TOKEN_PARAM_GRANT_TYPE = "grant_type";
    public static final String TOKEN_PARAM_PASSWORD = "password";
    public static final String TOKEN_PARAM_INFO = "info";
    public static final String TOKEN_PARAM_INFO_VALUE_BASE = "base";
    public static final String TOKEN_PARAM_STATE = "state";

    /**
     * GRANT_TYPE holds the same value as TOKEN_PARAM_GRANT_TYPE. The CLIENT_TOKEN_PARAM_* keys
     * repeat "client_id" and "scope", so either name produces the same request key.
     */
    public static final String GRANT_TYPE = "grant_type";
    public static final String RESPONSE_TYPE = "response_type";
    public static final String REDIRECT_URI = "redirect_uri";
    public static final String CLIENT_TOKEN_PARAM_CLIENT_ID = "client_id";
    public static final String CLIENT_TOKEN_PARAM_SCOPE = "scope";

    public static final String IS_VALID_ACCESS_TOKEN = HOST + "/api/system/isValidAccessToken";

    public final static String ACCOUNT_LOGIN_RESULT = "account_login_result";
    public final static String LOGIN_ARGS = "login_args";
    /**
     * Scope value kept as the default.
     */
    public final static String DEFAULT_SCOPE = "trust";
}
