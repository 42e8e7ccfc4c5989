/*
 * Defines one request/response pair whose request holds identity fields, front and back image
 * strings with their GetMethod, CreateTime and Score companions, a merchantId and a saveMode, and
 * whose response holds only a status block. The field set overlaps SaveIDInfoRequest in the
 * identity service but uses idNo where that type uses no, adds merchantId, and lacks session,
 * environment and the SDK and subProduct fields, so values copied between them must be mapped
 * field by field. Both wrappers keep their data in the ProtoMessage base, read it by field name,
 * and are created through a Builder that writes under the same names.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's MerchantService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYMerchantServiceProto {

    /**
     * Prevents instances of the outer class, which only groups the two message types.
     */
    private SMYMerchantServiceProto() {
    }

    public static final class UploadIdComplementInfoRequest extends ProtoMessage {
        /**
         * Package-private constructor: outside obtarel.net a wrapper comes from the Builder.
         */
        UploadIdComplementInfoRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getName() {
            return (String) field("name");
        }

        public String getSex() {
            return (String) field("sex");
        }

        public String getNation() {
            return (String) field("nation");
        }

        /**
         * The identity number is read from idNo here, while SaveIDInfoRequest reads it from no;
         * copying between the two must map the name.
         */
        public String getIdNo() {
            return (String) field("idNo");
        }

        public String getAddress() {
            return (String) field("address");
        }

        public String getIssueAgency() {
            return (String) field("issueAgency");
        }

        /**
         * Cast to Long then unboxed, so a null from the base throws NullPointerException and
         * another type throws ClassCastException; getExpireDate and both image creation-time
         * getters behave the same.
         */
        public long getIssueDate() {
            return (Long) field("issueDate");
        }

        public long getExpireDate() {
            return (Long) field("expireDate");
        }

        public String getFrontImage() {
            return (String) field("frontImage");
        }

        public String getBackImage() {
            return (String) field("backImage");
        }

        public String getScanName() {
            return (String) field("scanName");
        }

        public String getFrontImgGetMethod() {
            return (String) field("frontImgGetMethod");
        }

        public String getBackImgGetMethod() {
            return (String) field("backImgGetMethod");
        }

        public long getFrontImageCreateTime() {
            return (Long) field("frontImageCreateTime");
        }

        public long getBackImageCreateTime() {
            return (Long) field("backImageCreateTime");
        }

        public String getMerchantId() {
            return (String) field("merchantId");
        }

        public String getSaveMode() {
            return (String) field("saveMode");
        }

        /**
         * Scores are strings, so any numeric comparison needs the caller to parse them first.
         */
        public String getFrontImageScore() {
            return (String) field("frontImageScore");
        }

        public String getBackImageScore() {
            return (String) field("backImageScore");
        }

        public static final class Builder extends ProtoMessage.Builder<UploadIdComplementInfoRequest, Builder> {
            Builder() {
                // Passes the type name and a constructor reference that wraps a DynamicMessage as
                // this request; each setter below uses the same name string as its getter, so
                // renaming a field means changing both sides.
                super("UploadIdComplementInfoRequest", UploadIdComplementInfoRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setName(String value) {
                return set("name", value);
            }

            public Builder setSex(String value) {
                return set("sex", value);
            }

            public Builder setNation(String value) {
                return set("nation", value);
            }

            public Builder setIdNo(String value) {
                return set("idNo", value);
            }

            public Builder setAddress(String value) {
                return set("address", value);
            }

            public Builder setIssueAgency(String value) {
                return set("issueAgency", value);
            }

            /**
             * Takes long to match the Long cast in getIssueDate; a different type on either side
             * breaks the round trip.
             */
            public Builder setIssueDate(long value) {
                return set("issueDate", value);
            }

            public Builder setExpireDate(long value) {
                return set("expireDate", value);
            }

            public Builder setFrontImage(String value) {
                return set("frontImage", value);
            }

            public Builder setBackImage(String value) {
                return set("backImage", value);
            }

            public Builder setScanName(String value) {
                return set("scanName", value);
            }

            public Builder setFrontImgGetMethod(String value) {
                return set("frontImgGetMethod", value);
            }

            public Builder setBackImgGetMethod(String value) {
                return set("backImgGetMethod", value);
            }

            public Builder setFrontImageCreateTime(long value) {
                return set("frontImageCreateTime", value);
            }

            public Builder setBackImageCreateTime(long value) {
                return set("backImageCreateTime", value);
            }

            public Builder setMerchantId(String value) {
                return set("merchantId", value);
            }

            public Builder setSaveMode(String value) {
                return set("saveMode", value);
            }

            public Builder setFrontImageScore(String value) {
                return set("frontImageScore", value);
            }

            public Builder setBackImageScore(String value) {
                return set("backImageScore", value);
            }
        }
    }

    public static final class UploadIdComplementInfoResponse extends ProtoMessage {
        UploadIdComplementInfoResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            // The response's one field; the StatusInfo wrapper is created anew on each call.
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public static final class Builder extends ProtoMessage.Builder<UploadIdComplementInfoResponse, Builder> {
            Builder() {
                super("UploadIdComplementInfoResponse", UploadIdComplementInfoResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }
        }
    }
}
