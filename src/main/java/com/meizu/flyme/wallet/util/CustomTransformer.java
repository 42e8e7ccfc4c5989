package com.meizu.flyme.wallet.util;

import com.meizu.flyme.wallet.module.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps a server answer: the payload when the status is "1000" and a payload came, else the
 * given default. A failed call stays an error, for the subscriber's error path (cached data).
 */
public class CustomTransformer<T> implements ObservableTransformer<Response<T>, T> {

    private final T mDefault;

    public CustomTransformer(T defaultValue) {
        mDefault = defaultValue;
    }

    @Override
    public ObservableSource<T> apply(Observable<Response<T>> upstream) {
        return upstream.map(r -> "1000".equals(r.getResp_status()) && r.getResp_data() != null ? r.getResp_data() : mDefault);
    }
}
