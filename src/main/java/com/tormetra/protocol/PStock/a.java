package com.tormetra.protocol.PStock;

import android.content.Context;

import com.tormetra.request.ServantCall;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/** The watch-list servant under the short names the user layer calls: the limit call (GGL). */
public class a extends PStockAgent {

    public a(Context context, String servantName) {
        super(context, servantName);
    }

    /** The limit reply: status {@link #a} and reply {@link #b}. */
    public static final class b {
        public final int a;
        public final GGLRsp b;

        b(int ret, GGLRsp rsp) {
            this.a = ret;
            this.b = rsp;
        }
    }

    public ServantCall a(final GGLReq req) {
        return new ServantCall(context, servantName) {
            @Override
            public String a() {
                return FUNC_GGL;
            }

            @Override
            public JceStruct c() {
                return req;
            }

            @Override
            public Object b(WupReply reply) {
                WupPacket packet = (WupPacket) reply;
                return new b(packet.getInt("", 0), packet.containsKey(RSP) ? packet.get(RSP, new GGLRsp()) : null);
            }
        };
    }
}
