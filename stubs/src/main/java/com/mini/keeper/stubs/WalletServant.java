package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the wallet's own server (hosts wallet.example, wallet.vendor.example and api.example), with the records of
 * stubs/data/wallet.txt. The router calls (/mz-wallet/router/*) carry their parameters AES-encoded in "sign" (one
 * of the data's keys; an unreadable sign answers 1001): configInfo (ad placements open from today for their
 * days, games, the request interval), fraudPreventionConfigInfo (risk cards, scan findings, app blacklist),
 * share, tabInit, newsColumn (the columns of a display place), newsList (a column's news, a page of
 * NEWS_PAGE from a random start unless it is the first load) and resetPwd of the transaction password (phone, ID
 * card and the last code sent must match). The SMS codes ({@link #sendCode}, for {@link SignInServant}'s
 * sendVerificationCode) are kept until used and printed with the phone number in place of the SMS. The settings
 * service (/webservice/setting/get) answers the asked propertyKeys that the data holds; /tab/get the main tab's
 * pages for the phone's Android version; /index/conf the blocks of a tab type. Pages of stubs/data/pages are served
 * by their path (the service agreement, the H5 tabs), a news item's article (/mz-wallet/news/detail.html?news_id=)
 * is built from its title, source and text, and {@link #image} answers img.wallet.example.
 */
final class WalletServant {
    static final int NEWS_PAGE = 10;

    private final List<String> keys = new ArrayList<>();
    private final List<String[]> records = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /** The pages this server hands out by path (the service agreement), and the picture of img.wallet.example. */
    private final File pages;
    private final File placeholder;

    WalletServant(File data) throws IOException {
        pages = new File(data.getParentFile(), "pages");
        placeholder = new File(data.getParentFile(), "placeholder.png");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 2) {
                continue;
            }
            if (f[0].equals("key")) {
                keys.add(f[1]);
            } else if (f[0].equals("setting")) {
                settings.put(f[1], line.substring(f[0].length() + f[1].length() + 2));
            } else {
                records.add(f);
            }
        }
    }

    synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/webservice/setting/get")) {
            Map<String, String> asked = LocalServer.params(exchange.getRequestURI().getRawQuery());
            Map<String, String> value = new LinkedHashMap<>();
            for (String key : asked.getOrDefault("propertyKeys", "").split(",")) {
                if (settings.containsKey(key)) {
                    value.put(key, settings.get(key));
                }
            }
            reply(exchange, 200, map("code", 200, "value", value));
            return;
        }
        if (path.equals("/tab/get")) {
            int sdk = (int) num(LocalServer.params(exchange.getRequestURI().getRawQuery()).getOrDefault("androidVersion", "0"));
            List<Map<String, Object>> pages = new ArrayList<>();
            for (String[] f : rows("page")) {
                if (sdk >= num(f[3])) {
                    pages.add(map("tag", f[1], "name", f[2]));
                }
            }
            reply(exchange, 200, map("code", 200, "value", gson.toJson(map("itemVoList", pages))));
            return;
        }
        if (path.equals("/index/conf")) {
            String tabType = LocalServer.params(exchange.getRequestURI().getRawQuery()).getOrDefault("tabType", "");
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (String[] f : rows("block")) {
                if (f[1].equals(tabType)) {
                    blocks.add(map("id", num(f[2]), "type", f[3], "name", f[4], "styleType", f[5], "change", true, "data", f[6]));
                }
            }
            reply(exchange, 200, map("code", 200, "value", map("timestamp", System.currentTimeMillis(), "more", false, "blocks", blocks)));
            return;
        }
        if (path.equals("/mz-wallet/news/detail.html")) {
            String id = LocalServer.params(exchange.getRequestURI().getRawQuery()).getOrDefault("news_id", "");
            for (String[] f : rows("news")) {
                if (f[2].equals(id)) {
                    String html = "<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head><meta charset=\"utf-8\"><title>" + f[3]
                            + "</title></head>\n<body>\n<h3>" + f[3] + "</h3>\n<p>" + f[4] + "</p>\n<p>" + f[7] + "</p>\n</body>\n</html>\n";
                    LocalServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        File page = new File(pages, path);
        if (path.endsWith(".html") && !path.contains("..") && page.isFile()) {
            LocalServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            return;
        }
        if (!path.startsWith("/mz-wallet/router/")) {
            reply(exchange, 404, map("code", 404, "message", "没有此服务：" + path));
            return;
        }
        Map<String, String> p = open(LocalServer.params(exchange.getRequestURI().getRawQuery()).get("sign"));
        Map<String, Object> answer;
        if (p == null) {
            answer = status("1001", "参数无法解析");
        } else {
            answer = answer(path.substring("/mz-wallet/router/".length()), p);
        }
        reply(exchange, answer == null ? 404 : 200, answer == null ? status("404", "没有此服务：" + path) : answer);
    }

    private Map<String, Object> answer(String call, Map<String, String> p) {
        switch (call) {
            case "configInfo":
                return ok(map("systemTime", System.currentTimeMillis(), "adConfig", ads(),
                        "gameBanners", games("banner"), "gameRecommends", games("recommend")));
            case "fraudPreventionConfigInfo":
                return ok(map("fraudPreventionConfig", risks(), "checkConfig", checks(), "appBlackList", blackApps()));
            case "share":
                for (String[] f : rows("share")) {
                    return ok(map("title", f[1], "description", f[2], "thumbUrl", f[3], "webpageUrl", f[4]));
                }
                return status("1207", "暂无分享配置");
            case "tabInit":
                return ok(map("requestInterval", 3600, "reportInterval", 3600,
                        "systemTime", System.currentTimeMillis(), "tabList", tabs()));
            case "newsColumn":
                return ok(columns(p.getOrDefault("displayPlace", "")));
            case "newsList":
                return ok(map("newsList", news(p.getOrDefault("subColumnId", ""), !"false".equals(p.get("firstLoading")))));
            case "resetPwd":
                String[] account = account(p.get("phone"));
                if (account == null) {
                    return status("1002", "手机号未注册");
                }
                if (!account[2].equalsIgnoreCase(p.getOrDefault("idCard", ""))) {
                    return status("1003", "身份证号与账户不符");
                }
                if (!takeCode(p.get("phone"), p.get("code"))) {
                    return status("1004", "验证码错误");
                }
                account[3] = p.getOrDefault("pwd", "");
                return status("1000", "密码已重置");
            default:
                return null;
        }
    }

    /** img.wallet.example: one plain placeholder picture for every picture path (game art, news and loan images). */
    void image(HttpExchange exchange) throws IOException {
        LocalServer.send(exchange, 200, "image/png", Files.readAllBytes(placeholder.toPath()));
    }

    /** A fresh code for the phone, kept until it is used. */
    synchronized void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // stands in for the phone's SMS: the person running the program reads the code here
        System.out.println("[sms] " + phone + " 验证码 " + code);
    }

    /** Whether this is the last code sent to the phone; a right code is used up. */
    synchronized boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private List<Map<String, Object>> ads() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("ad")) {
            list.add(map("id", num(f[1]), "adId", num(f[2]), "placementId", num(f[3]), "displayScene", f[4],
                    "startTime", start, "endTime", start + num(f[5]) * 24L * 3600 * 1000, "landingUrl", f[6],
                    "displayTimes", num(f[7]), "requestTimeInterval", num(f[8])));
        }
        return list;
    }

    private List<Map<String, Object>> games(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("game")) {
            if (f[1].equals(kind)) {
                list.add(map("id", num(f[2]), "title", f[3], "subtitle", f[4], "image", map("url", f[5]),
                        "buttonText", f[7], "landingType", 1, "landingUrl", f[6]));
            }
        }
        return list;
    }

    private List<Map<String, Object>> risks() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("risk")) {
            list.add(map("id", num(f[1]), "sort", num(f[2]), "checkType", num(f[3]), "title", f[4],
                    "subtitle", f[5], "buttonText", f[6]));
        }
        return list;
    }

    /** A check's findings: "content:min-max" each, and three weight sets (0..6 findings) by the days since the last scan. */
    private List<Map<String, Object>> checks() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("check")) {
            Map<String, Object> check = map("id", num(f[1]), "projectType", num(f[1]));
            String[] results = f[2].split(",");
            for (int i = 0; i < results.length; i++) {
                String[] cr = results[i].split(":");
                String[] range = cr[1].split("-");
                Map<String, Object> param = map("minValue", num(range[0]), "maxValue", num(range[1]));
                check.put("result" + (i + 1), map("content", cr[0], "paramType1", param, "paramType2", param, "paramType3", param));
            }
            String[] sets = f[3].split(";");
            for (int s = 0; s < sets.length; s++) {
                Map<String, Object> weights = new LinkedHashMap<>();
                String[] w = sets[s].split(",");
                for (int i = 0; i < w.length; i++) {
                    weights.put("countType" + i, num(w[i]));
                }
                check.put("resultCountType" + (s + 1), weights);
            }
            list.add(check);
        }
        return list;
    }

    private List<Map<String, Object>> blackApps() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("black")) {
            list.add(map("appName", f[1], "packageName", f[2]));
        }
        return list;
    }

    private List<Map<String, Object>> tabs() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("tab")) {
            list.add(map("id", num(f[1]), "sort", num(f[2]), "type", num(f[3]), "tabExtraType", f[4], "name", f[5],
                    "landingUrl", f[6], "h5Title", f[7]));
        }
        return list;
    }

    private List<Map<String, Object>> columns(String place) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : rows("column")) {
            if (f[1].equals(place)) {
                list.add(map("id", num(f[2]), "sort", num(f[3]), "name", f[4], "landingType", num(f[5]),
                        "sourceType", num(f[6]), "landingUrl", f[7], "landingParam", f[8]));
            }
        }
        return list;
    }

    /** The first page of a column on a first load, else a page from a random place in it. */
    private List<Map<String, Object>> news(String column, boolean first) {
        List<String[]> all = new ArrayList<>();
        for (String[] f : rows("news")) {
            if (f[1].equals(column)) {
                all.add(f);
            }
        }
        int from = first || all.size() <= NEWS_PAGE ? 0 : random.nextInt(all.size() - NEWS_PAGE + 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : all.subList(from, Math.min(all.size(), from + NEWS_PAGE))) {
            Map<String, String> imgs = new LinkedHashMap<>();
            String[] urls = f[6].isEmpty() ? new String[0] : f[6].split(",");
            for (int i = 0; i < urls.length; i++) {
                imgs.put("img" + (i + 1), urls[i]);
            }
            list.add(map("id", f[2], "title", f[3], "source", f[4], "readCnt", num(f[5]), "smallImgs", gson.toJson(imgs)));
        }
        return list;
    }

    private String[] account(String phone) {
        for (String[] f : rows("account")) {
            if (f[1].equals(phone)) {
                return f;
            }
        }
        return null;
    }

    private List<String[]> rows(String kind) {
        List<String[]> list = new ArrayList<>();
        for (String[] f : records) {
            if (f[0].equals(kind)) {
                list.add(f);
            }
        }
        return list;
    }

    /** The name=value pairs of a sign, or null when no key of the data opens it. */
    Map<String, String> open(String sign) {
        if (sign == null || sign.isEmpty()) {
            return null;
        }
        for (String key : keys) {
            try {
                byte[] raw = key.getBytes(StandardCharsets.UTF_8);
                if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
                    raw = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(raw), 16);
                }
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
                String plain = new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
                if (!plain.startsWith("packageName=")) {
                    continue;
                }
                Map<String, String> p = new HashMap<>();
                for (String pair : plain.split("&")) {
                    int eq = pair.indexOf('=');
                    p.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
                return p;
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = status("1000", "");
        m.put("resp_data", data);
        return m;
    }

    private static Map<String, Object> status(String status, String info) {
        return map("resp_status", status, "resp_info", info);
    }

    static long num(String s) {
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void reply(HttpExchange exchange, int code, Object answer) throws IOException {
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
