/*
 * Plain bean for a wallet server answer: setters take the four envelope fields, and callers test
 * isStatusOK before they read value or message.
 */
package com.meizu.flyme.wallet.model;

/**
 * Envelope of the wallet servers' JSON answers: {"code":200,"message":"…","redirect":"…","value":…}.
 * Only code 200 is a success.
 */
public class ResultModel<T> {
    private int code;
    private String message;
    private String redirect;
    /**
     * Typed payload; T is fixed by the caller's declaration and is not checked at runtime, because
     * of generic erasure.
     */
    private T value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Any other code counts as failure, including 0 from an unset field; for example 404 or 500
     * both give false.
     */
    public boolean isStatusOK() {
        return code == 200;
    }
}
