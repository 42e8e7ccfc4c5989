/*
 * Defines the request and response wrappers for one call, each a thin typed view over a protobuf
 * DynamicMessage held by the ProtoMessage base. Reads look fields up by name in the base, and
 * nested status and terminal messages are re-wrapped in SMYCommonProto types; writes go through a
 * nested Builder that stores values under the same names. The request carries a terminal block
 * plus string fields, and the response returns a status block and a response code.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's IbsInsuranceService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYIbsInsuranceServiceProto {

    /**
     * Blocks instances of the outer class, which only groups the nested message types.
     */
    private SMYIbsInsuranceServiceProto() {
    }

    public static final class IbsPresentInsuranceRequest extends ProtoMessage {
        /**
         * Package-private, so code outside obtarel.net cannot wrap an arbitrary DynamicMessage and
         * must start from newBuilder.
         */
        IbsPresentInsuranceRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Returns a new wrapper on every call around the message the base holds under
         * terminalInfo, so two calls never give the same object under ==.
         */
        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getIdNo() {
            return (String) field("idNo");
        }

        public String getLogo5Y() {
            return (String) field("logo5Y");
        }

        public String getAgent() {
            return (String) field("agent");
        }

        public String getType() {
            return (String) field("type");
        }

        public String getBxtype() {
            return (String) field("bxtype");
        }

        public String getDeliveryId() {
            return (String) field("deliveryId");
        }

        public String getCheckFlag() {
            return (String) field("checkFlag");
        }

        public static final class Builder extends ProtoMessage.Builder<IbsPresentInsuranceRequest, Builder> {
            Builder() {
                // Passes the base builder this message's type name and a constructor reference
                // that wraps a DynamicMessage as an IbsPresentInsuranceRequest; each setter below
                // writes under the same name string that its matching getter reads.
                super("IbsPresentInsuranceRequest", IbsPresentInsuranceRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setIdNo(String value) {
                return set("idNo", value);
            }

            public Builder setLogo5Y(String value) {
                return set("logo5Y", value);
            }

            public Builder setAgent(String value) {
                return set("agent", value);
            }

            public Builder setType(String value) {
                return set("type", value);
            }

            public Builder setBxtype(String value) {
                return set("bxtype", value);
            }

            public Builder setDeliveryId(String value) {
                return set("deliveryId", value);
            }

            public Builder setCheckFlag(String value) {
                return set("checkFlag", value);
            }
        }
    }

    public static final class IbsPresentInsuranceResponse extends ProtoMessage {
        IbsPresentInsuranceResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * The cast to String means a value of another type under respCode fails here with
         * ClassCastException.
         */
        public String getRespCode() {
            return (String) field("respCode");
        }

        public static final class Builder extends ProtoMessage.Builder<IbsPresentInsuranceResponse, Builder> {
            Builder() {
                super("IbsPresentInsuranceResponse", IbsPresentInsuranceResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setRespCode(String value) {
                return set("respCode", value);
            }
        }
    }
}
