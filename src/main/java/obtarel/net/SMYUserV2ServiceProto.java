/*
 * Wraps a request for a user's credit standing and its response. The request carries a session
 * string and a TerminalInfo, and the response carries a StatusInfo and a granting status string.
 * Fields go by string name through ProtoMessage, and setters return the builder for chaining.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's UserV2Service (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYUserV2ServiceProto {

    private SMYUserV2ServiceProto() {
    }

    public static final class GetCreditAndLimitRequest extends ProtoMessage {
        GetCreditAndLimitRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Unlike the other request types, session is declared before terminalInfo here; the order
         * has no effect, since each accessor reads or writes by name.
         */
        public String getSession() {
            return (String) field("session");
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public static final class Builder extends ProtoMessage.Builder<GetCreditAndLimitRequest, Builder> {
            Builder() {
                // The name and the constructor reference handed to ProtoMessage.Builder must stay
                // in step with each other.
                super("GetCreditAndLimitRequest", GetCreditAndLimitRequest::new);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }
        }
    }

    public static final class GetCreditAndLimitResponse extends ProtoMessage {
        GetCreditAndLimitResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * Despite the message name, the response exposes only a granting status string and no
         * amount; its values are passed through unchecked.
         */
        public String getGrantingStatus() {
            return (String) field("grantingStatus");
        }

        public static final class Builder extends ProtoMessage.Builder<GetCreditAndLimitResponse, Builder> {
            Builder() {
                super("GetCreditAndLimitResponse", GetCreditAndLimitResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setGrantingStatus(String value) {
                return set("grantingStatus", value);
            }
        }
    }
}
