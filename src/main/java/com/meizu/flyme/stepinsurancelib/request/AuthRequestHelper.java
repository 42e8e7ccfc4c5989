/*
 * Entry points that send an HttpRequest with an access token attached: either on a background
 * thread that reports to a RequestListener on the main thread, or blocking and returning the
 * response body.
 */
package com.meizu.flyme.stepinsurancelib.request;

import android.content.Context;

import com.meizu.flyme.stepinsurancelib.network.AuthException;
import com.meizu.flyme.stepinsurancelib.network.HttpRequest;

public class AuthRequestHelper {

    public static void asyncRequest(Context context, HttpRequest request, RequestListener listener) {
        new AuthRequestTask(context, request, listener).start();
    }

    public static String syncRequest(Context context, HttpRequest request) throws AuthException {
        return new AuthRequestTask(context, request, null).syncRequest();
    }

    public interface RequestListener {

        void onResponse(String response);

        void onError(String error);
    }
}
