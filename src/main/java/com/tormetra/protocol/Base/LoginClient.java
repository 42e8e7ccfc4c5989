/*
 * Builds login calls. LoginClient keeps the application context and the app key, and each
 * newLoginRequest wraps a LoginReq in a LoginRequest, passing "login" to Request2. The request
 * puts the LoginReq in the packet under key "i". Decoding returns a LoginResult2 that pairs an int
 * result code, with 0 as the fallback, with the LoginRsp read from key "o".
 */
package com.tormetra.protocol.Base;

import android.content.Context;

import com.tormetra.request.Request2;
import com.tormetra.wup.WupPacket;

public final class LoginClient {

    private final String appKey;
    private final Context appContext;

    public LoginClient(final Context context, final String appKey) {
        // Keeping the application context rather than the one passed in avoids holding a
        // shorter-lived context, such as an activity.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public LoginRequest newLoginRequest(LoginReq loginReq) {
        return new LoginRequest(appContext, appKey, loginReq);
    }

    public static final class LoginRequest extends Request2 {
        private final LoginReq loginReq;

        public LoginRequest(final Context context, final String appKey, final LoginReq loginReq) {
            super(context, appKey, "login");
            this.loginReq = loginReq;
        }

        @Override
        public void encodeRequest(final WupPacket encoder) {
            encoder.put("i", loginReq);
        }

        @Override
        public Object decodeResponse(final WupPacket decoder) {
            return decodeResult(decoder);
        }

        public LoginResult2 decodeResult(final WupPacket decoder) {
            return new LoginResult2(
                    decoder.getInt("", 0),
                    decoder.get("o", new LoginRsp()));
        }
    }

    public static final class LoginResult2 {

        public final int resultCode;
        public final LoginRsp loginRsp;

        public LoginResult2(final int resultCode, final LoginRsp loginRsp) {
            this.resultCode = resultCode;
            this.loginRsp = loginRsp;
        }
    }
}
