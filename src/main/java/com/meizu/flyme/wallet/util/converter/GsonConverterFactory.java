/*
 * A Retrofit converter factory that passes every request and response conversion straight to
 * Retrofit's own Gson converter, so registering it behaves as that converter does.
 */
package com.meizu.flyme.wallet.util.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The app's name for Retrofit's Gson converter; hands on to it.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Each factory has one delegate, built with a default Gson instance, so no custom type
     * adapters or naming rules apply.
     */
    private final retrofit2.converter.gson.GsonConverterFactory mDelegate = retrofit2.converter.gson.GsonConverterFactory.create();

    /**
     * Each call gives a new factory with its own delegate.
     */
    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return mDelegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return mDelegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
