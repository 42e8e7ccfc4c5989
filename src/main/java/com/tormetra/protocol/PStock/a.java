package com.tormetra.protocol.PStock;

import android.content.Context;

import com.tormetra.request.c_2;
import com.tormetra.wup.WupPacket;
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

    public c_2 a(final GGLReq req) {
        return new c_2(context, servantName) {
            @Override
            public String a() {
                return FUNC_GGL;
            }

            @Override
            public JceStruct c() {
                return req;
            }

            @Override
            public Object b(com.tormetra.wup.a reply) {
                WupPacket packet = (WupPacket) reply;
                return new b(packet.getInt("", 0), packet.containsKey(RSP) ? packet.get(RSP, new GGLRsp()) : null);
            }
        };
    }
}
