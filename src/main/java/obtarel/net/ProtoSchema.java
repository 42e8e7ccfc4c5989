/*
 * Builds, once when the class loads, one protobuf file descriptor in package obtarel.net that
 * holds every message type the credit messages use, parsed from the compact text lines in
 * MESSAGES. Each word after a message name becomes a field numbered by its position. Its type
 * comes from the scalar table, or else it is a reference to another message in the same file.
 * ProtoMessage.Builder asks type() for a descriptor when it is created, so an error in the lines
 * surfaces on first use of this class rather than at some later request.
 */
package obtarel.net;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * The credit server's message types, as the screens use them: one line a message, its fields in wire order
 * ({@code name[:type]}, string by default; a leading {@code *} marks a repeated field; a type that is not a
 * scalar names another message). The descriptors are built from these lines once.
 */
public final class ProtoSchema {

    /**
     * Field numbers come from position: in "GetRollMessageRequest session
     * terminalInfo:TerminalInfo counter:int32", session is 1, terminalInfo is 2 and counter is 3,
     * so inserting, removing or reordering a word renumbers every later field and changes the wire
     * format. A referenced message may appear later in the array, as RlsLocationInfo does, because
     * references are resolved only when the whole file is built. Words must be separated by single
     * spaces.
     */
    static final String[] MESSAGES = {
        "StatusInfo code message",
        "TerminalInfo deviceId osType osVersion appVersion model channel",
        "EnvironmentInfo deviceId networkType model",
        "GetRollMessageRequest session terminalInfo:TerminalInfo counter:int32",
        "GetRollMessageResponse statusInfo:StatusInfo *msgList",
        "GetCommonDataRequest terminalInfo:TerminalInfo type",
        "GetCommonDataResponse statusInfo:StatusInfo resultData",
        "GetBankCreditPromptRequest session terminalInfo:TerminalInfo",
        "GetBankCreditPromptResponse statusInfo:StatusInfo title prompt",
        "UploadImageRequest *imageData:bytes terminalInfo:TerminalInfo session",
        "UploadImageResponse statusInfo:StatusInfo *imageURL",
        "SaveIDInfoRequest name no sex nation address issueAgency issueDate:int64 expireDate:int64 scanName environmentInfo:EnvironmentInfo frontImage backImage terminalInfo:TerminalInfo session isUseSdk isModified saveMode subProduct frontImgGetMethod backImgGetMethod frontImageCreateTime:int64 backImageCreateTime:int64 frontImageScore backImageScore",
        "SaveIDInfoResponse statusInfo:StatusInfo respCode oldMobileNo oldCustNo oldCust5Y oldGrantingStatus",
        "CancelOldMobileRequest terminalInfo:TerminalInfo environmentInfo:EnvironmentInfo",
        "CancelOldMobileResponse statusInfo:StatusInfo",
        "UploadIdComplementInfoRequest terminalInfo:TerminalInfo name sex nation idNo address issueAgency issueDate:int64 expireDate:int64 frontImage backImage scanName frontImgGetMethod backImgGetMethod frontImageCreateTime:int64 backImageCreateTime:int64 merchantId saveMode frontImageScore backImageScore",
        "UploadIdComplementInfoResponse statusInfo:StatusInfo",
        "GetResourceDeliveryRequest terminalInfo:TerminalInfo locationCode sceneCode",
        "GetResourceDeliveryResponse statusInfo:StatusInfo *locationInfo:RlsLocationInfo",
        "RlsLocationInfo locationCode *deliveryInfo:RlsDeliveryInfo",
        "RlsDeliveryInfo deliveryId deliveryName locationCode extendParams resourceTitle resourceContent resourceRedirectUrl resourceImageUrl",
        "SupplementReOpenRequest terminalInfo:TerminalInfo environmentInfo:EnvironmentInfo idFrontImgUrl idBackImgUrl name no sex nation address issueAgency issueDate:int64 expireDate:int64 supplementType sceneId",
        "SupplementReOpenResponse statusInfo:StatusInfo uploadStatus failTip",
        "AuthStepInfo step status",
        "GetUserIntegrationRequest terminalInfo:TerminalInfo session userImageFlag:bool nicknameFlag:bool",
        "GetUserIntegrationResponse statusInfo:StatusInfo userName imageUrl",
        "UploadUserImageRequest terminalInfo:TerminalInfo session imageData:bytes",
        "UploadUserImageResponse statusInfo:StatusInfo imageUrl",
        "ModifyNicknameRequest terminalInfo:TerminalInfo session nickname",
        "ModifyNicknameResponse statusInfo:StatusInfo nickname",
        "CheckCustIdNoRequest terminalInfo:TerminalInfo custIdNo",
        "CheckCustIdNoResponse statusInfo:StatusInfo isValidSuccess:bool",
        "GetCreditAndLimitRequest session terminalInfo:TerminalInfo",
        "GetCreditAndLimitResponse statusInfo:StatusInfo grantingStatus",
        "QueryModifyPhoneNumStatusRequest terminalInfo:TerminalInfo session",
        "QueryModifyPhoneNumStatusResponse statusInfo:StatusInfo status content",
        "IbsPresentInsuranceRequest terminalInfo:TerminalInfo idNo logo5Y agent type bxtype deliveryId checkFlag",
        "IbsPresentInsuranceResponse statusInfo:StatusInfo respCode",
        "LoginRequest terminalInfo:TerminalInfo mobile password loginMode",
        "LoginResponse statusInfo:StatusInfo session maskMobile",
    };

