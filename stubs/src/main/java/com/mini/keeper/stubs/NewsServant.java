package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the stock SDK's news server (paths under /news/ of {@link LocalServer}), with the news
 * of stubs/data/news.txt: pages of a list (list, newest first; direction 0 from an id gives what is newer,
 * 1 what is older), the ids of the watch-list news and their version (ids, sign-in token needed), those
 * news by id (byids) and the news of a list about one stock (stock). A list's banners come only when the version asked
 * for is not the current one.
 */
final class NewsServant {

    private final Map<Integer, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, Map<String, Object>> byId = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> banners = new HashMap<>();
    private final Gson gson = new Gson();

    NewsServant(File data) throws IOException {
        if (!data.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 11) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", f[1]);
            item.put("type", Integer.parseInt(f[2]));
            item.put("time", Long.parseLong(f[3]));
            item.put("title", f[4]);
            item.put("source", f[5]);
            item.put("url", f[6]);
            item.put("image", f[7]);
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String t : split(f[8])) {
                String[] tv = t.split(":");
                tags.add(map("type", Integer.parseInt(tv[0]), "value", Integer.parseInt(tv[1])));
            }
            item.put("tags", tags);
            List<Map<String, Object>> stocks = new ArrayList<>();
            for (String s : split(f[9])) {
                String[] sv = s.split(":", 3);
                stocks.add(map("setCode", Integer.parseInt(sv[0]), "code", sv[1], "name", sv[2]));
            }
            item.put("stocks", stocks);
            int listType = Integer.parseInt(f[0]);
            list(lists, listType).add(0, item);
            if ("1".equals(f[10])) {
                list(banners, listType).add(item);
            }
            byId.put(f[1], item);
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, List<String>> p = params(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int type = Integer.parseInt(one(p, "type", "0"));
        Map<String, Object> reply = map("code", 0);
        if (path.endsWith("/list")) {
            List<Map<String, Object>> all = list(lists, type);
            reply.put("list", page(all, one(p, "id", "-1"), one(p, "dir", "0"), Integer.parseInt(one(p, "size", "20"))));
            String version = bannerVersion(type);
            if (!version.equals(one(p, "version", "-1"))) {
                reply.put("banner", list(banners, type));
            }
            reply.put("bannerVersion", version);
        } else if (path.endsWith("/ids")) {
            if (one(p, "token", "").isEmpty()) {
                reply.put("code", 401);
            } else {
                List<String> ids = new ArrayList<>();
                List<Object> stocks = new ArrayList<>();
                for (Map<String, Object> item : list(lists, type)) {
                    ids.add((String) item.get("id"));
                    for (Object s : (List<?>) item.get("stocks")) {
                        if (!stocks.contains(s)) {
                            stocks.add(s);
                        }
                    }
                }
                int size = Integer.parseInt(one(p, "size", "500"));
                reply.put("ids", ids.subList(0, Math.min(size, ids.size())));
                reply.put("key", Integer.toHexString(ids.hashCode()));
                reply.put("stocks", stocks);
            }
        } else if (path.endsWith("/byids")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String id : p.getOrDefault("id", Collections.<String>emptyList())) {
                if (byId.containsKey(id)) {
                    found.add(byId.get(id));
                }
            }
            reply.put("list", found);
        } else if (path.endsWith("/stock")) {
            List<Map<String, Object>> found = new ArrayList<>();
            String code = one(p, "id", "");
            for (Map<String, Object> item : list(lists, type)) {
                for (Object s : (List<?>) item.get("stocks")) {
                    if (code.equals(((Map<?, ?>) s).get("code")) && !found.contains(item)) {
                        found.add(item);
                    }
                }
            }
            reply.put("list", found);
        } else {
            reply.put("code", 404);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** From id "-1" the newest; else direction 0 what is newer than id, 1 what is older. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String id, String dir, int size) {
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.get(i).get("id"))) {
                at = i;
            }
        }
        List<Map<String, Object>> part;
        if (at < 0) {
            part = "-1".equals(id) ? all : Collections.<Map<String, Object>>emptyList();
        } else {
            part = "1".equals(dir) ? all.subList(at + 1, all.size()) : all.subList(0, at);
        }
        return new ArrayList<>(part.subList(0, Math.min(size, part.size())));
    }

    private String bannerVersion(int type) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> b : list(banners, type)) {
            sb.append(b.get("id")).append(',');
        }
        return Integer.toHexString(sb.toString().hashCode());
    }

    private static <T> List<T> list(Map<Integer, List<T>> map, int key) {
        List<T> l = map.get(key);
        if (l == null) {
            l = new ArrayList<>();
            map.put(key, l);
        }
        return l;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String one(Map<String, List<String>> p, String key, String dflt) {
        List<String> v = p.get(key);
        return v == null || v.isEmpty() ? dflt : v.get(0);
    }

    private static Map<String, List<String>> params(String query) throws IOException {
        Map<String, List<String>> p = new HashMap<>();
        if (query == null) {
            return p;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> l = p.get(k);
            if (l == null) {
                l = new ArrayList<>();
                p.put(k, l);
            }
            l.add(v);
        }
        return p;
    }
}
