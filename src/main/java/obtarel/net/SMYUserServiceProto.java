/*
 * Wraps a check of a customer ID number. The request carries a TerminalInfo and the number as a
 * string, and the response carries a StatusInfo and a boolean result. Fields are read and written
 * by string name through ProtoMessage, and Builder setters return the builder for chaining.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's UserService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYUserServiceProto {

    private SMYUserServiceProto() {
    }

    public static final class CheckCustIdNoRequest extends ProtoMessage {
        CheckCustIdNoRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        /**
         * The number is kept as a string, with no format or length check in this class.
         */
        public String getCustIdNo() {
            return (String) field("custIdNo");
        }

        public static final class Builder extends ProtoMessage.Builder<CheckCustIdNoRequest, Builder> {
            Builder() {
                // The message name and the constructor reference go to ProtoMessage.Builder
                // together and must name the same type.
                super("CheckCustIdNoRequest", CheckCustIdNoRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setCustIdNo(String value) {
                return set("custIdNo", value);
            }
        }
    }

    public static final class CheckCustIdNoResponse extends ProtoMessage {
        CheckCustIdNoResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * The Boolean cast unboxes, so a null stored value would throw NullPointerException and a
         * non-Boolean one ClassCastException.
         */
        public boolean getIsValidSuccess() {
            return (Boolean) field("isValidSuccess");
        }

        public static final class Builder extends ProtoMessage.Builder<CheckCustIdNoResponse, Builder> {
            Builder() {
                super("CheckCustIdNoResponse", CheckCustIdNoResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setIsValidSuccess(boolean value) {
                return set("isValidSuccess", value);
            }
        }
    }
}
