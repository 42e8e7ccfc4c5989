package com.tormetra.request;

/** A servant reply as the quote layer hands it on: {@link #data} is the decoded reply object. */
public class ServantResponse {

    public final Object data;

    protected ServantResponse(Object decoded) {
        this.data = decoded;
    }
}
