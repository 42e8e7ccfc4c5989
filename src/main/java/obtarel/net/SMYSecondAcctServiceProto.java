/*
 * Wraps the two messages of a supplement re-open call, one request and one response, as typed
 * views over protobuf DynamicMessage data. Each getter reads a field by its string name through
 * ProtoMessage and casts it to the Java type. Each Builder setter stores a value under the same
 * name and returns the builder, so calls chain. A caller fills a request through newBuilder and
 * the setters, and reads a response through its getters. The package-private constructors keep
 * direct wrapping of a DynamicMessage inside obtarel.net.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's SecondAcctService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYSecondAcctServiceProto {

    /**
     * The private constructor means the class cannot be instantiated; it only holds the nested
     * message types.
     */
    private SMYSecondAcctServiceProto() {
    }

    public static final class SupplementReOpenRequest extends ProtoMessage {
        /**
         * Package-private, so code outside obtarel.net reaches this type through newBuilder rather
         * than by wrapping a DynamicMessage itself.
         */
        SupplementReOpenRequest(DynamicMessage data) {
            super(data);
        }

        /**
         * Each call returns a new Builder, so builders are never shared between callers.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * A new TerminalInfo wrapper is built around the nested message on every call, so two
         * calls return distinct wrapper objects.
         */
        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public SMYCommonProto.EnvironmentInfo getEnvironmentInfo() {
            return new SMYCommonProto.EnvironmentInfo(message("environmentInfo"));
        }

        public String getIdFrontImgUrl() {
            // The string key must match the one used by setIdFrontImgUrl; each getter and setter
            // in this class pairs up only through these literal names.
            return (String) field("idFrontImgUrl");
        }

        public String getIdBackImgUrl() {
            return (String) field("idBackImgUrl");
        }

        public String getName() {
            return (String) field("name");
        }

        public String getNo() {
            return (String) field("no");
        }

        public String getSex() {
            return (String) field("sex");
        }

        public String getNation() {
            return (String) field("nation");
        }

        public String getAddress() {
            return (String) field("address");
        }

        public String getIssueAgency() {
            return (String) field("issueAgency");
        }

        public long getIssueDate() {
            // The cast unboxes a Long, so the stored value must be a Long: an Integer there would
            // throw ClassCastException, and a null would throw NullPointerException.
            return (Long) field("issueDate");
        }

        public long getExpireDate() {
            return (Long) field("expireDate");
        }

        public String getSupplementType() {
            return (String) field("supplementType");
        }

        public String getSceneId() {
            return (String) field("sceneId");
        }

        public static final class Builder extends ProtoMessage.Builder<SupplementReOpenRequest, Builder> {
            Builder() {
                // The message name and the constructor reference go to ProtoMessage.Builder
                // together; the reference is what turns a DynamicMessage into a
                // SupplementReOpenRequest.
                super("SupplementReOpenRequest", SupplementReOpenRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setEnvironmentInfo(SMYCommonProto.EnvironmentInfo value) {
                return set("environmentInfo", value);
            }

            public Builder setIdFrontImgUrl(String value) {
                return set("idFrontImgUrl", value);
            }

            public Builder setIdBackImgUrl(String value) {
                return set("idBackImgUrl", value);
            }

            public Builder setName(String value) {
                return set("name", value);
            }

            public Builder setNo(String value) {
                return set("no", value);
            }

            public Builder setSex(String value) {
                return set("sex", value);
            }

            public Builder setNation(String value) {
                return set("nation", value);
            }

            public Builder setAddress(String value) {
                return set("address", value);
            }

            public Builder setIssueAgency(String value) {
                return set("issueAgency", value);
            }

            public Builder setIssueDate(long value) {
                return set("issueDate", value);
            }

            public Builder setExpireDate(long value) {
                return set("expireDate", value);
            }

            public Builder setSupplementType(String value) {
                return set("supplementType", value);
            }

            public Builder setSceneId(String value) {
                return set("sceneId", value);
            }
        }
    }

    /**
     * The response side reports the outcome: a StatusInfo plus two text fields, read by name in
     * the same way as the request's fields.
     */
    public static final class SupplementReOpenResponse extends ProtoMessage {
        SupplementReOpenResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getUploadStatus() {
            // Returned as the raw string; this class gives its values no meaning and does no check
            // on them.
            return (String) field("uploadStatus");
        }

        public String getFailTip() {
            return (String) field("failTip");
        }

        public static final class Builder extends ProtoMessage.Builder<SupplementReOpenResponse, Builder> {
            Builder() {
                super("SupplementReOpenResponse", SupplementReOpenResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setUploadStatus(String value) {
                return set("uploadStatus", value);
            }

            public Builder setFailTip(String value) {
                return set("failTip", value);
            }
        }
    }
}
