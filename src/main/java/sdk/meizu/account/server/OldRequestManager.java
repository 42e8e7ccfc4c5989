/*
 * Runs a GET or POST through an HttpClient it is given, retrying once when the response raises
 * InvalidTokenException. The public overloads default the headers to null and the response type to
 * 1.
 */
package sdk.meizu.account.server;

import android.content.Context;

import java.util.Map;

import sdk.meizu.account.client.HttpClient;
import sdk.meizu.account.client.Response;
import sdk.meizu.account.exception.InvalidTokenException;
import sdk.meizu.account.exception.NetworkRequestException;
import sdk.meizu.net.component.PostParameter;

public class OldRequestManager {

    private Context mContext;
    private HttpClient mHttpClient;

    public OldRequestManager(Context context, HttpClient httpClient) {
        mContext = context;
        mHttpClient = httpClient;
    }

    public String tokenRegetBaseExecutor(String url, PostParameter[] postParams)
            throws NetworkRequestException {
        return tokenRegetBaseExecutor(url, postParams, null, 1);
    }

    public String tokenRegetBaseExecutor(String url, PostParameter[] postParams,
            Map<String, String> headers) throws NetworkRequestException {
        return tokenRegetBaseExecutor(url, postParams, headers, 1);
    }

    /**
     * The retry sends the same url, parameters and headers. A second InvalidTokenException yields
     * null instead of an exception, while NetworkRequestException always propagates.
     */
    private String tokenRegetBaseExecutor(String url, PostParameter[] postParams,
            Map<String, String> headers, int responseType) throws NetworkRequestException {
        try {
            return execOauthRequest(url, postParams, headers, responseType);
        } catch (InvalidTokenException e) {
            // token 失效时重试一次
            try {
                return execOauthRequest(url, postParams, headers, responseType);
            } catch (InvalidTokenException e1) {
                return null;
            }
        }
    }

    /**
     * 执行具缘的network请求
     * 
     * @param url 请求的资源
     * @param postParams 请求参数
     * @param headers 请求头
     * @return 响应字符串
     * @throws NetworkRequestException
     * @throws InvalidTokenException
     */
    private String execOauthRequest(String url, PostParameter[] postParams,
            Map<String, String> headers, int responseType) throws NetworkRequestException,
            InvalidTokenException {
        String jsonResp = null;
        Response response;
        // A null postParams selects GET and any array, even an empty one, selects POST.
        // AccountRequestManager always passes an array, so its calls are POSTs.
        if (postParams == null) {
            response = mHttpClient.get(url, headers, true, responseType);
        } else {
            response = mHttpClient.post(url, postParams, headers, true, responseType);
        }
        // A null response gives a null result.
        if (response != null) {
            jsonResp = response.asString();
        }

        return jsonResp;
    }

}
