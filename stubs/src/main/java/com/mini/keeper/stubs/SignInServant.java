package com.mini.keeper.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

/**
 * Sign-in stand-in (not a rebuilt account service) for the wallet router's sign-in calls
 * (https://wallet.example/mz-wallet/router/...): login (phone with password, or the SMS code that
 * {@link WalletServant} sent), login4meizu (the phone's Flyme account by its token), isPhoneUsed, isMeizuExist and
 * resetPwd of the sign-in password (the phone's last SMS code sets a new one, kept while the server runs),
 * sendVerificationCode (a code for a number an account holds, of any type; a number no account holds gets only the
 * sign-up code, of type 2, or 4 for a Flyme account's phone), and
 * register: type 1 a new account of that number with the code and a password of 6 or more (kept while the server
 * runs), type 3 the Flyme account of mzToken with that number and code, or its own number without one. The
 * parameters come AES-sealed in the "sign" query as the app seals them; the accounts and their
 * passwords are those of stubs/data/accounts.txt. A sign-in answers a
 * session token made from the account; an empty or wrong password, code or token is refused
 * (resp_status other than "1000").
 */
final class SignInServant {
    /** resetPwd's type of the sign-in password (reset with the SMS code); the others go to {@link WalletServant}. */
    private static final String RESET_SIGN_IN = "1";
    /** sendVerificationCode's types of a number that signs up: a new account's, a Flyme account's. */
    private static final String CODE_REGISTER = "2", CODE_BIND = "4";
    /** register's type of a Flyme account; the others sign up a phone number. */
    private static final String REGISTER_FLYME = "3";
    private static final int MIN_PASSWORD = 6;

    private final Accounts accounts;
    /** Opens the router's sealed parameters and keeps the SMS codes it sent. */
    private final WalletServant wallet;

    SignInServant(File accounts, WalletServant wallet) throws IOException {
        this.accounts = new Accounts(accounts);
        this.wallet = wallet;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = wallet.open(LocalServer.params(exchange.getRequestURI().getRawQuery()).get("sign"));
        if (p == null) p = new java.util.HashMap<>();
        if (path.endsWith("/resetPwd") && !RESET_SIGN_IN.equals(p.get("resetPwd"))) {
            wallet.serve(exchange);
            return;
        }
        JsonObject answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isSignUp(Map<String, String> p) {
        return CODE_REGISTER.equals(p.get("type")) || CODE_BIND.equals(p.get("type"));
    }

    private synchronized JsonObject answer(String call, Map<String, String> p) {
        Accounts.Account byPhone = accounts.byPhone(p.getOrDefault("phone", p.getOrDefault("account", "")));
        switch (call) {
            case "isPhoneUsed": {
                JsonObject r = result(null);
                r.addProperty("resp_data", byPhone != null);
                return r;
            }
            case "isMeizuExist": {
                JsonObject r = result(null);
                r.addProperty("resp_data", accounts.byName(p.getOrDefault("mzUserId", "")) != null);
                return r;
            }
            case "login": {
                String pwd = p.getOrDefault("pwd", "");
                String code = p.getOrDefault("useOTP", "");
                if (byPhone == null || (pwd.isEmpty() && code.isEmpty())) {
                    return refuse("请输入密码或验证码");
                }
                boolean ok = pwd.isEmpty() ? wallet.takeCode(byPhone.phone, code) : pwd.equals(byPhone.password);
                return ok ? session(byPhone) : refuse(pwd.isEmpty() ? "验证码错误" : "密码错误");
            }
            case "resetPwd": {
                if (byPhone == null) {
                    return refuse("手机号未注册");
                }
                if (!wallet.takeCode(byPhone.phone, p.get("code"))) {
                    return refuse("验证码错误");
                }
                byPhone.password = p.getOrDefault("pwd", "");
                return result(null);
            }
            case "sendVerificationCode":
                if (byPhone == null && !isSignUp(p)) {
                    return refuse("手机号未注册");
                }
                wallet.sendCode(p.get("phone"));
                return result(null);
            case "register": {
                String phone = p.getOrDefault("phone", "");
                String code = p.getOrDefault("code", "");
                if (REGISTER_FLYME.equals(p.get("type"))) {
                    Accounts.Account flyme = accounts.byToken(p.get("mzToken"));
                    if (flyme == null) {
                        return refuse("账号授权已失效，请重新登录");
                    }
                    if (byPhone != null && byPhone != flyme) {
                        return refuse("手机号已注册");
                    }
                    if (code.isEmpty() ? !phone.equals(flyme.phone) : !wallet.takeCode(phone, code)) {
                        return refuse("验证码错误");
                    }
                    flyme.phone = phone;
                    return session(flyme);
                }
                String pwd = p.getOrDefault("pwd", "");
                if (byPhone != null) {
                    return refuse("手机号已注册");
                }
                if (pwd.length() < MIN_PASSWORD) {
                    return refuse("请输入不少于6位的密码");
                }
                return wallet.takeCode(phone, code) ? session(accounts.add(phone, pwd)) : refuse("验证码错误");
            }
            case "login4meizu": {
                Accounts.Account a = accounts.byToken(p.get("mzToken"));
                return a != null && a.name.equals(p.getOrDefault("account", p.get("mzUserId")))
                        ? session(a) : refuse("账号授权已失效，请重新登录");
            }
            default:
                return null;
        }
    }

    /** The signed-in user: its session token is made from the account, so each account has its own. */
    private static JsonObject session(Accounts.Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", a.name);
        user.addProperty("uid", a.name);
        user.addProperty("nickName", a.name);
        user.addProperty("phone", a.phone);
        user.addProperty("avatar", "");
        user.addProperty("token", sessionToken(a));
        return result(user);
    }

    /**
     * Whether this is the session token a sign-in gave the account of that phone, as the wallet hands it on: the
     * MD5 hex of the token it keeps.
     */
    boolean gave(String phone, String token) {
        Accounts.Account a = accounts.byPhone(phone);
        if (a == null) return false;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sessionToken(a).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(token);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionToken(Accounts.Account a) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((a.name + "|" + a.phone + "|" + a.token).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("resp_status", "1000");
        r.addProperty("resp_info", "");
        if (data != null) r.add("resp_data", data);
        return r;
    }

    private static JsonObject refuse(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resp_status", "1001");
        r.addProperty("resp_info", message);
        return r;
    }
}
