/*
 * Defines a lookup whose request names a location code and a scene code alongside a terminal
 * block, and whose response returns a status block and a two-level tree: a repeated list of
 * RlsLocationInfo, each with its own location code and a repeated list of RlsDeliveryInfo entries
 * made of string fields. Repeated nested messages are read through the base's messages lookup,
 * which receives a constructor reference so elements come back as typed wrappers, and are written
 * one element at a time through add on the Builders. Scalar fields follow the same read-by-name,
 * set-by-name pattern as the other service message files.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's ResourceDeliveryService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYResourceDeliveryServiceProto {

    /**
     * Blocks instantiation of the outer class, which just groups the message types.
     */
    private SMYResourceDeliveryServiceProto() {
    }

    public static final class GetResourceDeliveryRequest extends ProtoMessage {
        GetResourceDeliveryRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        /**
         * locationCode also appears on RlsLocationInfo and RlsDeliveryInfo in the response, so
         * results can be matched to the requested code by string comparison.
         */
        public String getLocationCode() {
            return (String) field("locationCode");
        }

        public String getSceneCode() {
            return (String) field("sceneCode");
        }

        public static final class Builder extends ProtoMessage.Builder<GetResourceDeliveryRequest, Builder> {
            Builder() {
                super("GetResourceDeliveryRequest", GetResourceDeliveryRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setLocationCode(String value) {
                return set("locationCode", value);
            }

            public Builder setSceneCode(String value) {
                return set("sceneCode", value);
            }
        }
    }

    public static final class GetResourceDeliveryResponse extends ProtoMessage {
        GetResourceDeliveryResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * Passes RlsLocationInfo::new so elements come back as RlsLocationInfo wrappers rather
         * than raw DynamicMessage values; the list is looked up again on every call.
         */
        public List<RlsLocationInfo> getLocationInfoList() {
            return messages("locationInfo", RlsLocationInfo::new);
        }

        /**
         * Needs no constructor reference because it only counts elements by field name.
         */
        public int getLocationInfoCount() {
            return count("locationInfo");
        }

        /**
         * Repeats the messages lookup on each call and then indexes into the result, so a loop
         * over indexes repeats the lookup per element; an out-of-range index throws
         * IndexOutOfBoundsException.
         */
        public RlsLocationInfo getLocationInfo(int index) {
            return getLocationInfoList().get(index);
        }

        public static final class Builder extends ProtoMessage.Builder<GetResourceDeliveryResponse, Builder> {
            Builder() {
                super("GetResourceDeliveryResponse", GetResourceDeliveryResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder addLocationInfo(RlsLocationInfo value) {
                // Appends one location element; it takes a built RlsLocationInfo wrapper, so
                // create that through its own Builder first.
                return add("locationInfo", value);
            }
        }
    }

    /**
     * One response element: a location code together with its repeated delivery entries.
     */
    public static final class RlsLocationInfo extends ProtoMessage {
        RlsLocationInfo(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getLocationCode() {
            return (String) field("locationCode");
        }

        public List<RlsDeliveryInfo> getDeliveryInfoList() {
            // Same wrapping pattern one level down, with RlsDeliveryInfo::new as the element
            // constructor.
            return messages("deliveryInfo", RlsDeliveryInfo::new);
        }

        public int getDeliveryInfoCount() {
            return count("deliveryInfo");
        }

        public RlsDeliveryInfo getDeliveryInfo(int index) {
            // Indexes into a freshly looked-up list; an out-of-range index throws
            // IndexOutOfBoundsException.
            return getDeliveryInfoList().get(index);
        }

        public static final class Builder extends ProtoMessage.Builder<RlsLocationInfo, Builder> {
            Builder() {
                super("RlsLocationInfo", RlsLocationInfo::new);
            }

            public Builder setLocationCode(String value) {
                return set("locationCode", value);
            }

            public Builder addDeliveryInfo(RlsDeliveryInfo value) {
                return add("deliveryInfo", value);
            }
        }
    }

    public static final class RlsDeliveryInfo extends ProtoMessage {
        RlsDeliveryInfo(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getDeliveryId() {
            return (String) field("deliveryId");
        }

        public String getDeliveryName() {
            return (String) field("deliveryName");
        }

        public String getLocationCode() {
            return (String) field("locationCode");
        }

        /**
         * extendParams is an opaque string here; nothing in these wrappers parses it.
         */
        public String getExtendParams() {
            return (String) field("extendParams");
        }

        public String getResourceTitle() {
            return (String) field("resourceTitle");
        }

        public String getResourceContent() {
            return (String) field("resourceContent");
        }

        public String getResourceRedirectUrl() {
            return (String) field("resourceRedirectUrl");
        }

        public String getResourceImageUrl() {
            return (String) field("resourceImageUrl");
        }

        public static final class Builder extends ProtoMessage.Builder<RlsDeliveryInfo, Builder> {
            Builder() {
                // Gives the base builder the leaf type's name and constructor reference; the
                // setters below write under the same names the getters read.
                super("RlsDeliveryInfo", RlsDeliveryInfo::new);
            }

            public Builder setDeliveryId(String value) {
                return set("deliveryId", value);
            }

            public Builder setDeliveryName(String value) {
                return set("deliveryName", value);
            }

            public Builder setLocationCode(String value) {
                return set("locationCode", value);
            }

            public Builder setExtendParams(String value) {
                return set("extendParams", value);
            }

            public Builder setResourceTitle(String value) {
                return set("resourceTitle", value);
            }

            public Builder setResourceContent(String value) {
                return set("resourceContent", value);
            }

            public Builder setResourceRedirectUrl(String value) {
                return set("resourceRedirectUrl", value);
            }

            public Builder setResourceImageUrl(String value) {
                return set("resourceImageUrl", value);
            }
        }
    }
}
