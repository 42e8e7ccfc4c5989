package com.mini.keeper.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meizu.cloud.common.util.MD5Util;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Payment stand-in (not a rebuilt pay service) for the pay server (wallet-pay.example/oauth/paypwd/):
 * create_validator_request makes the order of the H5 page's trade for the account that asks (its
 * trade_id, password check on when stubs/data/accounts.txt gives the account a pay password,
 * fingerprint off), so the password window opens; commit_validate (the window sends the MD5 of the MD5 of
 * the digits) answers a wrong pay password with
 * the tries left (code 210001) and every other payment unpaid: no validator_token is ever handed
 * out. Parameters come sealed as the app seals them (RSARC4Coder with the pay-password keys: the
 * server's side of the keys that this process made), with the account's token beside them; an
 * empty or wrong token, or a user that is not the token's, is refused (code 401).
 */
final class PayServant {

    private static final int TRIES = 5;

    private final Accounts accounts;
    /** trade id -> the account that made the order */
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, Integer> wrongTries = new HashMap<>();

    PayServant(File accounts) throws IOException {
        this.accounts = new Accounts(accounts);
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = LocalServer.params(new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        try {
            RSARC4Coder.KeySet keys = RSARC4Coder.serverSide(true);
            Map<String, String> p = LocalServer.params(keys.open(form.get("value")));
            Accounts.Account account = accounts.byToken(form.get("access_token"));
            if (account == null || !account.name.equals(p.get("user_id"))) {
                answer.addProperty("code", 401);
                answer.addProperty("message", "the token is not valid");
            } else {
                String path = exchange.getRequestURI().getPath();
                synchronized (this) {
                    answer(path.substring(path.lastIndexOf('/') + 1), account, p, answer, keys);
                }
            }
        } catch (Exception e) {
            answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("message", "not a sealed request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String call, Accounts.Account account, Map<String, String> p, JsonObject answer,
                        RSARC4Coder.KeySet keys) throws Exception {
        if ("create_validator_request".equals(call)) {
            String trade = p.getOrDefault("req_data", "");
            if (trade.isEmpty()) {
                answer.addProperty("code", 400);
                answer.addProperty("message", "no trade");
                return;
            }
            String tradeId = "T" + hex(account.name + "|" + trade).substring(0, 24);
            orders.put(tradeId, account.name);
            JsonObject order = new JsonObject();
            order.addProperty("trade_id", tradeId);
            order.addProperty("is_pwd_check_support", !account.payPassword.isEmpty());
            order.addProperty("is_fingerprint_pwd_support", false);
            answer.addProperty("code", 200);
            answer.addProperty("message", "");
            answer.addProperty("value", keys.seal(order.toString()));
        } else if ("commit_validate".equals(call)) {
            String tradeId = p.getOrDefault("trade_id", "");
            if (!account.name.equals(orders.get(tradeId))) {
                answer.addProperty("code", 404);
                answer.addProperty("message", "no such order");
                return;
            }
            JsonObject data = new JsonParser().parse(p.getOrDefault("pay_pwd_data", "{}")).getAsJsonObject();
            String pwd = data.has("pwd_data") && data.getAsJsonObject("pwd_data").has("pay_pwd")
                    ? data.getAsJsonObject("pwd_data").get("pay_pwd").getAsString() : "";
            if ("pay_pwd".equals(data.has("pwd_type") ? data.get("pwd_type").getAsString() : "")
                    && !pwd.equals(MD5Util.MD5Encode(MD5Util.MD5Encode(account.payPassword)))) {
                int wrong = wrongTries.merge(account.name, 1, Integer::sum);
                JsonObject left = new JsonObject();
                left.addProperty("remain_times", Math.max(0, TRIES - wrong));
                left.addProperty("lock_time", 0);
                answer.addProperty("code", 210001);
                answer.addProperty("message", "wrong pay password");
                answer.addProperty("value", left.toString());
                return;
            }
            wrongTries.remove(account.name);
            answer.addProperty("code", 300);
            answer.addProperty("message", "Not paid: payments are not taken here");
        } else {
            answer.addProperty("code", 404);
            answer.addProperty("message", "unknown call " + call);
        }
    }

    private static String hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
