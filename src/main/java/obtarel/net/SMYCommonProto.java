/*
 * Defines StatusInfo, TerminalInfo and EnvironmentInfo as thin typed views over ProtoMessage: each
 * getter reads a field by its schema name and each builder setter writes one. Responses carry
 * StatusInfo, while requests carry TerminalInfo and sometimes EnvironmentInfo, which ProtoUtil
 * fills from the device.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's Common (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYCommonProto {

    private SMYCommonProto() {
    }

    public static final class StatusInfo extends ProtoMessage {
        /**
         * Package-private: instances come from a builder, a parser, or another message's getter in
         * this package that wraps a nested DynamicMessage.
         */
        StatusInfo(DynamicMessage data) {
            super(data);
        }

        /**
         * ProtoMessage.newBuilderForType finds this static method by reflection, so it must stay
         * public, static and named newBuilder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        public String getCode() {
            // The cast matches the schema's default string type; an unset code reads as an empty
            // string, never null.
            return (String) field("code");
        }

        public String getMessage() {
            return (String) field("message");
        }

        public static final class Builder extends ProtoMessage.Builder<StatusInfo, Builder> {
            Builder() {
                // This name must equal the first word of a ProtoSchema line, otherwise
                // construction throws IllegalArgumentException.
                super("StatusInfo", StatusInfo::new);
            }

            public Builder setCode(String value) {
                // The field name must match the schema line exactly; a mismatch throws
                // IllegalArgumentException when the setter is called.
                return set("code", value);
            }

            public Builder setMessage(String value) {
                return set("message", value);
            }
        }
    }

    public static final class TerminalInfo extends ProtoMessage {
        TerminalInfo(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getDeviceId() {
            // TerminalInfo fields are numbered 1 to 6 in the order deviceId, osType, osVersion,
            // appVersion, model, channel, as their schema line lists them.
            return (String) field("deviceId");
        }

        public String getOsType() {
            return (String) field("osType");
        }

        public String getOsVersion() {
            return (String) field("osVersion");
        }

        public String getAppVersion() {
            return (String) field("appVersion");
        }

        public String getModel() {
            return (String) field("model");
        }

        public String getChannel() {
            return (String) field("channel");
        }

        public static final class Builder extends ProtoMessage.Builder<TerminalInfo, Builder> {
            Builder() {
                // TerminalInfo::new is the factory, so build and buildPartial return a
                // TerminalInfo rather than a bare DynamicMessage.
                super("TerminalInfo", TerminalInfo::new);
            }

            public Builder setDeviceId(String value) {
                return set("deviceId", value);
            }

            public Builder setOsType(String value) {
                return set("osType", value);
            }

            public Builder setOsVersion(String value) {
                return set("osVersion", value);
            }

            public Builder setAppVersion(String value) {
                return set("appVersion", value);
            }

            public Builder setModel(String value) {
                return set("model", value);
            }

            public Builder setChannel(String value) {
                return set("channel", value);
            }
        }
    }

    public static final class EnvironmentInfo extends ProtoMessage {
        EnvironmentInfo(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getDeviceId() {
            return (String) field("deviceId");
        }

        /**
         * Holds whatever text the builder was given; ProtoUtil sets either the active network's
         * type name or "none".
         */
        public String getNetworkType() {
            return (String) field("networkType");
        }

        public String getModel() {
            return (String) field("model");
        }

        public static final class Builder extends ProtoMessage.Builder<EnvironmentInfo, Builder> {
            Builder() {
                // The schema gives EnvironmentInfo deviceId, networkType and model as fields 1 to
                // 3, in that order.
                super("EnvironmentInfo", EnvironmentInfo::new);
            }

            public Builder setDeviceId(String value) {
                return set("deviceId", value);
            }

            public Builder setNetworkType(String value) {
                return set("networkType", value);
            }

            public Builder setModel(String value) {
                return set("model", value);
            }
        }
    }
}
