package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the stock SDK's level-2 data server (paths under /l2/ of {@link LocalServer}), answering
 * the market/level2 requesters with JSON arrays of rows from stubs/data/level2.txt: getL2Data (strategy
 * lists, one row per stock and day of ymdstart..ymdend), getL2Today (indicator lists, ranked by pe) and
 * getList (trade lists, numbered, with their time and net volume), each for the list gscode on day ymd.
 */
final class Level2Servant {

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Rows by list: gpcode, minute from midnight, then field values. */
    private final Map<String, List<String[]>> lists = new HashMap<>();

    Level2Servant(File data) throws IOException {
        if (!data.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (line.startsWith("#") || f.length < 4) {
                continue;
            }
            lists.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[] {f[1], f[2], f[3]});
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().substring("/l2/".length());
        Map<String, String> q = LocalServer.params(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String body;
        try {
            body = new Gson().toJson(answer(function, q.get("gscode"), q));
        } catch (RuntimeException e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, Object>> answer(String function, String list, Map<String, String> q) {
        List<String[]> rows = list == null ? null : lists.get(list);
        List<Map<String, Object>> out = new ArrayList<>();
        if ("getL2Data".equals(function)) {
            LocalDate end = LocalDate.parse(q.get("ymdend"), YMD);
            for (LocalDate day = LocalDate.parse(q.get("ymdstart"), YMD); !day.isAfter(end) && rows != null; day = day.plusDays(1)) {
                for (String[] row : rows) {
                    Map<String, Object> m = row(row, day.format(YMD));
                    m.put("f14", Integer.parseInt(row[1]));
                    out.add(m);
                }
            }
            return out;
        }
        if (!"getL2Today".equals(function) && !"getList".equals(function)) {
            throw new IllegalArgumentException("no function " + function);
        }
        String ymd = LocalDate.parse(q.get("ymd"), YMD).format(YMD);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            Map<String, Object> m = row(rows.get(i), ymd);
            if ("getList".equals(function)) {
                int minute = Integer.parseInt(rows.get(i)[1]);
                m.put("f1", i + 1);
                m.put("f3", String.valueOf(minute / 60 * 100 + minute % 60));
                m.put("f8", ((Number) m.get("f6")).intValue() - ((Number) m.get("f7")).intValue());
            }
            out.add(m);
        }
        if ("getL2Today".equals(function) && list.startsWith("ZL")) {
            List<Map<String, Object>> byPe = new ArrayList<>(out);
            byPe.sort(Comparator.comparingDouble(m -> ((Number) m.get("f4")).doubleValue()));
            for (int i = 0; i < byPe.size(); i++) {
                byPe.get(i).put("f2", i + 1);
            }
        }
        return out;
    }

    private static Map<String, Object> row(String[] row, String ymd) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gpcode", row[0]);
        m.put("ymd", ymd);
        for (String field : row[2].split(",")) {
            String[] kv = field.split("=");
            double v = Double.parseDouble(kv[1]);
            m.put(kv[0], v == Math.rint(v) ? (Object) (long) v : (Object) v);
        }
        return m;
    }
}
