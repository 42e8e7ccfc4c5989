package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the stock account's sign-in (a sign-in service, not rebuilt), on the code's own hosts:
 * <ul>
 * <li>the stock SDK's account server (advisor.example, third/url/UrlConfig): /register/oauth/authorize gives the
 * Flyme authorize link, AES-encrypted as CryptoUtils.aesDecrypt reads it; /register/login?code= gives the account
 * of that code (uid, cid, nickname, open id) with the rights that stubs/data/accounts.txt gives its Flyme account,
 * each until the end date given there (a year by default), or iRet 1 for a code it did not hand out. Its other
 * paths go to the adviser servant (pay credentials, pages).</li>
 * </ul>
 * The codes are those that the Flyme account's authorize step ({@link CpAuthServant}, open-api.flyme.cn
 * /auto/authorize2) hands out for the stock SDK's client; the account is the Flyme token's: the same token
 * always gives the same stock account.
 */
final class StockAccountServant {

    /** The key CryptoUtils decrypts the authorize reply with. */
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final String REDIRECT = "https://advisor.example/register/callback";

    /** The client id of the authorize link. */
    private static final String CLIENT = "upstock";

    private final HttpHandler adviser;
    private final CpAuthServant flyme;
    private final SecureRandom random = new SecureRandom();

    StockAccountServant(HttpHandler adviser, CpAuthServant flyme) {
        this.adviser = adviser;
        this.flyme = flyme;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/register/oauth/authorize")) {
            String link = "https://open-api.flyme.cn/oauth/authorize?client_id=" + CLIENT + "&scope=cp_trust&response_type=code"
                    + "&redirect_uri=" + REDIRECT + "&state=" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            body = hex(aes(link.getBytes(StandardCharsets.UTF_8)));
        } else if (path.equals("/register/login")) {
            Accounts.Account flymeAccount = flyme.accountOf(LocalServer.params(exchange.getRequestURI().getRawQuery()).get("code"), CLIENT);
            body = new Gson().toJson(account(flymeAccount));
        } else {
            adviser.handle(exchange);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", path.startsWith("/register/oauth") ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The stock account of the Flyme account a code was handed out for, with that account's rights. */
    static Map<String, Object> account(Accounts.Account flymeAccount) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (flymeAccount == null) {
            reply.put("iRet", 1);
            reply.put("message", "登录码无效");
            return reply;
        }
        String id = sha256(flymeAccount.token);
        long number = Long.parseLong(id.substring(0, 12), 16) % 100000000L;
        reply.put("iRet", 0);
        reply.put("message", "");
        reply.put("uid", "up" + id.substring(0, 12));
        reply.put("cid", String.valueOf(number));
        reply.put("rd", "股友" + number % 10000);
        reply.put("openid", id.substring(12, 28));
        reply.put("channelId", "meizu");
        reply.put("hqrights", id.substring(28, 44));
        reply.put("rights", new Gson().toJson(rights(flymeAccount)));
        return reply;
    }

    /**
     * The stock account's rights (mid, end_date): those its Flyme account holds, each as accounts.txt gives it: "mid"
     * is held for a year from now, "mid:yyyy-MM-dd" until that day, "mid:N" until N days from today (N < 0: ended).
     */
    static List<Map<String, String>> rights(Accounts.Account flymeAccount) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, String>> rights = new ArrayList<>();
        for (String held : flymeAccount.rights.isEmpty() ? new String[0] : flymeAccount.rights.split(",")) {
            String[] f = held.split(":");
            String end = f.length > 1 ? f[1] : "365";
            if (end.matches("-?\\d+")) {
                end = day.format(new Date(System.currentTimeMillis() + Long.parseLong(end) * 86400000L));
            }
            Map<String, String> right = new LinkedHashMap<>();
            right.put("mid", f[0]);
            right.put("end_date", end);
            rights.add(right);
        }
        return rights;
    }

    /** AES/ECB over the text padded with zeros to whole blocks, as the client decrypts it. */
    private static byte[] aes(byte[] text) throws IOException {
        try {
            byte[] padded = new byte[(text.length + 15) / 16 * 16];
            System.arraycopy(text, 0, padded, 0, text.length);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return cipher.doFinal(padded);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String sha256(String s) throws IOException {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
