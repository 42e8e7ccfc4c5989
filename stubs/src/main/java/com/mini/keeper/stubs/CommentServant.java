package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the comment SDK's server (paths under /comment/ of {@link LocalServer}): lists,
 * counts, replies and likes of each business's comments, kept in memory from stubs/data/comments.txt
 * (a comment a line: business type|sub type|id|user id|nick name|text|ids of users who liked it) and the
 * requests; adding, replying, liking and deleting need a sign-in token (401 without one).
 */
final class CommentServant {

    private static final class Comment {
        long id;
        long userId;
        String nickName;
        String content;
        long createTime;
        final List<Long> praisedBy = new ArrayList<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final Map<String, List<Comment>> byBusiness = new HashMap<>();
    private long nextId = 1;
    private final Gson gson = new Gson();

    CommentServant(File data) throws IOException {
        if (!data.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 6) {
                continue;
            }
            Comment c = newComment(Long.parseLong(f[3]), f[4], f[5]);
            for (int i = 6; i < f.length; i++) {
                for (String who : f[i].split(",")) c.praisedBy.add(Long.parseLong(who.trim()));
            }
            list(f[0] + "/" + f[1] + "/" + f[2]).add(c);
        }
    }

    private Comment newComment(long userId, String nickName, String content) {
        Comment c = new Comment();
        c.id = nextId++;
        c.userId = userId;
        c.nickName = nickName;
        c.content = content;
        c.createTime = System.currentTimeMillis() / 1000;
        return c;
    }

    private List<Comment> list(String key) {
        List<Comment> list = byBusiness.get(key);
        if (list == null) {
            list = new ArrayList<>();
            byBusiness.put(key, list);
        }
        return list;
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = LocalServer.params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            p.putAll(LocalServer.params(new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String action = exchange.getRequestURI().getPath().substring("/comment/".length());
        Map<String, Object> reply;
        synchronized (this) {
            reply = answer(action, p);
        }
        int code = (Integer) reply.get("code");
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code == 401 || code == 404 ? code : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String action, Map<String, String> p) {
        List<Comment> comments = list(p.get("businessType") + "/" + p.get("businessSubType") + "/" + p.get("businessId"));
        String token = p.get("access_token");
        long user = token == null ? 0 : Math.abs((long) token.hashCode());
        Comment target = find(comments, p.get("commentId"));
        Map<String, Object> value = new LinkedHashMap<>();
        switch (action) {
            case "list":
                return page(value, comments, p, "comments", null);
            case "replies":
                if (target == null) return result(404, "评论不存在", null);
                value.put("parentInfo", item(target, null, user));
                return page(value, target.replies, p, "replys", target);
            case "count":
                value.put("total", comments.size());
                return result(200, "", value);
            case "praises": {
                if (target == null) return result(404, "评论不存在", null);
                List<Map<String, Object>> infos = new ArrayList<>();
                for (Long who : target.praisedBy) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("userId", who);
                    info.put("userName", "user" + who);
                    infos.add(info);
                }
                value.put("total", infos.size());
                value.put("offset", infos.size());
                value.put("parentInfo", item(target, null, user));
                value.put("praiseInfo", infos);
                return result(200, "", value);
            }
            default:
                break;
        }
        if (token == null || token.isEmpty()) {
            return result(401, "请先登录", null);
        }
        String content = p.get("content");
        switch (action) {
            case "add":
            case "reply": {
                if (content == null || content.trim().isEmpty()) return result(400, "评论内容不能为空", null);
                if (action.equals("reply") && target == null) return result(404, "评论不存在", null);
                Comment c = newComment(user, "user" + user, content);
                (action.equals("add") ? comments : target.replies).add(0, c);
                value.put("id", c.id);
                value.put("materialId", comments.hashCode() & 0xffff);
                return result(200, "", value);
            }
            case "praise":
            case "unpraise": {
                Comment c = find(comments, p.get("parentId"));
                if (c != null && !"0".equals(p.getOrDefault("ownId", "0"))) c = find(c.replies, p.get("ownId"));
                if (c == null) return result(404, "评论不存在", null);
                if (action.equals("praise") && !c.praisedBy.contains(user)) c.praisedBy.add(user);
                if (action.equals("unpraise")) c.praisedBy.remove(user);
                value.put("id", action.equals("praise") ? c.id * 1000 + c.praisedBy.size() : 0);
                return result(200, "", value);
            }
            case "delete": {
                List<Comment> in = comments;
                if (target != null && !"0".equals(p.getOrDefault("replyId", "0"))) {
                    in = target.replies;
                    target = find(in, p.get("replyId"));
                }
                if (target == null) return result(404, "评论不存在", null);
                if (target.userId != user) return result(403, "只能删除自己的评论", null);
                in.remove(target);
                return result(200, "", value);
            }
            case "report":
                return result(target == null ? 404 : 200, "", value);
            default:
                return result(404, "unknown " + action, null);
        }
    }

    private Map<String, Object> page(Map<String, Object> value, List<Comment> all, Map<String, String> p, String key, Comment parent) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "10"));
        long user = p.get("access_token") == null ? 0 : Math.abs((long) p.get("access_token").hashCode());
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + count; i++) {
            items.add(item(all.get(i), parent, user));
        }
        value.put("total", all.size());
        value.put("offset", offset + items.size());
        value.put(key, items);
        return result(200, "", value);
    }

    private static Map<String, Object> item(Comment c, Comment parent, long user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put(parent == null ? "commentId" : "replyId", c.id);
        m.put("userId", c.userId);
        m.put("nickName", c.nickName);
        m.put("content", c.content);
        m.put("createTime", c.createTime);
        m.put("praiseCount", c.praisedBy.size());
        m.put("praiseId", c.praisedBy.contains(user) ? c.id * 1000 + c.praisedBy.size() : 0);
        m.put("replyCount", c.replies.size());
        m.put("flymeVersion", "1");
        return m;
    }

    private static Comment find(List<Comment> comments, String id) {
        if (id == null) return null;
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) return c;
        }
        return null;
    }

    private static Map<String, Object> result(int code, String message, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("value", value);
        return m;
    }

}
