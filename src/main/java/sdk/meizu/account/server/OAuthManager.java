/*
 * Process-wide singleton that posts a request with an access token appended as a parameter. The
 * token comes from its own MzAuthenticator, always fetched with invalidate set to true. Before
 * each attempt the network is checked. If the server rejects the token, the request is run once
 * more with a freshly fetched token, and null is returned if it is rejected again.
 */
package sdk.meizu.account.server;

import android.content.Context;

import java.util.List;

import sdk.meizu.account.client.HttpClient;
import sdk.meizu.account.client.Response;
import sdk.meizu.account.exception.InvalidTokenException;
import sdk.meizu.account.exception.NetworkRequestException;
import sdk.meizu.account.exception.NoNetworkException;
import sdk.meizu.account.oauth.MzAuthException;
import sdk.meizu.account.oauth.MzAuthenticator;
import sdk.meizu.net.R;
import sdk.meizu.net.component.PostParameter;
import sdk.meizu.net.utils.NetworkUtil;

public class OAuthManager {

    private static OAuthManager sInstance;
    private Context mContext;
    private MzAuthenticator mMzAuthenticator;
    private HttpClient mHttpClient;

    private OAuthManager(Context context) {
        mContext = context;
        mMzAuthenticator = new MzAuthenticator(context, MzAuthenticator.SCOPE_BASIC);
        mHttpClient = new HttpClient(context);
    }

    public static synchronized OAuthManager getInstance(Context context) {
        if (sInstance == null) {
            // Built on the application context of the first caller; the contexts passed in later
            // calls are ignored.
            sInstance = new OAuthManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public String easyTokenRequest(String url, List<PostParameter> params)
            throws MzAuthException, NetworkRequestException {
        // Uses response type 1 and sends the token under the field name "access_token".
        return easyTokenRequestOrExpire(url, params, 1, "access_token");
    }

    /**
     * Only InvalidTokenException is retried. MzAuthException and NetworkRequestException pass
     * straight to the caller, even on the second attempt.
     */
    private String easyTokenRequestOrExpire(String url, List<PostParameter> params,
            int responseType, String tokenField) throws MzAuthException, NetworkRequestException {
        try {
            return execRequest(url, params, responseType, tokenField);
        } catch (InvalidTokenException e) {
            // token 失效时重试一次
            try {
                return execRequest(url, params, responseType, tokenField);
            } catch (InvalidTokenException e1) {
                return null;
            }
        }
    }

    private String execRequest(String url, List<PostParameter> params, int responseType,
            String tokenField) throws NetworkRequestException, MzAuthException,
            InvalidTokenException {
        // Fails with NoNetworkException before the token fetch, so an offline device does not wait
        // up to 30 seconds for a token.
        checkNetworkStatus();

        int length = params.size();
        // The caller's parameters are copied and the token is placed last; for example, two
        // parameters give an array of three with the token at index 2. params must be non-null.
        PostParameter[] pairs = new PostParameter[length + 1];
        for (int i = 0; i < length; i++) {
            pairs[i] = params.get(i);
        }

        pairs[length] = new PostParameter(tokenField, mMzAuthenticator.getAuthToken(true));

        return postRequest(url, pairs, responseType);
    }

    protected String postRequest(String url, PostParameter[] postParams, int responseType)
            throws NetworkRequestException, InvalidTokenException {
        String jSonData;
        // A null response yields a null string rather than an exception.
        Response response = mHttpClient.post(url, postParams, false, responseType);
        if (response != null) {
            jSonData = response.asString();
        } else {
            jSonData = null;
        }
        return jSonData;
    }

    protected void checkNetworkStatus() throws NoNetworkException {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            throw new NoNetworkException(mContext.getString(R.string.noActiveNetworkTip));
        }
    }

}
