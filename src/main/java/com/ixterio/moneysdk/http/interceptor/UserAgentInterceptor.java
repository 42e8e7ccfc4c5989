/*
 * Sets the User-Agent header on each network request. The value comes from UserAgentProvider once
 * and is then cached in a volatile static field. header() replaces any existing User-Agent value
 * rather than appending another one.
 */
package com.ixterio.moneysdk.http.interceptor;

import android.text.TextUtils;

import com.ixterio.moneysdk.helper.UserAgentProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static volatile String cachedUserAgent;
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Concurrent first calls may each query the provider. A null result is queried again on
        // the next request, while an empty result is cached for good.
        if (cachedUserAgent == null) {
            cachedUserAgent = UserAgentProvider.getUserAgent();
        }
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            // OkHttp rejects header values with invalid characters. The exception is ignored, so
            // the request still proceeds with its original User-Agent.
            try {
                builder.header("User-Agent", cachedUserAgent);
            } catch (Exception ignored) {
            }
        }
        return chain.proceed(builder.build());
    }
}
