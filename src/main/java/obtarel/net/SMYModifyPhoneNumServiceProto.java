/*
 * Defines a status query: the request carries a terminal block and a session string, and the
 * response returns a status block plus status and content strings. Both wrappers read their data
 * from the ProtoMessage base by field name and are built through Builders that write under
 * matching names, with nested messages re-wrapped in SMYCommonProto types.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's ModifyPhoneNumService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYModifyPhoneNumServiceProto {

    private SMYModifyPhoneNumServiceProto() {
    }

    public static final class QueryModifyPhoneNumStatusRequest extends ProtoMessage {
        QueryModifyPhoneNumStatusRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        /**
         * The session travels as a plain string; the String cast throws ClassCastException if the
         * base holds another type.
         */
        public String getSession() {
            return (String) field("session");
        }

        public static final class Builder extends ProtoMessage.Builder<QueryModifyPhoneNumStatusRequest, Builder> {
            Builder() {
                super("QueryModifyPhoneNumStatusRequest", QueryModifyPhoneNumStatusRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }
        }
    }

    public static final class QueryModifyPhoneNumStatusResponse extends ProtoMessage {
        QueryModifyPhoneNumStatusResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * status is a string separate from the StatusInfo block returned by getStatusInfo; the two
         * are read separately and neither is derived from the other.
         */
        public String getStatus() {
            return (String) field("status");
        }

        public String getContent() {
            return (String) field("content");
        }

        public static final class Builder extends ProtoMessage.Builder<QueryModifyPhoneNumStatusResponse, Builder> {
            Builder() {
                // Gives the base builder this type's name and a constructor reference that wraps a
                // DynamicMessage as this response.
                super("QueryModifyPhoneNumStatusResponse", QueryModifyPhoneNumStatusResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setStatus(String value) {
                return set("status", value);
            }

            public Builder setContent(String value) {
                return set("content", value);
            }
        }
    }
}
