/*
 * Builds Retrofit clients inside a lock on RetrofitFactory.class. getRetrofit() keeps its instance
 * for Constant.HOST in retrofit, and getRetrofit(String) keeps its instance in customRetrofit.
 * Each build creates an OkHttpClient with a 50 MB disk cache, a cookie jar persisted through
 * SharedPreferences, a logging interceptor and fixed timeouts, then adds Gson and RxJava2
 * adapters. InitApp.AppContext must be set before the first build.
 */
package com.meizu.flyme.wallet.util;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.ui.base.InitApp;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit 配置类，构建retrofit
 */

public class RetrofitFactory {

    
    
    static private volatile Retrofit retrofit;
    static private volatile Retrofit customRetrofit;
    
     public static Retrofit getRetrofit() {
        // Passes the stored field in and writes the result back, so once the field is set the same
        // instance is returned.
        return retrofit = getRetrofit(retrofit, Constant.HOST);
    }

    public static Retrofit getRetrofit(String baseUrl) {
        // Once customRetrofit is set, it is returned for every later baseUrl, so only the first
        // baseUrl passed here takes effect.
        return customRetrofit = getRetrofit(customRetrofit, baseUrl);
    }

    /**
     * The parameter shadows the static field, so a null argument triggers a new build, and the
     * caller must store the returned instance itself.
     */
    public static Retrofit getRetrofit(Retrofit retrofit, String baseUrl) {
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {

                    //缓存
                    File httpCacheDirectory = new File(InitApp.AppContext.getCacheDir(), "HttpCache");

                    // 50 * 1024 * 1024 = 52,428,800 bytes for the OkHttp disk cache in the
                    // HttpCache folder under the app cache directory.
                    int cacheSize = 50 * 1024 * 1024;

                    Cache cache = new Cache(httpCacheDirectory, cacheSize);

                    // 持久化cookie，用于本地持久化存储，即该cookie在app重启后仍然有效
                    PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                            new SharedPrefsCookiePersistor(InitApp.AppContext));

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Logs the URL, request body, elapsed time, response headers and response
                    // body, and returns the response unchanged.
                    Interceptor interceptor = chain -> {
                        Request request = chain.request();
                        // 构建的请求未被使用，实际发出的仍是原始请求
                        Request.Builder requestBuilder = request.newBuilder();
                        requestBuilder.addHeader("Cookie","aaaa");

                        syso("url:" + request.url());
                        if(request.body() != null) {
                            // Prints the RequestBody object's toString(), not its content bytes.
                            syso("request-body:" + request.body().toString());
                        }

                        // Times only chain.proceed. Nanoseconds are truncated to whole
                        // milliseconds, so 1,500,000 ns logs as 1 ms.
                        long t1 = System.nanoTime();
                        Response response;
                        try {
                            response = chain.proceed(request);
                        } catch (Exception e) {
                            throw e;
                        }
                        long t2 = System.nanoTime();

                        TimeUnit mTimeUnit = TimeUnit.NANOSECONDS;
                        long tookMs = mTimeUnit.toMillis(t2 - t1);
                        syso("耗时:" + tookMs + "ms");


                        syso("headers==========");
                        Headers headers = response.headers();
                        if (headers != null) {
                            syso(headers.toString());
                        }
                        // request(Long.MAX_VALUE) buffers the whole body. Reading from a clone
                        // leaves the buffered bytes in place, so the caller can still read the
                        // response body.
                        BufferedSource source = response.body().source();
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        // Always decodes as UTF-8, whatever charset the response declares.
                        syso("response:" + buffer.clone().readString(Charset.forName("UTF-8")));
                        return response;
                    };
                    // Connecting may take up to 30 s, and reads and writes up to 15 s each.
                    // retryOnConnectionFailure lets OkHttp retry after connection problems.
                    builder
                            .cookieJar(cookieJar)
                            .cache(cache)
                            .addInterceptor(interceptor)
                            /* 连接 超时 */
                            .connectTimeout(30, TimeUnit.SECONDS)

                            /* 从服务器 读 超时 */
                            .readTimeout(15, TimeUnit.SECONDS)

                            /* 往服务器 写 超时 */
                            .writeTimeout(15, TimeUnit.SECONDS)

                            /* 启动 重连 机制 */
                            .retryOnConnectionFailure(true);

                    // Gson converts bodies, and RxJava2CallAdapterFactory lets service methods
                    // return RxJava 2 types. Retrofit requires a baseUrl that has a path to end in
                    // '/'.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(builder.build())
                            /*Gson 解析*/
                            .addConverterFactory(GsonConverterFactory.create())
                            /*Rx 处理*/
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }

            }
        }
        return retrofit;
    }


        /*缓存数据处理*/
        private static final Interceptor cacheControlInterceptor = chain -> {
            Request request = chain.request();

            /*判断有没有网络*/
            if (!NetWorkUtil.isNetworkConnected(InitApp.AppContext)) {
                /*无网络时强制从缓存中取数据*/
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            // Network state is checked again after proceed, so it can differ from the check made
            // before the request.
            Response response = chain.proceed(request);

            if (NetWorkUtil.isNetworkConnected(InitApp.AppContext)) {

                String cacheControl = request.cacheControl() != null ?
                        request.cacheControl().toString() : "";

                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {

                // max-stale=10000 seconds, about 2.8 hours, lets cached responses up to that age
                // be served while offline.
                int maxStale = 10000;

                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
        };
    
    
    /**
     * All interceptor logging goes through here, and the PropertyUtils check runs for each
     * message.
     */
    private static void syso(String msg) {
        if (PropertyUtils.isLogEnabled()) {
            System.out.println(msg);
        }
    }
}
