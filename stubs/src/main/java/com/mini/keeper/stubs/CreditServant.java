package com.mini.keeper.stubs;

import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.crypto.Cipher;

import obtarel.net.SMYCommonProto.StatusInfo;
import obtarel.net.SMYGeneralServiceProto.GetCommonDataRequest;
import obtarel.net.SMYGeneralServiceProto.GetCommonDataResponse;
import obtarel.net.SMYGeneralServiceProto.GetRollMessageRequest;
import obtarel.net.SMYGeneralServiceProto.GetRollMessageResponse;
import obtarel.net.SMYIdentityServiceProto.SaveIDInfoRequest;
import obtarel.net.SMYIdentityServiceProto.SaveIDInfoResponse;
import obtarel.net.SMYIdentityServiceProto.UploadImageRequest;
import obtarel.net.SMYIdentityServiceProto.UploadImageResponse;
import obtarel.net.SMYLoginServiceProto.LoginRequest;
import obtarel.net.SMYLoginServiceProto.LoginResponse;
import obtarel.net.SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusRequest;
import obtarel.net.SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusResponse;
import obtarel.net.SMYResourceDeliveryServiceProto.GetResourceDeliveryRequest;
import obtarel.net.SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse;
import obtarel.net.SMYResourceDeliveryServiceProto.RlsDeliveryInfo;
import obtarel.net.SMYResourceDeliveryServiceProto.RlsLocationInfo;
import obtarel.net.SMYUserIntegrationServiceProto.GetUserIntegrationRequest;
import obtarel.net.SMYUserIntegrationServiceProto.GetUserIntegrationResponse;
import obtarel.net.SMYUserIntegrationServiceProto.ModifyNicknameRequest;
import obtarel.net.SMYUserIntegrationServiceProto.ModifyNicknameResponse;
import obtarel.net.SMYUserIntegrationServiceProto.UploadUserImageRequest;
import obtarel.net.SMYUserIntegrationServiceProto.UploadUserImageResponse;
import obtarel.net.SMYUserServiceProto.CheckCustIdNoRequest;
import obtarel.net.SMYUserServiceProto.CheckCustIdNoResponse;
import obtarel.net.SMYUserV2ServiceProto.GetCreditAndLimitRequest;
import obtarel.net.SMYUserV2ServiceProto.GetCreditAndLimitResponse;

/**
 * Stands in for the credit app's server (protobuf messages POSTed to /credit/&lt;service path&gt;), on
 * LocalServer's HTTP port. Users, roll messages, delivered resources and common data come from
 * stubs/data/credit.txt, its RSA key from stubs/data/credit_rsa_private.txt (ID numbers and names come sealed with
 * the public half, which the manifest gives the app); nicknames and avatars that clients save are kept while the server runs. Services that
 * need a login answer 1001 without a known session (from the message, else the X-Session header); unknown paths answer 404.
 * A sign-in (/user/login) answers the session of the account with that mobile: with its password, or, in the
 * partner's AUTO mode, with the session token the wallet's sign-in ({@link SignInServant}) gave that mobile (an
 * unknown mobile then opens an account); anything else is refused.
 */
final class CreditServant {
    static final String OK = "0000";

    private final Map<String, String[]> users = new HashMap<>();
    private final List<String> roll = new ArrayList<>();
    private final List<String[]> deliveries = new ArrayList<>();
    private final Map<String, String> common = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** The session the client sent in its X-Session header, for messages that carry none. */
    private String headerSession;

    private final PrivateKey key;
    /** Whether the wallet's sign-in gave this mobile that token. */
    private final BiPredicate<String, String> walletSignedIn;

