/*
 * Swaps a URL that starts with a set prefix for a redirect address fetched from an authorization
 * endpoint. handleUrl checks the prefix and hands the URL to parseAndCheckParameter. That method
 * copies the non-empty query parameters, re-encodes state, checks scope and response_type in debug
 * mode and appends the token. loadAuthedUrl then sends the list through HttpRequestManager and
 * decodes the redirectUri it gets back. Failures arrive as CpAuthException, and handleUrl decides
 * whether to rethrow them or fall back to the original URL.
 */
package com.meizu.sdk.auth;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CP客户端自动授权和处理类.
 * 在需要使用要加载的地址URL时，调用handleUrl方法即可。meizu sdk会自动为您完成登录授权等相关业务
 * <pre> {@code
 * CPAuthHandler cpAuth = new CPAuthHandler(null, httpClient);
 * try{
 *      url = cpAuth.handleUrl(url, mzToken);
 *      webView.load(url);
 *  }
 *  catch(Exception e){
 *      e.printStackTrace();
 *  }
 * }</pre>
 */
public class CPAuthHandler {

    private static final String TAG = CPAuthHandler.class.getSimpleName();

    /**
     * Query key under which the caller's token reaches the authorization endpoint;
     * parseAndCheckParameter appends it after every copied parameter.
     */
    public static final String PARAM_KEY_TRUST_TOKEN = "api_access_token";
    /**
     * These four constants are read only by checkAuthInfo, so they are enforced only in debug
     * mode.
     */
    private static final String PARAM_KEY_SCOPE = "scope";
    private static final String PARAM_VALUE_SCOPE_CP_TRUST = "cp_trust";
    private static final String PARAM_KEY_RESPONSE_TYPE = "response_type";
    private static final String PARAM_VALUE_RESPONSE_CODE = "code";

    /**
     * Key inside the value object that HttpRequestManager unwraps, holding the URL-encoded
     * redirect address.
     */
    private static final String RESPONSE_KEY_REDIRECT_URI = "redirectUri";

    private HttpRequestManager mRequestManager;
    /**
     * Prefix that isTargetUrl compares against; it is fixed once the constructor has run.
     */
    private String mTargetInterceptUrl;

    private static final String URL_HANDLE_TARGET = "https://open-api.flyme.cn/oauth/authorize";
    /**
     * Fixed endpoint for every request, whatever intercept prefix was configured.
     */
    private static final String URL_GET_AUTH_CODE = "https://open-api.flyme.cn/auto/authorize2";

    /**
     * Turns on the extra checks in checkAuthInfo and makes handleUrl rethrow every
     * CpAuthException.
     */
    private boolean mDebug;

    /**
     * 构造方法
     *
     * @param targetInterceptUrl 要处理的URL.传null或空字符串时使用默认URL
     * @param client             http请求接口的实现类。不能传null
     */
    public CPAuthHandler(String targetInterceptUrl, IHttpClient client) {
        mRequestManager = new HttpRequestManager(client);
        // TextUtils.isEmpty treats null and "" alike, so either one selects the default prefix.
        if (TextUtils.isEmpty(targetInterceptUrl)) {
            mTargetInterceptUrl = URL_HANDLE_TARGET;
        } else {
            mTargetInterceptUrl = targetInterceptUrl;
        }
    }

    /**
     * 设置是否为debug模式。debug模式可以抛出调试时可以修正的异常。release时， 除touken错误，其他错误不会抛出异常，使用原地址处理即可
     *
     * @param debug 是否为debug模式
     */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * 判断是否为要处理的url，即是否以要拦截的地址开头
     *
     * @param url 要处理的url
     * @return boolean
     */
    public boolean isTargetUrl(String url) {
        // A literal, case-sensitive prefix test: the prefix followed by ?scope=x matches, while
        // the same address with http in place of https does not.
        return !TextUtils.isEmpty(url) && url.startsWith(mTargetInterceptUrl);
    }

