package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mini.keeper.stubs.WalletServant.map;
import static com.mini.keeper.stubs.WalletServant.reply;

/**
 * Stands in for the wallet's finance servers (hosts loan.wallet.example, loan.example, ecash.wallet.example,
 * finance.wallet.example, finance.example and the bank-card paths of pay.example), with the records of
 * stubs/data/finance.txt. An account is the access_token that the device's account center gave the app (the tokens
 * of stubs/data/accounts.txt); calls that need one answer 401 without a known token.
 * The loan gateway (/oauth/api/gateway) opens the sealed "value" with the server half of
 * {@link RSARC4Coder}, picks the call by its api_method and seals its answer: api.loan.product.list (the product
 * groups, each product's button by whether the account already has that loan), api.loan.repay.list (the
 * account's loans), api.loan.record.count (their count, and those due within {@link #DUE_DAYS} days). Real name
 * (/v2/oauth/user/real_name/status: 1 once the ID card photo is accepted; .../detail: name, masked ID number, photo
 * state) and /oauth/secure/bank/count (the account's bank cards), sealed the same way. E-cash: /oauth/user_access/ecash_status (whether the account has e-cash), /oauth/acct/query
 * (status and balances), /oauth/acct/identity/query_detail (age), /public/sys_setting/server_config (the asked
 * config_key values). Step insurance: /oauth/product/user_insurance/cp_link (the product's page with the
 * account's open id), /oauth/user/info/open_id (the account's open id at a partner, nickname and phone).
 * /oauth/order/insurance/effect_count: the account's insurance orders in force. Beta applications
 * (/oauth/user_bill/finance_apply_status, loan_apply_status, finance_apply, loan_apply): each account's status is
 * kept while the server runs; applying takes one that has not applied (0) into review (1).
 */
final class FinanceServant {
    /** A loan whose repayment is this many days away or fewer is counted as due on the Mine tab. */
    private static final int DUE_DAYS = 7;

    private final List<String[]> records = new ArrayList<>();
    private final Map<String, String> config = new HashMap<>();
    /** The beta application status of an account ("token/finance" or "token/loan"). */
    private final Map<String, Integer> beta = new HashMap<>();
    private final Gson gson = new Gson();

