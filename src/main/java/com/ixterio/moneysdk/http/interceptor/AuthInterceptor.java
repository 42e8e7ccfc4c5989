package com.ixterio.moneysdk.http.interceptor;

import android.text.TextUtils;

import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.http.RestfulHttpClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives every request of a logged-in user the Authorization header, unless the request sets its own.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Authorization") == null && !TextUtils.isEmpty(UserDataStore.INSTANCE.getToken2())) {
            request = request.newBuilder().header("Authorization", RestfulHttpClient.authorizationHeader()).build();
        }
        return chain.proceed(request);
    }
}