    /**
     * 处理url，若非要处理的url，原url返回，否则为服务端重定向的redirect_uri <br/>
     * 若token为空，或处于debug模式时处理失败，会抛出CpAuthException；非debug模式下其他错误只记录日志并返回原地址。
     * @param arrivedUrl 预处理的url
     * @param meizuToken mztoken
     * @return String
     * @throws Exception
     */
    public String handleUrl(String arrivedUrl, String meizuToken) throws Exception {
        // Other URLs come back unchanged, with only a verbose log line.
        if (isTargetUrl(arrivedUrl)) {
            try {
                ArrayList<Pair<String, String>> parameters = parseAndCheckParameter(meizuToken,
                        arrivedUrl);
                arrivedUrl = loadAuthedUrl(parameters);
            } catch (CpAuthException e) {
                // In the code shown, only the missing-token error sets needThrow. Outside debug
                // mode that is the only CpAuthException that escapes. Exceptions of other types
                // from the HTTP client are not caught here and propagate in either mode.
                if (mDebug || e.needThrow()) {
                    throw e;
                } else {// 不是调试状态，并且错误不是MZTOUKEN无效，错误为中间环节错误。用原地址处理
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            Log.v(TAG, "businessUrl: " + arrivedUrl + " was not handled");
        }
        // This is either the decoded redirect address or the URL exactly as it arrived.
        return arrivedUrl;
    }

    /**
     * 分析提取url中参数，删除值为空的参数
     *
     * @param meizuToken mztoken
     * @param url 要分析的url
     * @return ArrayList
     * @throws CpAuthException
     */
    private ArrayList<Pair<String, String>> parseAndCheckParameter(String meizuToken, String url)
            throws CpAuthException {

        // The token is checked before any parsing, so an empty token fails even for a URL without
        // parameters. Its needThrow flag of true makes handleUrl rethrow it outside debug mode.
        if (TextUtils.isEmpty(meizuToken)) {
            throw new CpAuthException(CpAuthException.ERROR_CODE_INVALID_TOKEN,
                    "mztoken needed!", true);// true:throw for mztoken invalid
        }

        ArrayList<Pair<String, String>> paremeters = new ArrayList<Pair<String, String>>();
        Uri uri = Uri.parse(url);
        // Names come back without duplicates, and getQueryParameter returns the first decoded
        // value, so a repeated key contributes only its first value.
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.size() == 0) {
            return new ArrayList<Pair<String, String>>();
        }

        for (String name : names) {
            String value = uri.getQueryParameter(name);
            // Parameters whose decoded value is empty are dropped, so "a=&b=1" yields only b.
            if (!TextUtils.isEmpty(value)) {
                // Example: a raw "a%26b" is decoded to "a&b" here and encoded back to "a%26b", so
                // the ampersand does not split the value when it is sent on.
                if ("state".equals(name)) {
                    try {
                        // 在进入第二次url是参数进行编码在解析参数时会自动解码，因此需要编码一次避免再次调取传参异常
                        paremeters.add(new Pair<String, String>(name, URLEncoder.encode(value, "utf-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    paremeters.add(new Pair<String, String>(name, value));
                }
            }
        }
        // Validation runs before the token pair is added, so that pair is never inspected.
        checkAuthInfo(paremeters);
        paremeters.add(new Pair<String, String>(PARAM_KEY_TRUST_TOKEN, meizuToken));
        return paremeters;
    }

    /**
     * Runs only in debug mode. The scope value is matched as a substring, so "basic cp_trust"
     * passes, while response_type must equal "code" exactly. If both are wrong, the response_type
     * error is raised first.
     */
    private void checkAuthInfo(ArrayList<Pair<String, String>> paremeters) throws CpAuthException {
        if (mDebug) {
            boolean containScope = false;
            boolean responseCodeValid = false;
            for (Pair<String, String> pair : paremeters) {
                if (pair.first.equals(PARAM_KEY_SCOPE)) {
                    containScope = pair.second.contains(PARAM_VALUE_SCOPE_CP_TRUST);
                }
                if (pair.first.equals(PARAM_KEY_RESPONSE_TYPE)) {
                    responseCodeValid = pair.second.equals(PARAM_VALUE_RESPONSE_CODE);
                }
                if (containScope && responseCodeValid) {
                    break;
                }
            }
            if (!responseCodeValid) {
                throw new CpAuthException(CpAuthException.ERROR_CODE_INVALID_URL,
                        "responseCode must be code!", false);
            }
            if (!containScope) {
                throw new CpAuthException(CpAuthException.ERROR_CODE_INVALID_URL,
                        "scope must contain " + PARAM_VALUE_SCOPE_CP_TRUST + "!", false);
            }
        }
    }

    /**
     * 获取重定向后的url
     *
     * @param parameters 参数
     * @return String 重定向后的url
     * @throws CpAuthException
     */
    private String loadAuthedUrl(ArrayList<Pair<String, String>> parameters) throws Exception {
        // Returns the value object of a code-200 response; any other outcome has already thrown
        // inside HttpRequestManager.
        JSONObject json = mRequestManager.doRequest(URL_GET_AUTH_CODE, parameters);
        String result = null;
        // A missing key leaves result null, which the empty check below reports as an error.
        if (json.has(RESPONSE_KEY_REDIRECT_URI))
            try {
                result = json.getString(RESPONSE_KEY_REDIRECT_URI);
            } catch (JSONException e) {
                throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION,
                        e.getMessage(), false);
            }
        // Null and "" both count as empty here, so either raises a response error with needThrow
        // false.
        if (TextUtils.isEmpty(result)) {
            throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION,
                    "redirect_uri is empty!", false);
        } else {
            try {
                // 返回的地址是URL编码的，需要解码一次
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION,
                        e.getMessage(), false);
            }
            return result;
        }
    }
}
