/*
 * Extends BaseBean with a resp_data payload whose type T is chosen by the caller.
 */
package com.meizu.flyme.wallet.module;

public class BaseBean_<T> extends BaseBean {

    private T resp_data;//里面的data结构也是BaseBean,要用泛型来替代


    public T getResp_data() {
        return resp_data;
    }

    public void setResp_data(T respdata) {
        this.resp_data = respdata;
    }


}
