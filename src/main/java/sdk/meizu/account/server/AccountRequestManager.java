/*
 * Implements IRequestManager with three request paths. Token requests go through the shared
 * OAuthManager, plain requests go straight to this instance's HttpClient, and old-style requests
 * go through OldRequestManager, which uses that same HttpClient. Each path maps a
 * NetworkRequestException to a ServerException code. An exception type code of -100 gives -4 with
 * the certificate date message. Status 502, 302 or 500 keeps that status with the bad gateway
 * message. Anything else gives -2 wrapping the cause.
 */
package sdk.meizu.account.server;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import sdk.meizu.account.client.HttpClient;
import sdk.meizu.account.client.Response;
import sdk.meizu.account.exception.InvalidTokenException;
import sdk.meizu.account.exception.NetworkRequestException;
import sdk.meizu.account.oauth.MzAuthException;
import sdk.meizu.account.oauth.MzAuthListener;
import sdk.meizu.account.util.FileLogHelper;
import sdk.meizu.net.R;
import sdk.meizu.net.component.IRequestManager;
import sdk.meizu.net.component.PostParameter;
import sdk.meizu.net.exception.OAuthException;
import sdk.meizu.net.oauthbasic.ServerException;

/**
 * 用户请求管理类
 * 
 */
public class AccountRequestManager implements IRequestManager {

    private static final String TAG = AccountRequestManager.class.getName();

    /**
     * Shared with mOldRequestManager; OAuthManager keeps its own client.
     */
    private HttpClient mHttpClient;
    private Context mContext;
    /**
     * May be null, in which case handleAuthError drops auth errors without notice.
     */
    private MzAuthListener mMzAuthListener;
    private OAuthManager mOAuthManager;
    private OldRequestManager mOldRequestManager;

    public AccountRequestManager(Context context, MzAuthListener mzAuthListener) {
        mHttpClient = new HttpClient(context);
        mMzAuthListener = mzAuthListener;
        // Process-wide singleton, so every instance shares the same authenticator and cancel
        // state.
        mOAuthManager = OAuthManager.getInstance(context);
        mOldRequestManager = new OldRequestManager(context, mHttpClient);
        mContext = context;
    }

    /**
     * Easy网络请求(带Token)
     * 
     * @param url
     * @param params
     * @param header
     * @return
     * @throws ServerException
     * @throws OAuthException
     */
    @Override
    public String doRequestWithToken(String url, ArrayList<PostParameter> params,
            Map<String, String> header) throws ServerException, OAuthException {
        String response = null;
        try {
            // Returns null when the retry is also rejected with InvalidTokenException, so the
            // empty check turns a twice-rejected token into -1 with the connect timeout text.
            response = mOAuthManager.easyTokenRequest(url, params);
            if (TextUtils.isEmpty(response)) {
                throw new ServerException(-1,
                        mContext.getString(R.string.connectTimeOut));
            }
        } catch (MzAuthException e) {
            // Auth failures are not thrown. The listener is notified and the method returns null,
            // because response was never assigned.
            handleAuthError(e);
        } catch (NetworkRequestException e) {
            // For example, status 502 gives ServerException(502, bad gateway text), while status
            // 404 gives ServerException(-2, e).
            if (e.getExceptionTypeCode() == -100) {
                throw new ServerException(-4,
                        mContext.getString(R.string.invalideCertificateCheckDate));
            } else {
                if (e.getStatusCode() == 502
                        || e.getStatusCode() == 302
                        || e.getStatusCode() == 500) {
                    throw new ServerException(e.getStatusCode(),
                            mContext.getString(R.string.badGetWayError));
                } else {
                    throw new ServerException(-2, e);
                }
            }
        }

        return response;
    }

    /**
     * Easy网络请求(不带Token)
     * 
     * @param url
     * @param params
     * @param header
     * @return
     * @throws ServerException
     */
    @Override
    public String doRequestWithoutToken(String url, ArrayList<PostParameter> params,
            Map<String, String> header) throws ServerException {
        String jSonData = null;

        try {
            // params must be non-null, since it is converted to an array here.
            Response response = mHttpClient.post(url, params.toArray(new PostParameter[0]), header,
                    false, 1);
            // A null response and an empty body are treated alike: both are logged and reported as
            // -1.
            if (response != null) {
                jSonData = response.asString();
            }
            if (TextUtils.isEmpty(jSonData)) {
                FileLogHelper.logE(TAG, "doRequest" + url + "return null");
                throw new ServerException(-1,
                        mContext.getString(R.string.connectTimeOut));
            }
        } catch (NetworkRequestException e) {
            if (e.getExceptionTypeCode() == -100) {
                throw new ServerException(-4,
                        mContext.getString(R.string.invalideCertificateCheckDate));
            } else {
                if (e.getStatusCode() == 502
                        || e.getStatusCode() == 302
                        || e.getStatusCode() == 500) {
                    throw new ServerException(e.getStatusCode(),
                            mContext.getString(R.string.badGetWayError));
                } else {
                    throw new ServerException(-2, e);
                }
            }
        } catch (InvalidTokenException e) {
            throw new ServerException(-2, e);
        }

        return jSonData;
    }

    @Override
    public String doRequestOld(String url, ArrayList<PostParameter> params,
            Map<String, String> header) throws ServerException {

        String jSonData;
        try {
            // token 失效时会重试一次
            jSonData = mOldRequestManager.tokenRegetBaseExecutor(url,
                    params.toArray(new PostParameter[0]), header);
        } catch (NetworkRequestException e) {
            if (e.getExceptionTypeCode() == -100) {
                throw new ServerException(-4,
                        mContext.getString(R.string.invalideCertificateCheckDate));
            } else {
                if (e.getStatusCode() == 502
                        || e.getStatusCode() == 302
                        || e.getStatusCode() == 500) {
                    throw new ServerException(e.getStatusCode(),
                            mContext.getString(R.string.badGetWayError));
                } else {
                    throw new ServerException(-2, e);
                }
            }
        }

        return jSonData;
    }

    /**
     * The intent is delivered first and then the message. An exception built from a null or empty
     * message and no intent triggers no callback.
     */
    private void handleAuthError(MzAuthException e) {
        if (mMzAuthListener == null) {
            return;
        }
        if (e.getHandleIntent() != null) {
            mMzAuthListener.onHandleIntent(e.getHandleIntent());
        }
        if (!TextUtils.isEmpty(e.getMessage())) {
            mMzAuthListener.onError(e.getMessage());
        }
    }
}