    FinanceServant(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 2) {
                continue;
            }
            if (f[0].equals("config")) {
                config.put(f[1], f[2]);
            } else if (f[0].equals("beta")) {
                beta.put(f[1] + "/" + f[2], (int) WalletServant.num(f[3]));
            } else {
                records.add(f);
            }
        }
    }

    synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = LocalServer.params(exchange.getRequestURI().getRawQuery());
        p.putAll(LocalServer.params(new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String[] account = account(p.get("access_token"));
        Object value;
        try {
            if (path.equals("/public/sys_setting/server_config")) {
                Map<String, String> asked = new LinkedHashMap<>();
                for (String key : p.getOrDefault("config_key", "").split(",")) {
                    if (config.containsKey(key)) {
                        asked.put(key, config.get(key));
                    }
                }
                value = asked;
            } else if (account == null) {
                reply(exchange, 200, map("code", 401, "message", "请先登录"));
                return;
            } else if (path.equals("/oauth/api/gateway")) {
                value = gateway(account, p.get("value"));
            } else if (path.equals("/v2/oauth/user/real_name/status")) {
                String[] v = verified(account);
                value = seal(map("status", v != null && v[4].equals("50") ? 1 : 0));
            } else if (path.equals("/v2/oauth/user/real_name/detail")) {
                String[] v = verified(account);
                value = seal(v == null ? map("holder_name", "", "cert_no", "", "status", 1, "cp_code", "", "msg", "")
                        : map("holder_name", v[2], "cert_no", v[3].substring(0, 4) + "**********" + v[3].substring(v[3].length() - 4),
                        "status", WalletServant.num(v[4]), "cp_code", v[5], "msg", ""));
            } else if (path.equals("/oauth/secure/bank/count")) {
                RSARC4Coder.serverSide(false).open(p.get("value"));
                value = seal(map("count", ofAccount("bankcard", account).size()));
            } else if (path.equals("/oauth/order/insurance/effect_count")) {
                int count = 0;
                for (String[] f : ofAccount("insurance", account)) {
                    count += f[4].equals("1") ? 1 : 0;
                }
                value = map("count", count);
            } else if (path.matches("/oauth/user_bill/(finance|loan)_apply(_status)?")) {
                String key = account[1] + "/" + path.substring("/oauth/user_bill/".length(), path.indexOf("_apply"));
                int status = beta.getOrDefault(key, 0);
                if (path.endsWith("_status")) {
                    value = map("status", status);
                } else {
                    beta.put(key, status == 0 ? 1 : status);
                    value = map("result", status == 0);
                }
            } else if (path.equals("/oauth/user_access/ecash_status")) {
                value = map("result", WalletServant.num(account[2]) > 0 ? 1 : 0);
            } else if (path.equals("/oauth/acct/query")) {
                value = map("acct_status", WalletServant.num(account[2]),
                        "acct_account_info", map("avaliable_bal", Double.parseDouble(account[3]), "frozen_bal", Double.parseDouble(account[4])),
                        "acctplus_account_info", map("total_asset", Double.parseDouble(account[5]), "profit_amt", Double.parseDouble(account[6]),
                                "recent_profit_amt", Double.parseDouble(account[7]), "recent_profit_time", System.currentTimeMillis(),
                                "timestamp", System.currentTimeMillis()));
            } else if (path.equals("/oauth/product/user_insurance/cp_link")) {
                value = null;
                for (String[] f : rows("cplink")) {
                    if (f[1].equals(p.get("product_code"))) {
                        value = map("open_id", openId(account, f[1]), "uid", account[1].hashCode() & 0x7fffffff,
                                "link_url", f[2] + "?open_id=" + openId(account, f[1]));
                    }
                }
            } else if (path.equals("/oauth/user/info/open_id")) {
                value = map("open_id", openId(account, p.getOrDefault("cp_code", "")), "uid", account[1].hashCode() & 0x7fffffff,
                        "info", map("nick_name", account[9], "icon", "", "phone", account[10]));
            } else if (path.equals("/oauth/acct/identity/query_detail")) {
                value = map("age", WalletServant.num(account[8]));
            } else {
                value = null;
            }
        } catch (Exception e) {
            reply(exchange, 400, map("code", 400, "message", String.valueOf(e)));
            return;
        }
        if (value == null) {
            reply(exchange, 404, map("code", 404, "message", "没有此服务：" + path));
        } else {
            reply(exchange, 200, map("code", 200, "message", "", "value", value));
        }
    }

    /** The sealed answer of a gateway call, or null for a method this server does not know. */
    private String gateway(String[] account, String sealed) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String pair : RSARC4Coder.serverSide(false).open(sealed).split("&")) {
            int eq = pair.indexOf('=');
            p.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        List<String> owned = new ArrayList<>();
        List<Map<String, Object>> loans = new ArrayList<>();
        int due = 0;
        for (String[] f : ofAccount("loan", account)) {
            owned.add(f[2]);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, (int) WalletServant.num(f[6]));
            due += WalletServant.num(f[6]) <= DUE_DAYS ? 1 : 0;
            loans.add(map("product", f[2], "title", f[3], "amount", f[4], "repayAmount", f[5],
                    "repayTitle", (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日应还",
                    "url", f[7], "iconUrl", f[8], "buttonText", "还款", "type", "loan", "openId", openId(account, f[2])));
        }
        Object value;
        if ("api.loan.repay.list".equals(p.get("api_method"))) {
            value = map("list", loans);
        } else if ("api.loan.record.count".equals(p.get("api_method"))) {
            value = map("count", loans.size(), "due_count", due);
        } else if ("api.loan.product.list".equals(p.get("api_method"))) {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (String[] f : rows("product")) {
                Map<String, Object> group = groups.get(f[1]);
                if (group == null) {
                    group = map("title", f[1], "type", f[2], "items", new ArrayList<>());
                    groups.put(f[1], group);
                }
                boolean has = owned.contains(f[3]);
                ((List<Object>) group.get("items")).add(map("product", f[3], "title", f[4], "amount", f[5], "url", f[6],
                        "iconUrl", f[7], "type", "loan", "status", has ? 1 : 0, "buttonEnable", 1,
                        "buttonText", has ? "去还款" : "去借款", "openId", openId(account, f[3]), "desc", Arrays.asList(f[8].split(";"))));
            }
            value = map("list", new ArrayList<>(groups.values()));
        } else {
            return null;
        }
        return seal(value);
    }

    /** An answer's value as the wallet's sealed requests read it. */
    private String seal(Object value) throws Exception {
        return RSARC4Coder.serverSide(false).seal(gson.toJson(value));
    }

    /** The account's real-name record, or null when it has none. */
    private String[] verified(String[] account) {
        List<String[]> v = ofAccount("verified", account);
        return v.isEmpty() ? null : v.get(0);
    }

    /** The records of a kind that belong to the account (by its token). */
    private List<String[]> ofAccount(String kind, String[] account) {
        List<String[]> list = new ArrayList<>();
        for (String[] f : rows(kind)) {
            if (f[1].equals(account[1])) {
                list.add(f);
            }
        }
        return list;
    }

    /** An account's id at a loan product or partner: the same for the same account and product. */
    private static String openId(String[] account, String product) {
        return Integer.toHexString((account[1] + "/" + product).hashCode());
    }

    private String[] account(String token) {
        for (String[] f : rows("account")) {
            if (f[1].equals(token)) {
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

}
