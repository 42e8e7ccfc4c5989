package com.mini.keeper.stubs;

import com.sun.net.httpserver.HttpExchange;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the investment-adviser web server (paths under /adviser/ of {@link LocalServer}, or on its own
 * host advisor.example through {@link StockAccountServant}): the pay
 * credential of an order (/adviser/pay/generate, what PayService asks before handing the order to Alipay or
 * WeChat; the payment itself never completes here, the payment SDK stand-ins answer unpaid or not installed),
 * the result page a finished payment is sent to (/pay/result?order_no=: that order is unpaid, as every order here),
 * and the pages and documents of stubs/data/adviser (the PDF viewer downloads from there).
 */
final class AdviserServant {

    private final File dir;

    AdviserServant(File dir) {
        this.dir = dir;
    }

    void serve(HttpExchange exchange) throws IOException {
        // under /adviser/ of this server, or at the root of the adviser's own host
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(adviser/)?", "");
        int code = 200;
        String type;
        byte[] body;
        if (path.equals("pay/generate")) {
            type = "application/json";
            body = new Gson().toJson(credential(LocalServer.params(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("pay/result")) {
            type = "text/html; charset=utf-8";
            body = resultPage(LocalServer.params(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(dir, path);
            if (path.contains("..") || !file.isFile()) {
                code = 404;
                type = "text/plain";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An order's result page. */
    private static String resultPage(Map<String, String> q) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>支付结果</h3><p>订单 " + q.get("order_no") + "：未支付</p></body></html>";
    }

    /** code 0 with what the order's channel (ALI or WX) needs, or code 1 with a message when the order is incomplete. */
    private static Map<String, String> credential(Map<String, String> q) throws IOException {
        Map<String, String> reply = new LinkedHashMap<>();
        String orderNo = q.get("order_no");
        String channel = q.get("pay_channel");
        if (orderNo == null || orderNo.isEmpty() || q.get("fee") == null) {
            reply.put("code", "1");
            reply.put("msg", "order_no and fee are required");
        } else if ("ALI".equals(channel)) {
            reply.put("code", "0");
            reply.put("order_info", "out_trade_no=" + orderNo + "&total_amount=" + q.get("fee") + "&subject=" + q.get("prdt_desc"));
        } else if ("WX".equals(channel)) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayId = "wx" + orderNo;
            reply.put("code", "0");
            reply.put("appid", "wxlocal");
            reply.put("noncestr", Long.toHexString(orderNo.hashCode()));
            reply.put("package", "Sign=WXPay");
            reply.put("partnerid", "local");
            reply.put("prepayid", prepayId);
            reply.put("timestamp", timestamp);
            reply.put("sign", md5(prepayId + timestamp));
        } else {
            reply.put("code", "1");
            reply.put("msg", "unknown pay_channel " + channel);
        }
        return reply;
    }

    private static String md5(String s) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
