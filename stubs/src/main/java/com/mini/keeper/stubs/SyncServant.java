package com.mini.keeper.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the cloud sync server of the sync SDK (host othersync.example): it keeps each
 * account's items per model (bills, categories, photo records with their files) in memory and
 * hands them to the account's other installs. The calls are the SDK's: the one-step sync
 * (/c/opensync_tiny/MODEL/sync), the four steps (/c/opensync_data/MODEL/request, submit, get,
 * result), the file steps (/c/opensync_file/MODEL/sync, upload, result) and the download of a
 * file (/d/MODEL/UUID/, the link the file step hands out). Every change gets a new revision; an
 * anchor is the revision a sync saw last, so the next fast sync gets what other installs changed
 * after it, and an anchor this server does not know asks for a slow sync. The account is the one
 * whose token stubs/data/accounts.txt lists (401 for an empty or wrong token).
 */
final class SyncServant {

    private static final int FAST = 200;
    private static final int SLOW = 201;
    private static final int PAGE = 50;

    private static final class Record {
        String uuid;
        String status;
        String data;
        String files;
        String parent;
        String md5;
        byte[] file;
        long rev;
    }

    private static final class Session {
        String uid;
        String model;
        boolean slow;
        long last;
        long rev;
        final Set<String> sent = new HashSet<>();
        final Set<String> awaited = new HashSet<>();
        List<Record> out;
        int next;
    }

    private final Accounts accounts;
    private final Map<String, Map<String, Record>> store = new HashMap<>();
    private final Map<String, Long> tops = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private long revision;

    SyncServant(File accounts) throws IOException {
        this.accounts = new Accounts(accounts);
    }

