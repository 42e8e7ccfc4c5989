/* Stand-in for the credit app's login module (a sign-in service, not rebuilt): the messages of its sign-in call
   (com.service.LoginServiceImpl and the credit server's replacement, CreditServant); see ProtoMessage. */
package obtarel.net;

import com.google.protobuf.DynamicMessage;

public final class SMYLoginServiceProto {

    private SMYLoginServiceProto() {
    }

    public static final class LoginRequest extends ProtoMessage {
        LoginRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getMobile() {
            return (String) field("mobile");
        }

        public String getPassword() {
            return (String) field("password");
        }

        public String getLoginMode() {
            return (String) field("loginMode");
        }

        public static final class Builder extends ProtoMessage.Builder<LoginRequest, Builder> {
            Builder() {
                super("LoginRequest", LoginRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setMobile(String value) {
                return set("mobile", value);
            }

            public Builder setPassword(String value) {
                return set("password", value);
            }

            public Builder setLoginMode(String value) {
                return set("loginMode", value);
            }
        }
    }

    public static final class LoginResponse extends ProtoMessage {
        LoginResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getSession() {
            return (String) field("session");
        }

        public String getMaskMobile() {
            return (String) field("maskMobile");
        }

        public static final class Builder extends ProtoMessage.Builder<LoginResponse, Builder> {
            Builder() {
                super("LoginResponse", LoginResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setMaskMobile(String value) {
                return set("maskMobile", value);
            }
        }
    }
}
