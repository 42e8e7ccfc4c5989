/*
 * Runs one servant call synchronously. It wraps the call in a Request2 that puts the request
 * struct under ServantCall.REQ, sends it through RequestManager2, and turns the reply into a
 * CallResult. A single instance, bound to the application context, serves the process.
 */
package com.tormetra.a;

import android.content.Context;

import com.tormetra.request.Request2;
import com.tormetra.request.RequestManager2;
import com.tormetra.request.Response2;
import com.tormetra.request.ServantCall;
import com.tormetra.util.AndroidUtils;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.jce.JceStruct;

/** Sends {@link ServantCall} calls over HTTP through {@link RequestManager2} (its addresses and failover). */
public final class HttpCaller {

    private static HttpCaller instance;

    private final Context context;

    private HttpCaller(Context context) {
        this.context = context;
    }

    public static synchronized HttpCaller getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from holding a screen.
            instance = new HttpCaller(AndroidUtils.toApplicationContext(context));
        }
        return instance;
    }

    public CallResult execute(final ServantCall call) {
        final JceStruct req = call.getRequest();
        Request2<WupPacket> request = new Request2<WupPacket>(context, call.getServantName(), call.getFuncName()) {
            @Override
            public void encodeRequest(WupPacket wupRequest) {
                // A call with no request struct sends the packet without that entry.
                if (req != null) {
                    wupRequest.put(ServantCall.REQ, req);
                }
            }

            @Override
            public WupPacket decodeResponse(WupPacket wupResponse) {
                // Returns the raw packet; decoding happens below so that a decoding failure
                // becomes a CallResult.
                return wupResponse;
            }
        };
        Response2<WupPacket> response = RequestManager2.getInstance(context).send(request);
        // A failed send becomes an error result, with a generic "no reply" exception when the
        // response carries no error.
        if (!response.isSuccess()) {
            return CallResult.of(response.error != null ? response.error : new Exception("no reply"));
        }
        WupPacket reply = response.data;
        // Packet type 103 is passed through undecoded with null data, so isSuccess() is false and
        // the caller must work from reply.
        if (reply.getPacketType() == 103) {
            // encrypted: the caller decrypts the body and decodes it
            return CallResult.of(null, reply);
        }
        // A RuntimeException from decoding becomes an error result instead of reaching the caller.
        try {
            return CallResult.of(call.decode(reply), reply);
        } catch (RuntimeException e) {
            return CallResult.of(e);
        }
    }
}
