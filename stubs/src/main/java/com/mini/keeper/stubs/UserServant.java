package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stands in for the stock user server (user.example, sdk/user/internal/UserHttpRequestBuilder; a sign-in
 * service, not rebuilt), for the calls that the user provider's user_login makes:
 * <ul>
 * <li>/login: the form's "param" (DES JSON of username, MD5 password, xua) signed by "sign" (its MD5). The
 * username is an account's name or phone of stubs/data/accounts.txt, its password that account's; the reply
 * is "param=DES(JSON)&amp;sign=MD5" as UserResponseParser reads it: the stock account of that account's
 * Flyme token (as {@link StockAccountServant} gives it: uid, cid, hqrights, rights), or err_code 3051 for
 * an unknown account and 3011 for a wrong or empty password.</li>
 * <li>/user/info: the profile (JSON) of the stock account whose uid asks; 404 for another.</li>
 * </ul>
 */
final class UserServant {

    /** The key UserSessionManager's DesCipher holds. */
    private static final String DES_KEY = "KEY_HERE";

    private final Accounts accounts;

    UserServant(File accounts) throws IOException {
        this.accounts = new Accounts(accounts);
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // the client writes its form fields as they are, not URL-encoded (Base64's '+' stays)
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                form.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        String body = null;
        if (path.equals("/login")) {
            body = login(form.get("param"), form.get("sign"));
        } else if (path.equals("/user/info")) {
            body = profile(form.get("uid"));
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(String param, String sign) throws IOException {
        if (param == null || !md5(param).equals(sign)) {
            return null;
        }
        Map<String, String> fields = new Gson().fromJson(des(Cipher.DECRYPT_MODE, param),
                new TypeToken<Map<String, String>>() { }.getType());
        String name = fields.get("username");
        Accounts.Account account = accounts.byName(name) != null ? accounts.byName(name) : accounts.byPhone(name);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (account == null || name == null || name.isEmpty()) {
            reply.put("err_code", 3051);
            reply.put("err_msg", "账号不存在");
        } else if (account.password.isEmpty() || !md5(account.password).equals(fields.get("password"))) {
            reply.put("err_code", 3011);
            reply.put("err_msg", "密码错误");
        } else {
            Map<String, Object> stock = StockAccountServant.account(account);
            for (String key : new String[] {"uid", "cid", "hqrights"}) {
                reply.put(key, stock.get(key));
            }
            reply.put("rights", new Gson().fromJson((String) stock.get("rights"), List.class));
        }
        String encrypted = des(Cipher.ENCRYPT_MODE, new Gson().toJson(reply));
        return "param=" + encrypted + "&sign=" + md5(encrypted);
    }

    private String profile(String uid) throws IOException {
        for (Accounts.Account account : accounts.all()) {
            Map<String, Object> stock = StockAccountServant.account(account);
            if (!account.token.isEmpty() && stock.get("uid").equals(uid)) {
                Map<String, String> info = new LinkedHashMap<>();
                info.put("Userid", (String) stock.get("cid"));
                info.put("Name", account.name);
                info.put("UserName", account.name);
                info.put("Phone", account.phone);
                return new Gson().toJson(info);
            }
        }
        return null;
    }

    /** DES/ECB/PKCS5 with the client's key; cipher text as Base64. */
    private static String des(int mode, String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    private static String md5(String s) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
