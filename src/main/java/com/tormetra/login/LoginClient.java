/*
 * Builds a login request from the caller's GUID, user agent string, token, extras and extra data
 * plus device details. It sends the request through the protocol login client created with the
 * name "login" and returns the login response. Transport failures and non-zero result codes are
 * logged and turned into a null return instead of being thrown.
 */
package com.tormetra.login;

import android.content.Context;

import com.tormetra.request.Response2;
import com.tormetra.util.AndroidUtils;
import com.tormetra.util.Logger2;

import java.util.Map;

final class LoginClient {
    private static final byte[] emptyGuid = new byte[0];
    private final Context context;
    private final com.tormetra.protocol.Base.LoginClient client;

    public LoginClient(Context context) {
        this.context = context;
        this.client = new com.tormetra.protocol.Base.LoginClient(this.context, "login");
    }

    public com.tormetra.protocol.Base.LoginRsp login(String reason, byte[] guid, String xua, byte[] token, Map<String, String> exts, byte[] extData) {
        Logger2.getInstance(this.context).debug("Login for: %s", reason);

        // login req
        com.tormetra.protocol.Base.LoginReq req = this.buildLoginRequest(reason, guid, xua, token, exts, extData);

        // login rsp
        Response2<com.tormetra.protocol.Base.LoginClient.LoginResult2> login = this.client.newLoginRequest(req).execute();
        // Null comes back in three cases: transport failure, a non-zero resultCode, or a zero code
        // with no loginRsp. The caller cannot tell these apart from the return value.
        if (login.isSuccess()) {
            if (login.data.resultCode != 0 || login.data.loginRsp == null) {
                Logger2.getInstance(this.context).error("Login failed: %d", login.data.resultCode);
            } else {
                Logger2.getInstance(this.context).debug("Login for: %s success", reason);
                return login.data.loginRsp;
            }
        } else {
            Logger2.getInstance(this.context).errorWithException(login.error, "Login failed");
        }

        return null;
    }

    //--------------------------------------
    //
    // Private
    //
    //--------------------------------------

    private com.tormetra.protocol.Base.LoginReq buildLoginRequest(String reason, byte[] guid, String xua, byte[] token, Map<String, String> exts, byte[] extData) {
        com.tormetra.protocol.Base.BaseInfo info = new com.tormetra.protocol.Base.BaseInfo();
        // A missing GUID is sent as a shared zero-length array rather than null.
        info.vGUID = guid == null ? emptyGuid : guid;
        info.sXUA = xua;
        info.sIMEI = AndroidUtils.getDeviceId3(this.context);
        // The sMAC field carries the generated id from DeviceIdProvider, not a hardware MAC
        // address.
        info.sMAC = DeviceIdProvider.getDeviceId(this.context);
        info.eNetType = this.getNetworkType();
        // The session id is the current wall-clock time in milliseconds, as text.
        info.sSessionId = String.valueOf(System.currentTimeMillis());
        info.vToken = token;
        info.mExt = exts;

        com.tormetra.protocol.Base.LoginReq login = new com.tormetra.protocol.Base.LoginReq();
        login.cLoginVer = 2;
        login.stBaseInfo = info;
        login.sReason = reason;
        login.vExtData = extData;
        return login;
    }

    // only the network types 1 to 4 are passed on, anything else is 0
    private int getNetworkType() {
        switch (AndroidUtils.getNetworkType(this.context)) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                // Any other value, for example 5 or -1, is sent as 0.
                return 0;
        }
    }
}
