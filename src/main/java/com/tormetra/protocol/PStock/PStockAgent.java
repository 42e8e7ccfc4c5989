/*
 * Builds the three watch-list calls. GPS and UPS are Request2 subclasses that put the request
 * under "req" and read the status under "" and the struct under "rsp". GGL is a ServantCall that
 * returns its function name and request and decodes the reply itself. Each result pairs the status
 * with the reply struct.
 */
package com.tormetra.protocol.PStock;

import android.content.Context;

import com.tormetra.request.Request2;
import com.tormetra.request.ServantCall;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/** The watch-list servant (pstockETag): get (GPS) and update (UPS) a user's watch-list, get its limit (GGL). */
public class PStockAgent {

    public static final String FUNC_GPS = "GPS";
    public static final String FUNC_UPS = "UPS";
    public static final String FUNC_GGL = "GGL";

    protected final Context context;
    protected final String servantName;

    public PStockAgent(Context context, String servantName) {
        this.context = context;
        this.servantName = servantName;
    }

    /**
     * The result constructors are package-private, so only code in this package builds results,
     * and their fields are final.
     */
    public static final class GPSResult {
        public final int ret;
        public final GPSRsp rsp;

        GPSResult(int ret, GPSRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class UPSResult {
        public final int ret;
        public final UPSRsp rsp;

        UPSResult(int ret, UPSRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /** The limit reply: status {@link #ret} and reply {@link #rsp}. */
    public static final class GGLResult {
        public final int ret;
        public final GGLRsp rsp;

        GGLResult(int ret, GGLRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public Request2<GPSResult> newGPSRequest(final GPSReq req) {
        return new Request2<GPSResult>(context, servantName, FUNC_GPS) {
            @Override
            public void encodeRequest(WupPacket wupRequest) {
                // The caller's req is captured by reference, so any change made to it before
                // encodeRequest runs is what put receives.
                wupRequest.put("req", req);
            }

            @Override
            public GPSResult decodeResponse(WupPacket wupResponse) {
                // Unlike GGL's decode, this calls get without a containsKey check, so what an
                // absent "rsp" entry yields depends on WupPacket.get.
                return new GPSResult(wupResponse.getInt("", 0), wupResponse.get("rsp", new GPSRsp()));
            }
        };
    }

    public Request2<UPSResult> newUPSRequest(final UPSReq req) {
        return new Request2<UPSResult>(context, servantName, FUNC_UPS) {
            @Override
            public void encodeRequest(WupPacket wupRequest) {
                wupRequest.put("req", req);
            }

            @Override
            public UPSResult decodeResponse(WupPacket wupResponse) {
                return new UPSResult(wupResponse.getInt("", 0), wupResponse.get("rsp", new UPSRsp()));
            }
        };
    }

    public ServantCall newCall(final GGLReq req) {
        return new ServantCall(context, servantName) {
            @Override
            public String getFuncName() {
                return FUNC_GGL;
            }

            @Override
            public JceStruct getRequest() {
                return req;
            }

            @Override
            public Object decode(WupReply reply) {
                // The reply must be a WupPacket; any other WupReply makes this cast throw
                // ClassCastException.
                WupPacket packet = (WupPacket) reply;
                // Example: a reply with status 0 and no RSP entry gives GGLResult(0, null).
                return new GGLResult(packet.getInt("", 0),
                        packet.containsKey(RSP) ? packet.get(RSP, new GGLRsp()) : null);
            }
        };
    }
}
