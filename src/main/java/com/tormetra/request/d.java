package com.tormetra.request;

/** A servant reply as the quote layer hands it on: {@link #a} is the decoded reply object. */
public class d {

    public final Object a;

    protected d(Object decoded) {
        this.a = decoded;
    }
}
