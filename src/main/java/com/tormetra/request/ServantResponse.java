package com.tormetra.request;

/** A servant reply as the quote layer hands it on: {@link #a} is the decoded reply object. */
public class ServantResponse {

    public final Object a;

    protected ServantResponse(Object decoded) {
        this.a = decoded;
    }
}