    CreditServant(File data, File privateKey, BiPredicate<String, String> walletSignedIn) throws IOException {
        this.walletSignedIn = walletSignedIn;
        try {
            byte[] der = Base64.getDecoder().decode(new String(Files.readAllBytes(privateKey.toPath()), StandardCharsets.US_ASCII).trim());
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("user|")) {
                users.put(f[1], new String[]{f[2], f[3], f[4], f[5], "", f[6]});
            } else if (line.startsWith("roll|")) {
                roll.add(f[1]);
            } else if (line.startsWith("delivery|")) {
                deliveries.add(f);
            } else if (line.startsWith("common|")) {
                common.put(f[1], f[2]);
            }
        }
    }

    synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/credit".length());
        byte[] reply;
        int code = 200;
        try {
            headerSession = exchange.getRequestHeaders().getFirst("X-Session");
            reply = answer(path, LocalServer.readAll(exchange.getRequestBody()));
            if (reply == null) {
                code = 404;
                reply = ("no service " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            code = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static StatusInfo status(String code, String message) {
        return StatusInfo.newBuilder().setCode(code).setMessage(message).build();
    }

    private static StatusInfo ok() {
        return status(OK, "");
    }

    private static StatusInfo notLoggedIn() {
        return status("1001", "请先登录");
    }

    private byte[] answer(String path, byte[] body) throws IOException {
        switch (path) {
            case "/general/getRollMessage": {
                GetRollMessageRequest req = GetRollMessageRequest.newBuilder().mergeFrom(body).build();
                GetRollMessageResponse.Builder rsp = GetRollMessageResponse.newBuilder().setStatusInfo(ok());
                for (int i = 0; i < roll.size() && i < req.getCounter(); i++) {
                    rsp.addMsgList(roll.get(i));
                }
                return rsp.build().toByteArray();
            }
            case "/user/login": {
                LoginRequest req = LoginRequest.newBuilder().mergeFrom(body).build();
                String mobile = req.getMobile();
                boolean auto = "AUTO".equals(req.getLoginMode());
                // a password comes sealed with the server's key (Base64 of RSA/PKCS#1), the wallet's token as it is
                String password = auto ? req.getPassword() : reveal("e_secue_r_1_" + req.getPassword());
                String session = null;
                for (Map.Entry<String, String[]> user : users.entrySet()) {
                    if (user.getValue()[1].equals(mobile)) {
                        session = user.getKey();
                    }
                }
                if (mobile.isEmpty() || password.isEmpty() || (auto ? !walletSignedIn.test(mobile, password)
                        : session == null || !users.get(session)[5].equals(password))) {
                    return LoginResponse.newBuilder().setStatusInfo(status("1002", "账号或密码错误")).build().toByteArray();
                }
                if (session == null) {
                    session = "s-" + mobile;
                    users.put(session, new String[]{"", mobile, "INIT", "", "", ""});
                }
                String mask = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
                return LoginResponse.newBuilder().setStatusInfo(ok()).setSession(session).setMaskMobile(mask).build().toByteArray();
            }
            case "/general/getCommonData": {
                GetCommonDataRequest req = GetCommonDataRequest.newBuilder().mergeFrom(body).build();
                String data = common.get(req.getType());
                return (data == null
                        ? GetCommonDataResponse.newBuilder().setStatusInfo(status("2001", "无此配置"))
                        : GetCommonDataResponse.newBuilder().setStatusInfo(ok()).setResultData(data)).build().toByteArray();
            }
            case "/resource/getResourceDelivery": {
                GetResourceDeliveryRequest req = GetResourceDeliveryRequest.newBuilder().mergeFrom(body).build();
                Map<String, RlsLocationInfo.Builder> locations = new HashMap<>();
                GetResourceDeliveryResponse.Builder rsp = GetResourceDeliveryResponse.newBuilder().setStatusInfo(ok());
                for (String[] d : deliveries) {
                    if (!req.getLocationCode().isEmpty() && !req.getLocationCode().equals(d[1])) {
                        continue;
                    }
                    RlsLocationInfo.Builder location = locations.get(d[1]);
                    if (location == null) {
                        location = RlsLocationInfo.newBuilder().setLocationCode(d[1]);
                        locations.put(d[1], location);
                    }
                    location.addDeliveryInfo(RlsDeliveryInfo.newBuilder().setLocationCode(d[1]).setDeliveryId(d[2])
                            .setDeliveryName(d[3]).setResourceTitle(d[3]).setResourceContent(d[4])
                            .setResourceRedirectUrl(d[5]).setExtendParams(d[6]).build());
                }
                for (RlsLocationInfo.Builder location : locations.values()) {
                    rsp.addLocationInfo(location.build());
                }
                return rsp.build().toByteArray();
            }
            case "/userIntegration/getUserIntegration": {
                GetUserIntegrationRequest req = GetUserIntegrationRequest.newBuilder().mergeFrom(body).build();
                String[] user = users.get(who(req.getSession()));
                if (user == null) {
                    return GetUserIntegrationResponse.newBuilder().setStatusInfo(notLoggedIn()).build().toByteArray();
                }
                GetUserIntegrationResponse.Builder rsp = GetUserIntegrationResponse.newBuilder().setStatusInfo(ok());
                if (req.getNicknameFlag()) {
                    rsp.setUserName(user[0].isEmpty() ? "用户" + user[1].substring(user[1].length() - 4) : user[0]);
                }
                if (req.getUserImageFlag()) {
                    rsp.setImageUrl(user[4]);
                }
                return rsp.build().toByteArray();
            }
            case "/userIntegration/modifyNickname": {
                ModifyNicknameRequest req = ModifyNicknameRequest.newBuilder().mergeFrom(body).build();
                String[] user = users.get(who(req.getSession()));
                String nickname = req.getNickname().trim();
                if (user == null) {
                    return ModifyNicknameResponse.newBuilder().setStatusInfo(notLoggedIn()).build().toByteArray();
                }
                if (nickname.isEmpty() || nickname.length() > 16) {
                    return ModifyNicknameResponse.newBuilder().setStatusInfo(status("3001", "昵称需为1-16个字")).build().toByteArray();
                }
                user[0] = nickname;
                return ModifyNicknameResponse.newBuilder().setStatusInfo(ok()).setNickname(nickname).build().toByteArray();
            }
            case "/userIntegration/uploadUserImage": {
                UploadUserImageRequest req = UploadUserImageRequest.newBuilder().mergeFrom(body).build();
                String[] user = users.get(who(req.getSession()));
                if (user == null) {
                    return UploadUserImageResponse.newBuilder().setStatusInfo(notLoggedIn()).build().toByteArray();
                }
                user[4] = store(req.getImageData());
                return UploadUserImageResponse.newBuilder().setStatusInfo(ok()).setImageUrl(user[4]).build().toByteArray();
            }
            case "/identity/uploadImage": {
                UploadImageRequest req = UploadImageRequest.newBuilder().mergeFrom(body).build();
                if (!users.containsKey(who(req.getSession()))) {
                    return UploadImageResponse.newBuilder().setStatusInfo(notLoggedIn()).build().toByteArray();
                }
                if (req.getImageDataCount() == 0) {
                    return UploadImageResponse.newBuilder().setStatusInfo(status("3002", "没有图片")).build().toByteArray();
                }
                UploadImageResponse.Builder rsp = UploadImageResponse.newBuilder().setStatusInfo(ok());
                for (ByteString image : req.getImageDataList()) {
                    rsp.addImageURL(store(image));
                }
                return rsp.build().toByteArray();
            }
            case "/user/checkCustIdNo": {
                CheckCustIdNoRequest req = CheckCustIdNoRequest.newBuilder().mergeFrom(body).build();
                return CheckCustIdNoResponse.newBuilder().setStatusInfo(ok()).setIsValidSuccess(validIdNo(reveal(req.getCustIdNo())))
                        .build().toByteArray();
            }
            case "/identity/saveIdInfo": {
                SaveIDInfoRequest req = SaveIDInfoRequest.newBuilder().mergeFrom(body).build();
                if (!users.containsKey(who(req.getSession()))) {
                    return SaveIDInfoResponse.newBuilder().setStatusInfo(notLoggedIn()).build().toByteArray();
                }
                if (reveal(req.getName()).isEmpty() || !validIdNo(reveal(req.getNo())) || req.getFrontImage().isEmpty() || req.getBackImage().isEmpty()) {
                    return SaveIDInfoResponse.newBuilder().setStatusInfo(status("3003", "身份信息不完整")).build().toByteArray();
                }
                return SaveIDInfoResponse.newBuilder().setStatusInfo(ok()).setRespCode("0").build().toByteArray();
            }
            case "/v2/user/getCreditAndLimit": {
                GetCreditAndLimitRequest req = GetCreditAndLimitRequest.newBuilder().mergeFrom(body).build();
                String[] user = users.get(who(req.getSession()));
                return (user == null ? GetCreditAndLimitResponse.newBuilder().setStatusInfo(notLoggedIn())
                        : GetCreditAndLimitResponse.newBuilder().setStatusInfo(ok()).setGrantingStatus(user[2])).build().toByteArray();
            }
            case "/modifyPhoneNum/queryStatus": {
                QueryModifyPhoneNumStatusRequest req = QueryModifyPhoneNumStatusRequest.newBuilder().mergeFrom(body).build();
                String[] user = users.get(who(req.getSession()));
                return (user == null ? QueryModifyPhoneNumStatusResponse.newBuilder().setStatusInfo(notLoggedIn())
                        : QueryModifyPhoneNumStatusResponse.newBuilder().setStatusInfo(ok()).setStatus(user[3])
                        .setContent("手机号修改申请处理中")).build().toByteArray();
            }
            default:
                return null;
        }
    }

    private String who(String session) {
        return session.isEmpty() && headerSession != null ? headerSession : session;
    }

    /** A field the client sealed with the server's public key ("e_secue_r_1_" + Base64 of RSA/PKCS#1), opened. */
    private String reveal(String field) {
        String prefix = "e_secue_r_1_";
        if (!field.startsWith(prefix)) {
            return field;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(field.substring(prefix.length()))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** Keeps an uploaded image and names it by its SHA-1. */
    private String store(ByteString image) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(image.toByteArray())) {
                name.append(String.format("%02x", b));
            }
            images.put(name.toString(), image.toByteArray());
            return LocalServer.HTTP_ADDRESS + "/credit/img/" + name + ".jpg";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An 18-character resident ID number with a valid check character (GB 11643). */
    static boolean validIdNo(String no) {
        if (no == null || !no.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }

}
