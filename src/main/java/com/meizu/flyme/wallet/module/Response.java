package com.meizu.flyme.wallet.module;

/**
 * Generic server answer: the BaseBean envelope around a typed resp_data.
 */
public class Response<T> extends BaseBean {
    private T resp_data;

    public T getResp_data() {
        return resp_data;
    }

    public void setResp_data(T resp_data) {
        this.resp_data = resp_data;
    }
}
