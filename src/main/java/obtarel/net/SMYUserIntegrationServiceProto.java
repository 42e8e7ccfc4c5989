/*
 * Wraps the request and response messages for reading a user's profile, uploading a profile image
 * and changing a nickname, as typed views over protobuf DynamicMessage data. Every request type
 * carries a TerminalInfo and a session string next to its own fields, and every response type
 * starts with a StatusInfo. Getters read fields by string name through ProtoMessage and cast them;
 * setters store values under the same names and return the builder, so calls chain. Nested getters
 * wrap the nested message in a new SMYCommonProto object on each call.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's UserIntegrationService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYUserIntegrationServiceProto {

    /**
     * Private, so this holder class cannot be instantiated; only its nested types are used.
     */
    private SMYUserIntegrationServiceProto() {
    }

    public static final class GetUserIntegrationRequest extends ProtoMessage {
        /**
         * Package-private: outside obtarel.net, a request is made only through newBuilder.
         */
        GetUserIntegrationRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        /**
         * Read under the key "session", the same key every request type in this class uses for it.
         */
        public String getSession() {
            return (String) field("session");
        }

        /**
         * The Boolean cast unboxes, so a null stored value would throw NullPointerException and a
         * non-Boolean value would throw ClassCastException. The two flags are separate fields and
         * may both be true.
         */
        public boolean getUserImageFlag() {
            return (Boolean) field("userImageFlag");
        }

        public boolean getNicknameFlag() {
            return (Boolean) field("nicknameFlag");
        }

        public static final class Builder extends ProtoMessage.Builder<GetUserIntegrationRequest, Builder> {
            Builder() {
                // The name and the constructor reference travel together to ProtoMessage.Builder.
                // When a Builder is copied for a new message type, both have to change, or the
                // builder would name one type and wrap another.
                super("GetUserIntegrationRequest", GetUserIntegrationRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setUserImageFlag(boolean value) {
                return set("userImageFlag", value);
            }

            public Builder setNicknameFlag(boolean value) {
                return set("nicknameFlag", value);
            }
        }
    }

    public static final class GetUserIntegrationResponse extends ProtoMessage {
        GetUserIntegrationResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Built afresh around the nested status message on each call.
         */
        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getUserName() {
            return (String) field("userName");
        }

        /**
         * The same "imageUrl" key appears in UploadUserImageResponse, but the two classes are
         * separate wrappers and share no state.
         */
        public String getImageUrl() {
            return (String) field("imageUrl");
        }

        public static final class Builder extends ProtoMessage.Builder<GetUserIntegrationResponse, Builder> {
            Builder() {
                super("GetUserIntegrationResponse", GetUserIntegrationResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setUserName(String value) {
                return set("userName", value);
            }

            public Builder setImageUrl(String value) {
                return set("imageUrl", value);
            }
        }
    }

    public static final class UploadUserImageRequest extends ProtoMessage {
        UploadUserImageRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getSession() {
            return (String) field("session");
        }

        /**
         * The image bytes stay a protobuf ByteString, which is immutable, so the returned value
         * cannot be altered through this getter.
         */
        public ByteString getImageData() {
            return (ByteString) field("imageData");
        }

        public static final class Builder extends ProtoMessage.Builder<UploadUserImageRequest, Builder> {
            Builder() {
                super("UploadUserImageRequest", UploadUserImageRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            /**
             * The caller supplies the ByteString; a byte array has to be wrapped first, for
             * example with ByteString.copyFrom.
             */
            public Builder setImageData(ByteString value) {
                return set("imageData", value);
            }
        }
    }

    public static final class UploadUserImageResponse extends ProtoMessage {
        UploadUserImageResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * Read as text; this class does no URL parsing or checking.
         */
        public String getImageUrl() {
            return (String) field("imageUrl");
        }

        public static final class Builder extends ProtoMessage.Builder<UploadUserImageResponse, Builder> {
            Builder() {
                super("UploadUserImageResponse", UploadUserImageResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setImageUrl(String value) {
                return set("imageUrl", value);
            }
        }
    }

    public static final class ModifyNicknameRequest extends ProtoMessage {
        ModifyNicknameRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getSession() {
            return (String) field("session");
        }

        /**
         * The request sends a nickname under the same key the response uses for its own nickname
         * field; the two are read independently.
         */
        public String getNickname() {
            return (String) field("nickname");
        }

        public static final class Builder extends ProtoMessage.Builder<ModifyNicknameRequest, Builder> {
            Builder() {
                super("ModifyNicknameRequest", ModifyNicknameRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setNickname(String value) {
                return set("nickname", value);
            }
        }
    }

    public static final class ModifyNicknameResponse extends ProtoMessage {
        ModifyNicknameResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getNickname() {
            return (String) field("nickname");
        }

        public static final class Builder extends ProtoMessage.Builder<ModifyNicknameResponse, Builder> {
            Builder() {
                super("ModifyNicknameResponse", ModifyNicknameResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setNickname(String value) {
                return set("nickname", value);
            }
        }
    }
}
