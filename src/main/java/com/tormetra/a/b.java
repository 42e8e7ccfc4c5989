package com.tormetra.a;

import android.content.Context;

import com.tormetra.request.Request2;
import com.tormetra.request.RequestManager2;
import com.tormetra.request.Response2;
import com.tormetra.request.c_2;
import com.tormetra.util.AndroidUtils;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.jce.JceStruct;

/** Sends {@link c_2} calls over HTTP through {@link RequestManager2} (its addresses and failover). */
public final class b {

    private static b instance;

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(AndroidUtils.toApplicationContext(context));
        }
        return instance;
    }

    public d a(final c_2 call) {
        final JceStruct req = call.c();
        Request2<WupPacket> request = new Request2<WupPacket>(context, call.d(), call.a()) {
            @Override
            public void encodeRequest(WupPacket wupRequest) {
                if (req != null) {
                    wupRequest.put(c_2.REQ, req);
                }
            }

            @Override
            public WupPacket decodeResponse(WupPacket wupResponse) {
                return wupResponse;
            }
        };
        Response2<WupPacket> response = RequestManager2.getInstance(context).send(request);
        if (!response.isSuccess()) {
            return d.a(response.error != null ? response.error : new Exception("no reply"));
        }
        WupPacket reply = response.data;
        if (reply.b() == 103) {
            // encrypted: the caller decrypts the body and decodes it
            return d.a(null, reply);
        }
        try {
            return d.a(call.b(reply), reply);
        } catch (RuntimeException e) {
            return d.a(e);
        }
    }
}
