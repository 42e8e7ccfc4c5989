/*
 * Parses JSON replies from the OAuth and account servers into tokens, scope maps and plain
 * strings, and turns OAuth error bodies into OAuthException. Every method builds a fresh
 * JSONObject from the raw text and shares no state. They differ in how they fail.
 * parseTokenResponse and parseScopes rethrow any JSONException with the whole body in the message.
 * parseRm returns null on a non-200 code or any failure, and parseAutoLoginCode returns null on a
 * non-200 code. checkOauthException ignores everything except the OAuthException it raises itself.
 */
package sdk.meizu.net.oauthbasic;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.net.exception.OAuthException;

/**
 * oauth json 数据
 *
 */
public class OAuthJson{

    // 错误信息
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error";
    public static final String ERROR_REQUEST = "request";

    // OAuth2错误信息
    public static final String OAUTH_ERROR_TYPE = "error";
    public static final String OAUTH_ERROR_MSG = "error_description";

    // Token信息
    public static final String TOKEN = "access_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String EXPIRE_IN = "expires_in";
    public final static String REFRESH_TOKEN = "refresh_token";

    public final static String SCOPE = "scope";
    public static final String AUTHORIZATION = "authorization";

    // code & token
    public static final String AUTH_TYPE_CODE = "code";
    public static final String AUTH_TYPE_TOKEN = "token";
    public static final String AUTHORIZE_URL = "authorize_url";
    public static final String AUTO_LOGIN_CODE = "result";

    public static final String JSON_KEY_CODE = "code";
    public static final String JSON_KEY_VALUE = "value";

    /**
     * access_token, expires_in and token_type are required, because getString and getLong throw
     * when they are missing. A missing refresh_token becomes "", and a missing or JSON-null scope
     * also becomes "". Example: {"access_token":"a","expires_in":3600,"token_type":"bearer"}
     * yields refresh token "" and scope "".
     */
    public static final OAuthToken parseTokenResponse(String responseJson) throws JSONException {
        try{
            JSONObject jsonObj = new JSONObject(responseJson);

            return new OAuthToken(
                    jsonObj.getString(OAuthConstants.PARAM_ACCESS_TOKEN),
                    jsonObj.has(OAuthConstants.PARAM_REFRESH_TOKEN)?jsonObj.getString(OAuthConstants.PARAM_REFRESH_TOKEN):"",
                    jsonObj.getLong(OAuthConstants.PARAM_EXPIRES_IN),
                    jsonObj.isNull(SCOPE)?"":jsonObj.getString(SCOPE),
                    jsonObj.getString(OAuthConstants.PARAM_TOKEN_TYPE));
        }catch(JSONException e){
            // The new exception replaces the original one, so it keeps the full response body but
            // loses which key failed.
            throw new JSONException("unknow server response : " + responseJson);
        }
    }

    /**
     * Throws only when the body is non-empty, valid JSON and holds both "error" and
     * "error_description". An empty body, malformed JSON, or only one of the two keys returns
     * quietly.
     */
    public static final void checkOauthException(int responseCode,
                                                 String responseJson) throws OAuthException {
        try{
            JSONObject jsonObj = null;
            if(!TextUtils.isEmpty(responseJson)){
                jsonObj = new JSONObject(responseJson);

                // oauth错误
                if(jsonObj.has(OAUTH_ERROR_TYPE) && jsonObj.has(OAUTH_ERROR_MSG)){
                    throw new OAuthException(responseCode,
                            jsonObj.getString(OAUTH_ERROR_TYPE),
                            jsonObj.getString(OAUTH_ERROR_MSG));
                }
            }
        }catch(OAuthException e){
            // Rethrown explicitly because the catch-all below would otherwise swallow it.
            throw e;
        }catch(Exception ignore){
        }
    }

    /**
     * 解析记住我
     *
     * @param responseString
     * @return 返回null表示错误
     */
    public static String parseRm(String responseString) {
        // A null input returns null. Malformed JSON, or a missing "code" or "value", prints the
        // stack trace and also ends in null.
        if (responseString != null) {
            try {
                JSONObject json = new JSONObject(responseString);
                int code = json.getInt(JSON_KEY_CODE);
                // Only code 200 returns the value. For example {"code":401} logs a warning under
                // an empty tag and returns null.
                if (code == 200) {
                    return json.getString(JSON_KEY_VALUE);
                } else {
                    Log.w("", "p r unknown code : " + code);
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Succeeds only when "error" is absent or JSON null. Every top-level key is then stored with
     * its value as a string, so numbers and nested objects come back in string form.
     */
    public static final Map<String, String> parseScopes(String responseJson) throws JSONException {
        try{
            JSONObject jsonObj = new JSONObject(responseJson);
            if(jsonObj.isNull(OAuthJson.ERROR_MESSAGE)){
                Iterator<String> it = jsonObj.keys();
                Map<String, String> scopes = new HashMap<String, String>();
                while(it.hasNext()){
                    String key = it.next();
                    scopes.put(key, jsonObj.getString(key));
                }
                return scopes;
            }else{
                throw new JSONException("unknown server response : " + responseJson);
            }
        }catch(JSONException e){
            throw new JSONException("unknown server response : " + responseJson);
        }
    }

    /**
     * "value" must be an object and "code" must be present, otherwise a JSONException escapes. A
     * null return means either a non-200 code or an "authorization" flag set to false.
     */
    public static String parseCodeOrToken(String responseString, String tokenType) throws JSONException {

        JSONObject json = new JSONObject(responseString);
        JSONObject valueObj = json.getJSONObject(JSON_KEY_VALUE);
        int code = json.getInt(JSON_KEY_CODE);

        if (!TextUtils.isEmpty(valueObj.toString()) && code == 200){
           // 先判断是否已授权
            if (valueObj.has(AUTHORIZATION) && !valueObj.getBoolean(AUTHORIZATION)){
                return null;
            }

            // For type "code" the "code" field is returned, and getString throws if it is absent.
            // Any other type returns the whole value object as JSON text.
            if (tokenType.equals(AUTH_TYPE_CODE)){
                return valueObj.getString("code");
            }else {
                return valueObj.toString();
            }
        }
        return null;
    }

    /**
     * optInt gives 0 when "code" is missing, so that case returns null instead of throwing. With
     * code 200, the "result" field of the value object is returned, or "" if that field is absent.
     */
    public static String parseAutoLoginCode(String responseString) throws JSONException{
        JSONObject json = new JSONObject(responseString);
        int code = json.optInt(JSON_KEY_CODE);
        if (code == 200){
            return json.optJSONObject(JSON_KEY_VALUE).optString(AUTO_LOGIN_CODE);
        }

        return  null;
    }
}
