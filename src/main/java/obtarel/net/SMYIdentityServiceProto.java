/*
 * Declares the message wrappers for three request/response pairs: sending image bytes and
 * receiving a list of URL strings, saving identity details with front and back image fields, and a
 * request that carries only terminal and environment blocks. Each wrapper keeps its data in the
 * ProtoMessage base and reads it by field name: scalar fields come back through a cast, repeated
 * fields through list and count, and nested messages are re-wrapped in SMYCommonProto types on
 * each read. Values go in through a per-message Builder whose setters and adders use the same
 * field names as the getters.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's IdentityService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYIdentityServiceProto {

    /**
     * Blocks instantiation of the outer class, which serves only to group the nested message
     * types.
     */
    private SMYIdentityServiceProto() {
    }

    public static final class UploadImageRequest extends ProtoMessage {
        /**
         * Package-private, so a wrapper is built directly from a DynamicMessage only inside
         * obtarel.net; other callers go through newBuilder.
         */
        UploadImageRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * imageData is a repeated field read through the base's list lookup, typed here as
         * ByteString to match what addImageData writes.
         */
        public List<ByteString> getImageDataList() {
            return list("imageData");
        }

        /**
         * Reads the element count through the base's count lookup instead of fetching the list;
         * use it to bound indexes passed to getImageData.
         */
        public int getImageDataCount() {
            return count("imageData");
        }

        /**
         * Fetches the list again on each call and indexes into it, so an index outside the list's
         * bounds fails with IndexOutOfBoundsException from List.get; iterating getImageDataList
         * once avoids repeated lookups.
         */
        public ByteString getImageData(int index) {
            return getImageDataList().get(index);
        }

        /**
         * Wraps the terminalInfo submessage in a new SMYCommonProto.TerminalInfo on every call, so
         * two calls give distinct objects.
         */
        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        /**
         * The cast assumes the base stores session as a String; another type would throw
         * ClassCastException here.
         */
        public String getSession() {
            return (String) field("session");
        }

        public static final class Builder extends ProtoMessage.Builder<UploadImageRequest, Builder> {
            Builder() {
                super("UploadImageRequest", UploadImageRequest::new);
            }

            /**
             * Uses the base builder's add rather than set because imageData is the repeated field
             * that getImageDataList reads back.
             */
            public Builder addImageData(ByteString value) {
                return add("imageData", value);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }
        }
    }

    public static final class UploadImageResponse extends ProtoMessage {
        UploadImageResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * imageURL is repeated and holds strings, read through the same list lookup as imageData
         * in the request.
         */
        public List<String> getImageURLList() {
            return list("imageURL");
        }

        public int getImageURLCount() {
            return count("imageURL");
        }

        /**
         * Same pattern as getImageData: re-reads the list and lets List.get reject an out-of-range
         * index.
         */
        public String getImageURL(int index) {
            return getImageURLList().get(index);
        }

        public static final class Builder extends ProtoMessage.Builder<UploadImageResponse, Builder> {
            Builder() {
                super("UploadImageResponse", UploadImageResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            /**
             * Adds one string to the repeated imageURL field; no setter replaces the list as a
             * whole.
             */
            public Builder addImageURL(String value) {
                return add("imageURL", value);
            }
        }
    }

    /**
     * Carries identity fields as separate scalars, front and back images as strings, and per-side
     * fields named GetMethod, CreateTime and Score, next to terminal and environment blocks and a
     * session string.
     */
    public static final class SaveIDInfoRequest extends ProtoMessage {
        SaveIDInfoRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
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

        /**
         * issueDate is cast to a boxed Long and unboxed to long; if the base returns null the
         * unboxing throws NullPointerException, and a non-Long value throws ClassCastException.
         */
        public long getIssueDate() {
            return (Long) field("issueDate");
        }

        /**
         * The same unboxing rule as getIssueDate applies to expireDate.
         */
        public long getExpireDate() {
            return (Long) field("expireDate");
        }

        public String getScanName() {
            return (String) field("scanName");
        }

        /**
         * environmentInfo is a nested message, returned as a new SMYCommonProto.EnvironmentInfo
         * wrapper around the base's message lookup.
         */
        public SMYCommonProto.EnvironmentInfo getEnvironmentInfo() {
            return new SMYCommonProto.EnvironmentInfo(message("environmentInfo"));
        }

        /**
         * frontImage and backImage are typed String here, unlike the ByteString imageData of
         * UploadImageRequest.
         */
        public String getFrontImage() {
            return (String) field("frontImage");
        }

        public String getBackImage() {
            return (String) field("backImage");
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getSession() {
            return (String) field("session");
        }

        public String getIsUseSdk() {
            return (String) field("isUseSdk");
        }

        public String getIsModified() {
            return (String) field("isModified");
        }

        public String getSaveMode() {
            return (String) field("saveMode");
        }

        public String getSubProduct() {
            return (String) field("subProduct");
        }

        public String getFrontImgGetMethod() {
            return (String) field("frontImgGetMethod");
        }

        public String getBackImgGetMethod() {
            return (String) field("backImgGetMethod");
        }

        /**
         * Both image creation times use the Long-cast getter pattern, so they share the
         * null-unboxing behaviour described for getIssueDate.
         */
        public long getFrontImageCreateTime() {
            return (Long) field("frontImageCreateTime");
        }

        public long getBackImageCreateTime() {
            return (Long) field("backImageCreateTime");
        }

        /**
         * Scores are carried as strings, so any numeric use needs parsing by the caller.
         */
        public String getFrontImageScore() {
            return (String) field("frontImageScore");
        }

        public String getBackImageScore() {
            return (String) field("backImageScore");
        }

        public static final class Builder extends ProtoMessage.Builder<SaveIDInfoRequest, Builder> {
            Builder() {
                // Passes the type name and a constructor reference that wraps a DynamicMessage as
                // a SaveIDInfoRequest; the setters below write under the same names the getters
                // above read, so renaming one side alone breaks the round trip.
                super("SaveIDInfoRequest", SaveIDInfoRequest::new);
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

            /**
             * The long parameter matches the Long cast in getIssueDate; changing the type on only
             * one side breaks the read.
             */
            public Builder setIssueDate(long value) {
                return set("issueDate", value);
            }

            public Builder setExpireDate(long value) {
                return set("expireDate", value);
            }

            public Builder setScanName(String value) {
                return set("scanName", value);
            }

            public Builder setEnvironmentInfo(SMYCommonProto.EnvironmentInfo value) {
                return set("environmentInfo", value);
            }

            public Builder setFrontImage(String value) {
                return set("frontImage", value);
            }

            public Builder setBackImage(String value) {
                return set("backImage", value);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setIsUseSdk(String value) {
                return set("isUseSdk", value);
            }

            public Builder setIsModified(String value) {
                return set("isModified", value);
            }

            public Builder setSaveMode(String value) {
                return set("saveMode", value);
            }

            public Builder setSubProduct(String value) {
                return set("subProduct", value);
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

            public Builder setFrontImageScore(String value) {
                return set("frontImageScore", value);
            }

            public Builder setBackImageScore(String value) {
                return set("backImageScore", value);
            }
        }
    }

    /**
     * Besides the status block and respCode, the reply carries four string fields whose names
     * start with old, read and written by name like the rest.
     */
    public static final class SaveIDInfoResponse extends ProtoMessage {
        SaveIDInfoResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        /**
         * respCode is a string separate from the StatusInfo block; the two are read independently.
         */
        public String getRespCode() {
            return (String) field("respCode");
        }

        public String getOldMobileNo() {
            return (String) field("oldMobileNo");
        }

        public String getOldCustNo() {
            return (String) field("oldCustNo");
        }

        public String getOldCust5Y() {
            return (String) field("oldCust5Y");
        }

        public String getOldGrantingStatus() {
            return (String) field("oldGrantingStatus");
        }

        public static final class Builder extends ProtoMessage.Builder<SaveIDInfoResponse, Builder> {
            Builder() {
                super("SaveIDInfoResponse", SaveIDInfoResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setRespCode(String value) {
                return set("respCode", value);
            }

            public Builder setOldMobileNo(String value) {
                return set("oldMobileNo", value);
            }

            public Builder setOldCustNo(String value) {
                return set("oldCustNo", value);
            }

            public Builder setOldCust5Y(String value) {
                return set("oldCust5Y", value);
            }

            public Builder setOldGrantingStatus(String value) {
                return set("oldGrantingStatus", value);
            }
        }
    }

    /**
     * Has only the terminal and environment blocks; no session or identity fields are defined on
     * it.
     */
    public static final class CancelOldMobileRequest extends ProtoMessage {
        CancelOldMobileRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public SMYCommonProto.EnvironmentInfo getEnvironmentInfo() {
            return new SMYCommonProto.EnvironmentInfo(message("environmentInfo"));
        }

        public static final class Builder extends ProtoMessage.Builder<CancelOldMobileRequest, Builder> {
            Builder() {
                super("CancelOldMobileRequest", CancelOldMobileRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setEnvironmentInfo(SMYCommonProto.EnvironmentInfo value) {
                return set("environmentInfo", value);
            }
        }
    }

    public static final class CancelOldMobileResponse extends ProtoMessage {
        CancelOldMobileResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The reply's single field, the status block, re-wrapped on each read.
         */
        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public static final class Builder extends ProtoMessage.Builder<CancelOldMobileResponse, Builder> {
            Builder() {
                super("CancelOldMobileResponse", CancelOldMobileResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }
        }
    }
}
