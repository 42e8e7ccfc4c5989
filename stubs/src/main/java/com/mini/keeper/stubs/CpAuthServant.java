package com.mini.keeper.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Sign-in stand-in (not a rebuilt account service) for the account server of the CP authorisation
 * (com.meizu.sdk.auth.CPAuthHandler posts the page's authorize link with the Flyme token to
 * /auto/authorize2 on open-api.flyme.cn): for the account whose token stubs/data/accounts.txt lists
 * it answers the page's redirect_uri with an auth code made from the account and the client, and the
 * page's state; an empty or unknown token is refused (code 401), a link without client or redirect
 * with code 400.
 */
final class CpAuthServant {

    private final Accounts accounts;

    CpAuthServant(File accounts) throws IOException {
        this.accounts = new Accounts(accounts);
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = LocalServer.params(new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Accounts.Account account = accounts.byToken(p.get("api_access_token"));
        String client = p.get("client_id");
        String redirect = p.get("redirect_uri");
        JsonObject answer = new JsonObject();
        if (!exchange.getRequestURI().getPath().equals("/auto/authorize2")) {
            answer.addProperty("code", 404);
            answer.addProperty("message", "没有此服务");
        } else if (account == null) {
            answer.addProperty("code", 401);
            answer.addProperty("message", "账号授权已失效，请重新登录");
        } else if (client == null || redirect == null) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "缺少 client_id 或 redirect_uri");
        } else {
            String target = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + authCode(account, client)
                    + (p.containsKey("state") ? "&state=" + p.get("state") : "");
            JsonObject value = new JsonObject();
            value.addProperty("redirectUri", URLEncoder.encode(target, "UTF-8"));
            answer.addProperty("code", 200);
            answer.addProperty("message", "");
            answer.add("value", value);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The account an auth code was made for, for the client; null for a code it did not hand out. */
    Accounts.Account accountOf(String code, String client) {
        for (Accounts.Account a : accounts.all()) {
            if (authCode(a, client).equals(code)) return a;
        }
        return null;
    }

    /** One code per account and client. */
    static String authCode(Accounts.Account account, String client) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] d = MessageDigest.getInstance("SHA-256").digest((account.name + "|" + client + "|" + account.token)
                    .getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 10; i++) sb.append(String.format("%02x", d[i] & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
