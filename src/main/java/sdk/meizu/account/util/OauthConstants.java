/*
 * Holds the parameter name under which an access token is passed.
 */
package sdk.meizu.account.util;

public class OauthConstants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
}
