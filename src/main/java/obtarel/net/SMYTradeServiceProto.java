/*
 * Wraps one message type, a step paired with a status, both plain strings read and written by
 * field name through ProtoMessage, with a Builder whose setters chain by returning the builder.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's TradeService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYTradeServiceProto {

    private SMYTradeServiceProto() {
    }

    /**
     * Unlike the request types in the other service holders, this message carries no TerminalInfo
     * or session; it holds only the two strings.
     */
    public static final class AuthStepInfo extends ProtoMessage {
        AuthStepInfo(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getStep() {
            return (String) field("step");
        }

        public String getStatus() {
            return (String) field("status");
        }

        public static final class Builder extends ProtoMessage.Builder<AuthStepInfo, Builder> {
            Builder() {
                super("AuthStepInfo", AuthStepInfo::new);
            }

            public Builder setStep(String value) {
                return set("step", value);
            }

            public Builder setStatus(String value) {
                return set("status", value);
            }
        }
    }
}
