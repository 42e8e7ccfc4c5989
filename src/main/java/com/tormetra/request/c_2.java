package com.tormetra.request;

import android.content.Context;

import com.tormetra.wup.jce.JceStruct;

/**
 * One call to a servant function: its name, its request struct, and how its reply is decoded. Sent
 * over the quote socket by the market layer, or over HTTP by {@link #e()}.
 */
public abstract class c_2 {

    /** The name the request struct travels under in an HTTP call; the reply's struct is "rsp", its code "". */
    public static final String REQ = "req";
    public static final String RSP = "rsp";

    protected final Context context;
    protected final String servantName;

    protected c_2(Context context, String servantName) {
        this.context = context;
        this.servantName = servantName;
    }

    /** The function name. */
    public abstract String a();

    /** The request struct (null when the function takes none). */
    public abstract JceStruct c();

    /** Decodes a reply of this function into its result object. */
    public abstract Object b(com.tormetra.wup.a reply);

    public String d() {
        return servantName;
    }

    /** Sends this call over HTTP and waits for the reply. */
    public com.tormetra.a.d e() {
        return com.tormetra.a.b.a(context).a(this);
    }
}
