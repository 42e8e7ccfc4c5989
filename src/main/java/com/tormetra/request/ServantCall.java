package com.tormetra.request;

import android.content.Context;

import com.tormetra.a.CallResult;
import com.tormetra.a.HttpCaller;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/**
 * One call to a servant function: its name, its request struct, and how its reply is decoded. Sent
 * over the quote socket by the market layer, or over HTTP by {@link #send()}.
 */
public abstract class ServantCall {

    /** The name the request struct travels under in an HTTP call; the reply's struct is "rsp", its code "". */
    public static final String REQ = "req";
    public static final String RSP = "rsp";

    protected final Context context;
    protected final String servantName;

    protected ServantCall(Context context, String servantName) {
        this.context = context;
        this.servantName = servantName;
    }

    /** The function name. */
    public abstract String getFuncName();

    /** The request struct (null when the function takes none). */
    public abstract JceStruct getRequest();

    /** Decodes a reply of this function into its result object. */
    public abstract Object decode(WupReply reply);

    public String getServantName() {
        return servantName;
    }

    /** Sends this call over HTTP and waits for the reply. */
    public CallResult send() {
        return HttpCaller.getInstance(context).execute(this);
    }
}
