/*
 * Receives a JavaScript function's result: a string on success, a code on failure.
 */
package com.meizu.media.comment;

/**
 * 用于java中获取js函数的返回值
 */
public interface GetJsCallback {

    //回调获取的值
    void onFail(int code);
    void onSuccess(String res);
}
