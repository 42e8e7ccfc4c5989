/*
 * Builds Retrofit service proxies over one shared OkHttp builder held by a lazily created
 * singleton. init must run before any getApi call, because the builder is only created there. Each
 * getApi overload passes its arguments to the four-argument form, which picks the base URL, the
 * response converter and the timeouts, then builds a new client and Retrofit instance for that
 * call. Timeout settings are written onto the shared builder, so each call overwrites what the
 * previous call set.
 */
package com.meizu.flyme.wallet.ui.base;

import android.content.Context;

import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.util.converter.GsonConverterFactory;
import com.meizu.flyme.wallet.util.converter.StringConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManage {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiManage apiManage = null;
    public Context mContext;
    private OkHttpClient.Builder client;

    public static final int NO_TIME_LIMIT = 0;

    private static final int TIME_FIVE_SECOND = 5;


    public void init(Context context) {
        this.mContext = context;
        client = new OkHttpClient.Builder();
    }

    public static ApiManage getInstance() {
        if (apiManage == null) {
            synchronized (ApiManage.class) {
                if (apiManage == null) {
                    apiManage = new ApiManage();
                }
            }
        }
        return apiManage;
    }

    public <T> T getApi(final Class<T> clz) {
        return getApi(null, TIME_FIVE_SECOND, clz, true);
    }

    public <T> T getApi(final Class<T> clz, boolean isNoYun) {
        return getApi(null, TIME_FIVE_SECOND, clz, isNoYun);
    }

    public <T> T getApi(final String baseUrl, final Class<T> clz) {
        return getApi(baseUrl, TIME_FIVE_SECOND, clz, true);
    }

    public <T> T getApi(int timeOut, final Class<T> clz) {
        return getApi(null, timeOut, clz, true);
    }

    /**
     * A null baseUrl falls back to Constant.HOST. isNoYun true selects the Gson converter and
     * false selects the String converter.
     */
    public <T> T getApi(final String baseUrl, int timeOut, final Class<T> clz, boolean isNoYun) {
        Retrofit.Builder rb = new Retrofit.Builder()
                .baseUrl(baseUrl == null ? Constant.HOST : baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        if(isNoYun){
            rb.addConverterFactory(GsonConverterFactory.create());
        }else {
            rb.addConverterFactory(StringConverterFactory.create());
        }

        // A positive timeOut applies to connect, write and read, with retries on. Zero or a
        // negative value gives 10 seconds each with retries off, so getApi(NO_TIME_LIMIT, clz)
        // still times out after 10 seconds.
        if (timeOut > 0) {
            client.connectTimeout(timeOut, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS);
        } else {
            client.connectTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
        }
        rb.client(client.build());
        return rb.build().create(clz);
    }
}
