/*
 * Defines three request and response pairs: rolling messages, common data by type, and the bank
 * credit prompt. Each request carries a TerminalInfo, and two of them also carry a session string;
 * each response carries a StatusInfo and its payload. All fields are read and written by name
 * through ProtoMessage, so every getter and setter must match a field name in the schema lines.
 */
package obtarel.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

import java.util.List;

/** Messages of the credit server's GeneralService (hand-written: the generated classes were not shipped); see {@link ProtoMessage}. */
public final class SMYGeneralServiceProto {

    private SMYGeneralServiceProto() {
    }

    public static final class GetRollMessageRequest extends ProtoMessage {
        /**
         * Package-private, like the common messages; callers get instances from newBuilder or the
         * parser.
         */
        GetRollMessageRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            // ProtoMessage finds this method by reflection; renaming or removing it breaks
            // toBuilder and parsing.
            return new Builder();
        }

        public String getSession() {
            return (String) field("session");
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            // Wraps the nested DynamicMessage in a new TerminalInfo on each call; an unset field
            // gives an empty TerminalInfo whose strings are empty, not null.
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public int getCounter() {
            // int32 fields come back boxed as Integer; an unset counter unboxes to 0.
            return (Integer) field("counter");
        }

        public static final class Builder extends ProtoMessage.Builder<GetRollMessageRequest, Builder> {
            Builder() {
                super("GetRollMessageRequest", GetRollMessageRequest::new);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                // ProtoMessage.Builder.set unwraps the TerminalInfo to its DynamicMessage before
                // storing it.
                return set("terminalInfo", value);
            }

            public Builder setCounter(int value) {
                // Autoboxed to Integer, the type DynamicMessage expects for an int32 field.
                return set("counter", value);
            }
        }
    }

    public static final class GetRollMessageResponse extends ProtoMessage {
        GetRollMessageResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            // An answer without a statusInfo still yields a StatusInfo, with an empty code and
            // message.
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public List<String> getMsgListList() {
            // Unmodifiable view of the repeated strings in wire order; an absent list is empty.
            return list("msgList");
        }

        public int getMsgListCount() {
            // Reads the repeated count directly, without building a list.
            return count("msgList");
        }

        public String getMsgList(int index) {
            // Builds the list view on each call before indexing; an index outside 0 to count-1
            // throws IndexOutOfBoundsException.
            return getMsgListList().get(index);
        }

        public static final class Builder extends ProtoMessage.Builder<GetRollMessageResponse, Builder> {
            Builder() {
                super("GetRollMessageResponse", GetRollMessageResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder addMsgList(String value) {
                // Each call appends one entry, so adding "a" and then "b" gives a two-element list
                // in that order.
                return add("msgList", value);
            }
        }
    }

    public static final class GetCommonDataRequest extends ProtoMessage {
        GetCommonDataRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public String getType() {
            // An unset type reads as an empty string.
            return (String) field("type");
        }

        public static final class Builder extends ProtoMessage.Builder<GetCommonDataRequest, Builder> {
            Builder() {
                super("GetCommonDataRequest", GetCommonDataRequest::new);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }

            public Builder setType(String value) {
                return set("type", value);
            }
        }
    }

    public static final class GetCommonDataResponse extends ProtoMessage {
        GetCommonDataResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getResultData() {
            // resultData is a plain string field, and this message does not parse it.
            return (String) field("resultData");
        }

        public static final class Builder extends ProtoMessage.Builder<GetCommonDataResponse, Builder> {
            Builder() {
                super("GetCommonDataResponse", GetCommonDataResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setResultData(String value) {
                return set("resultData", value);
            }
        }
    }

    public static final class GetBankCreditPromptRequest extends ProtoMessage {
        GetBankCreditPromptRequest(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getSession() {
            // session is field 1 here, ahead of terminalInfo at 2, as in the schema line; the
            // order of setter calls does not change these numbers.
            return (String) field("session");
        }

        public SMYCommonProto.TerminalInfo getTerminalInfo() {
            return new SMYCommonProto.TerminalInfo(message("terminalInfo"));
        }

        public static final class Builder extends ProtoMessage.Builder<GetBankCreditPromptRequest, Builder> {
            Builder() {
                super("GetBankCreditPromptRequest", GetBankCreditPromptRequest::new);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public Builder setTerminalInfo(SMYCommonProto.TerminalInfo value) {
                return set("terminalInfo", value);
            }
        }
    }

    public static final class GetBankCreditPromptResponse extends ProtoMessage {
        GetBankCreditPromptResponse(DynamicMessage data) {
            super(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SMYCommonProto.StatusInfo getStatusInfo() {
            return new SMYCommonProto.StatusInfo(message("statusInfo"));
        }

        public String getTitle() {
            // title and prompt are fields 2 and 3, after statusInfo at 1; unset ones read as empty
            // strings.
            return (String) field("title");
        }

        public String getPrompt() {
            return (String) field("prompt");
        }

        public static final class Builder extends ProtoMessage.Builder<GetBankCreditPromptResponse, Builder> {
            Builder() {
                super("GetBankCreditPromptResponse", GetBankCreditPromptResponse::new);
            }

            public Builder setStatusInfo(SMYCommonProto.StatusInfo value) {
                return set("statusInfo", value);
            }

            public Builder setTitle(String value) {
                // Replaces any earlier title, since this is a singular field.
                return set("title", value);
            }

            public Builder setPrompt(String value) {
                return set("prompt", value);
            }
        }
    }
}
