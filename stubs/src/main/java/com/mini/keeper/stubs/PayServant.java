package com.mini.keeper.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meizu.cloud.common.util.MD5Util;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Payment stand-in (not a rebuilt pay service) for the pay server (wallet-pay.example/oauth/paypwd/ and
 * pay.example/oauth/paypwd/): create_validator_request makes the order of the H5 page's trade for the account that asks (its
 * trade_id, password check on when the account has a pay password, fingerprint off), so the password window opens;
 * commit_validate (the window sends the MD5 of the MD5 of the digits) answers a wrong pay password with
 * the tries left (code 210001) and every other payment unpaid: no validator_token is ever handed
 * out. The pay settings: get_status (1 when the account has a pay password), to_set (type 3 and a ticket for the
 * pay-password page, for an account without one), to_modify (a ticket, for an account with one). The page
 * (wallet-res.example/resources/jr/paypwd/index.html, stubs/data/pages/paypwd.html) posts the ticket with the new
 * password, and for a change the old one, to submit: a wrong old one is refused. The pay passwords start as
 * stubs/data/accounts.txt gives them and are kept while the server runs. Parameters come sealed as the app seals them
 * (RSARC4Coder with the pay-password keys: the server's side of the keys that this process made), with the account's
 * token beside them; an empty or wrong token, or a user that is not the token's, is refused (code 401).
 */
final class PayServant {

    private static final int TRIES = 5;

    private final Accounts accounts;
    private final File page;
    /** trade id -> the account that made the order */
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, Integer> wrongTries = new HashMap<>();
    /** account name -> its pay password (empty: none) */
    private final Map<String, String> payPasswords = new HashMap<>();
    /** ticket of the pay-password page -> the account it was given to */
    private final Map<String, String> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PayServant(File accounts, File page) throws IOException {
        this.accounts = new Accounts(accounts);
        this.page = page;
        for (Accounts.Account a : this.accounts.all()) {
            payPasswords.put(a.name, a.payPassword);
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = LocalServer.params(new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getPath().startsWith("/resources/jr/paypwd/")) {
            servePage(exchange, form);
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            RSARC4Coder.KeySet keys = RSARC4Coder.serverSide(true);
            Map<String, String> p = LocalServer.params(keys.open(form.get("value")));
            Accounts.Account account = accounts.byToken(form.get("access_token"));
            if (account == null || !account.name.equals(p.get("user_id"))) {
                answer.addProperty("code", 401);
                answer.addProperty("message", "登录已失效，请重新登录");
            } else {
                String path = exchange.getRequestURI().getPath();
                synchronized (this) {
                    answer(path.substring(path.lastIndexOf('/') + 1), account, p, answer, keys);
                }
            }
        } catch (Exception e) {
            answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("message", "请求无法解析：" + e.getMessage());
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
                answer.addProperty("message", "缺少订单");
                return;
            }
            String tradeId = "T" + hex(account.name + "|" + trade).substring(0, 24);
            orders.put(tradeId, account.name);
            JsonObject order = new JsonObject();
            order.addProperty("trade_id", tradeId);
            order.addProperty("is_pwd_check_support", !payPasswords.get(account.name).isEmpty());
            order.addProperty("is_fingerprint_pwd_support", false);
            answer.addProperty("code", 200);
            answer.addProperty("message", "");
            answer.addProperty("value", keys.seal(order.toString()));
        } else if ("commit_validate".equals(call)) {
            String tradeId = p.getOrDefault("trade_id", "");
            if (!account.name.equals(orders.get(tradeId))) {
                answer.addProperty("code", 404);
                answer.addProperty("message", "订单不存在");
                return;
            }
            JsonObject data = new JsonParser().parse(p.getOrDefault("pay_pwd_data", "{}")).getAsJsonObject();
            String pwd = data.has("pwd_data") && data.getAsJsonObject("pwd_data").has("pay_pwd")
                    ? data.getAsJsonObject("pwd_data").get("pay_pwd").getAsString() : "";
            if ("pay_pwd".equals(data.has("pwd_type") ? data.get("pwd_type").getAsString() : "")
                    && !pwd.equals(MD5Util.MD5Encode(MD5Util.MD5Encode(payPasswords.get(account.name))))) {
                int wrong = wrongTries.merge(account.name, 1, Integer::sum);
                JsonObject left = new JsonObject();
                left.addProperty("remain_times", Math.max(0, TRIES - wrong));
                left.addProperty("lock_time", 0);
                answer.addProperty("code", 210001);
                answer.addProperty("message", "支付密码错误");
                answer.addProperty("value", left.toString());
                return;
            }
            wrongTries.remove(account.name);
            answer.addProperty("code", 300);
            answer.addProperty("message", "未支付：此处不收款");
        } else if ("get_status".equals(call)) {
            answer.addProperty("code", 200);
            answer.addProperty("value", keys.seal("{\"status\":" + (payPasswords.get(account.name).isEmpty() ? 0 : 1) + "}"));
        } else if ("to_set".equals(call) || "to_modify".equals(call)) {
            boolean set = !payPasswords.get(account.name).isEmpty();
            if (set != "to_modify".equals(call)) {
                answer.addProperty("code", 400);
                answer.addProperty("message", set ? "支付密码已设置，请修改" : "尚未设置支付密码");
                return;
            }
            String ticket = new BigInteger(96, random).toString(16);
            tickets.put(ticket, account.name);
            JsonObject value = new JsonObject();
            if (set) {
                value.addProperty("token", ticket);
                value.addProperty("detail", account.phone.replaceFirst("(\\d{3})\\d{4}", "$1****"));
            } else {
                value.addProperty("type", account.phone.isEmpty() ? 1 : 3);
                value.addProperty("detail", "{\"ticket\":\"" + ticket + "\"}");
            }
            answer.addProperty("code", 200);
            answer.addProperty("value", keys.seal(value.toString()));
        } else {
            answer.addProperty("code", 404);
            answer.addProperty("message", "没有此服务：" + call);
        }
    }

    /** The pay-password page, and its form: the ticket, the new password and, for a change, the old one. */
    private synchronized void servePage(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/index.html")) {
            LocalServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            return;
        }
        String name = tickets.get(form.getOrDefault("ticket", ""));
        String pwd = form.getOrDefault("new_pwd", "");
        String result;
        if (name == null) {
            result = "页面已失效，请重新进入";
        } else if (!payPasswords.get(name).isEmpty() && !payPasswords.get(name).equals(form.get("old_pwd"))) {
            result = "原支付密码错误";
        } else if (!pwd.matches("\\d{6}")) {
            result = "支付密码须为6位数字";
        } else {
            tickets.remove(form.get("ticket"));
            result = payPasswords.put(name, pwd).isEmpty() ? "支付密码已设置" : "支付密码已修改";
        }
        LocalServer.send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<title>支付密码</title></head><body><p>" + result + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