    void serve(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = LocalServer.readAll(exchange.getRequestBody());
        Map<String, String> p = LocalServer.params(exchange.getRequestURI().getRawQuery());
        byte[] file = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            file = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            p.putAll(LocalServer.params(new String(body, StandardCharsets.UTF_8)));
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        Accounts.Account account = accounts.byToken(p.get("token"));
        byte[] reply;
        int code = 200;
        if (account == null || !account.name.equals(p.get("uid"))) {
            code = 401;
            reply = "token unauthorized".getBytes(StandardCharsets.UTF_8);
        } else if ("d".equals(path[1]) && path.length >= 4) {
            synchronized (this) {
                reply = download(p, path[2], path[3]);
            }
            if (reply == null) {
                code = 404;
                reply = new byte[0];
            }
        } else {
            JsonObject answer = new JsonObject();
            try {
                JsonObject value;
                synchronized (this) {
                    value = answer(path[2], path[3], path[4], p, file);
                }
                value.addProperty("uid", p.get("uid"));
                answer.addProperty("c", 200);
                answer.add("v", value);
            } catch (RuntimeException e) {
                answer.addProperty("c", 300);
                answer.addProperty("m", String.valueOf(e.getMessage()));
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject answer(String kind, String model, String step, Map<String, String> p, byte[] file) {
        String key = p.get("uid") + "/" + model;
        Map<String, Record> records = store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        JsonObject v = new JsonObject();
        if ("opensync_tiny".equals(kind) && "sync".equals(step)) {
            Session s = open(key, p);
            if (s.slow) {
                v.addProperty("strategy", "syncml");
                v.addProperty("type", SLOW);
                v.addProperty("next", tops.getOrDefault(key, 0L));
                v.addProperty("data", "");
                return v;
            }
            for (JsonElement item : items(p.get("data"))) {
                apply(records, item.getAsJsonObject(), s);
            }
            v.addProperty("strategy", "onesync");
            v.addProperty("type", FAST);
            v.addProperty("next", s.rev);
            v.addProperty("data", page(s, changed(records, s), Integer.MAX_VALUE).toString());
            return v;
        }
        if (("opensync_data".equals(kind) && "request".equals(step))
                || ("opensync_file".equals(kind) && "sync".equals(step) && !sessions.containsKey(p.get("sid")))) {
            Session s = open(key, p);
            s.uid = p.get("uid");
            s.model = model;
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, s);
            p.put("sid", sid);
        }
        Session s = sessions.get(p.get("sid"));
        if (s == null || !s.uid.equals(p.get("uid")) || !s.model.equals(model)) {
            throw new IllegalStateException("no such sync session");
        }
        v.addProperty("sid", p.get("sid"));
        v.addProperty("type", s.slow ? SLOW : FAST);
        v.addProperty("next", String.valueOf(s.rev));
        v.addProperty("pcount", PAGE);
        switch (kind + "/" + step) {
            case "opensync_data/request":
                v.addProperty("issemi", 0);
                return v;
            case "opensync_data/submit": {
                JsonArray status = new JsonArray();
                for (JsonElement e : items(p.get("data"))) {
                    JsonObject item = e.getAsJsonObject();
                    apply(records, item, s);
                    JsonObject result = new JsonObject();
                    result.addProperty("u", item.get("u").getAsString());
                    result.addProperty("c", 200);
                    result.addProperty("s", item.get("s").getAsString());
                    status.add(result);
                }
                v.addProperty("status", status.toString());
                return v;
            }
            case "opensync_data/get":
                if (s.out == null) s.out = changed(records, s);
                v.addProperty("data", page(s, s.out, PAGE).toString());
                v.addProperty("final", s.next >= s.out.size() ? 1 : 0);
                return v;
            case "opensync_data/result":
                sessions.remove(p.get("sid"));
                return v;
            case "opensync_file/sync":
                return fileSync(records, s, p, model, v);
            case "opensync_file/upload": {
                for (JsonElement e : new JsonParser().parse(p.get("data")).getAsJsonArray()) {
                    Record r = records.get(e.getAsJsonObject().get("u").getAsString());
                    if (r != null && file != null && s.awaited.remove(r.uuid)) {
                        r.file = file;
                        r.md5 = md5(file);
                    }
                }
                return v;
            }
            case "opensync_file/result":
                sessions.remove(p.get("sid"));
                v.addProperty("failcount", s.awaited.size());
                return v;
            default:
                throw new IllegalArgumentException("unknown call " + kind + "/" + step);
        }
    }

    /** A sync's start: slow when asked for or when the anchor is not one of this server's. */
    private Session open(String key, Map<String, String> p) {
        Session s = new Session();
        long top = tops.getOrDefault(key, 0L);
        long last;
        try {
            last = Long.parseLong(p.get("last"));
        } catch (RuntimeException e) {
            last = 0;
        }
        s.slow = String.valueOf(SLOW).equals(p.get("type")) || last <= 0 || last > top;
        s.last = s.slow ? 0 : last;
        s.rev = ++revision;
        tops.put(key, s.rev);
        return s;
    }

    /** The items an install stores: a deleted one stays as a mark, so other installs delete it too. */
    private void apply(Map<String, Record> records, JsonObject item, Session s) {
        String uuid = item.get("u").getAsString();
        String status = item.get("s").getAsString();
        Record r = records.get(uuid);
        s.sent.add(uuid);
        if ("D".equals(status)) {
            if (r != null) {
                r.status = "D";
                r.data = null;
                r.file = null;
                r.md5 = null;
                r.rev = s.rev;
            }
            return;
        }
        if (r == null) {
            r = new Record();
            r.uuid = uuid;
            records.put(uuid, r);
        }
        r.status = r.data == null ? "N" : "U";
        r.data = item.has("d") ? item.get("d").getAsString() : "";
        r.files = item.has("a") ? item.get("a").getAsString() : r.files;
        r.parent = item.has("p") ? item.get("p").getAsString() : r.parent;
        r.rev = s.rev;
    }

    /** What an install lacks: for a slow sync every live item, else what changed after its anchor. */
    private static List<Record> changed(Map<String, Record> records, Session s) {
        List<Record> out = new ArrayList<>();
        for (Record r : records.values()) {
            if (!s.sent.contains(r.uuid) && (s.slow ? !"D".equals(r.status) : r.rev > s.last)) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonArray page(Session s, List<Record> out, int count) {
        JsonArray data = new JsonArray();
        for (int end = (int) Math.min(out.size(), (long) s.next + count); s.next < end; s.next++) {
            Record r = out.get(s.next);
            JsonObject item = new JsonObject();
            item.addProperty("u", r.uuid);
            item.addProperty("s", r.status);
            if (!"D".equals(r.status)) {
                item.addProperty("d", r.data);
                item.addProperty("a", r.files == null ? "" : r.files);
            }
            data.add(item);
        }
        return data;
    }

    /** A file step's page: files the server already holds need no upload; the last page lists the downloads. */
    private JsonObject fileSync(Map<String, Record> records, Session s, Map<String, String> p, String model, JsonObject v) {
        JsonArray ignore = new JsonArray();
        for (JsonElement e : items(p.get("data"))) {
            JsonObject item = e.getAsJsonObject();
            String uuid = item.get("u").getAsString();
            Record r = records.get(uuid);
            String md5 = item.has("f") ? item.get("f").getAsString() : null;
            boolean held = r != null && r.md5 != null && r.md5.equals(md5);
            apply(records, item, s);
            if (held) {
                JsonObject u = new JsonObject();
                u.addProperty("u", uuid);
                ignore.add(u);
            } else if (!"D".equals(item.get("s").getAsString())) {
                records.get(uuid).file = null;
                records.get(uuid).md5 = null;
                s.awaited.add(uuid);
            }
        }
        JsonArray down = new JsonArray();
        boolean last = "1".equals(p.get("final"));
        if (last) {
            for (Record r : changed(records, s)) {
                if (!"D".equals(r.status) && r.file == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("u", r.uuid);
                item.addProperty("s", r.status);
                item.addProperty("f", r.md5 == null ? "" : r.md5);
                item.addProperty("l", r.file == null ? ""
                        : "https://othersync.example/d/" + model + "/" + r.uuid + "/?f=" + r.md5);
                if (r.data != null) item.addProperty("d", r.data);
                down.add(item);
            }
        }
        v.addProperty("final", last ? 1 : 0);
        v.addProperty("ignorelist", ignore.toString());
        v.addProperty("downlist", down.toString());
        return v;
    }

    /** A file, for its owner only: the link's proof is the SHA-256 of the account, the model and the file. */
    private byte[] download(Map<String, String> p, String model, String uuid) {
        Record r = store.getOrDefault(p.get("uid") + "/" + model, new HashMap<>()).get(uuid);
        if (r == null || r.file == null || !sha256(p.get("uid") + "/" + model + "/" + uuid).equals(p.get("cg"))) {
            return null;
        }
        return r.file;
    }

    /** A request's items: Base64 of the gzip of a JSON array. */
    private static JsonArray items(String data) {
        if (data == null || data.isEmpty()) {
            return new JsonArray();
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            return new JsonParser().parse(new String(LocalServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("data is not a packed item list");
        }
    }

    /** The fields of a multipart form go into p; the bytes of its file part are returned. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                p.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static String md5(byte[] data) {
        return hex("MD5", data);
    }

    private static String sha256(String text) {
        return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}