    /**
     * Only these five type words are scalars; any other word after a colon, such as a misspelled
     * "int", is taken as a message name and fails when the file is built.
     */
    private static final Map<String, FieldDescriptorProto.Type> SCALARS = new HashMap<>();
    /**
     * Built in the static block and shared by every lookup in type().
     */
    private static final Descriptors.FileDescriptor FILE;

    static {
        SCALARS.put("string", FieldDescriptorProto.Type.TYPE_STRING);
        SCALARS.put("bool", FieldDescriptorProto.Type.TYPE_BOOL);
        SCALARS.put("int32", FieldDescriptorProto.Type.TYPE_INT32);
        SCALARS.put("int64", FieldDescriptorProto.Type.TYPE_INT64);
        SCALARS.put("bytes", FieldDescriptorProto.Type.TYPE_BYTES);
        FileDescriptorProto.Builder file = FileDescriptorProto.newBuilder().setName("smy_credit.proto")
                .setPackage("obtarel.net").setSyntax("proto3");
        for (String line : MESSAGES) {
            // A double space would give an empty word and so a field with an empty name.
            String[] words = line.split(" ");
            DescriptorProto.Builder message = DescriptorProto.newBuilder().setName(words[0]);
            for (int i = 1; i < words.length; i++) {
                String word = words[i];
                // The leading asterisk is stripped before the name is read, so "*msgList" becomes
                // the repeated string field msgList.
                boolean repeated = word.startsWith("*");
                String[] nameType = word.substring(repeated ? 1 : 0).split(":");
                // A word without a colon, like "session", becomes a string field.
                String type = nameType.length > 1 ? nameType[1] : "string";
                // The field number is the word's index in the line, starting at 1 right after the
                // message name.
                FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder().setName(nameType[0]).setNumber(i)
                        .setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL);
                if (SCALARS.containsKey(type)) {
                    field.setType(SCALARS.get(type));
                } else {
                    // The leading dot makes the name fully qualified in this file's package, so it
                    // can resolve only to messages declared in MESSAGES.
                    field.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(".obtarel.net." + type);
                }
                message.addField(field);
            }
            file.addMessageType(message);
        }
        try {
            // No dependency files are passed, so every referenced type must be defined in this one
            // file; a validation failure becomes an IllegalStateException, which Java reports as
            // an ExceptionInInitializerError on first use of the class.
            FILE = Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ProtoSchema() {
    }

    /** The descriptor of the named message (e.g. "StatusInfo"). */
    public static Descriptor type(String name) {
        // Looks up the short name written at the start of a line; a package-qualified name such as
        // "obtarel.net.StatusInfo" is not found.
        Descriptor type = FILE.findMessageTypeByName(name);
        if (type == null) {
            // Throwing here makes a builder with a misspelled type fail as soon as it is
            // constructed.
            throw new IllegalArgumentException("no message " + name);
        }
        return type;
    }
}
