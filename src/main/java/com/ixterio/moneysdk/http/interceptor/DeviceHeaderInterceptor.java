/*
 * Adds a Device header from DeviceInfo2 and a Minor-Version header of "1" to every network
 * request. Each is added only when the request has no non-empty value for it, so a value set by
 * the caller takes precedence.
 */
package com.ixterio.moneysdk.http.interceptor;

import android.text.TextUtils;

import com.ixterio.moneysdk.util.DeviceInfo2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // add device header
        if (TextUtils.isEmpty(request.header("Device"))) {
            String deviceInfo = DeviceInfo2.getDeviceInfo();
            // An empty device string adds no header at all rather than an empty one.
            if (!TextUtils.isEmpty(deviceInfo)) {
                builder.addHeader("Device", deviceInfo);
            }
        }
        // add minor version
        if (TextUtils.isEmpty(request.header("Minor-Version"))) {
            builder.addHeader("Minor-Version", "1");
        }
        return chain.proceed(builder.build());
    }
}
