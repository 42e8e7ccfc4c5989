package com.mini.keeper.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the bookkeeping SDK's servers (com.ixterio.moneysdk.config.ApiHosts), one servant for its five hosts:
 * the auth and user hosts are a plain sign-in stand-in (a token for a user name and password of stubs/data/money_users.txt,
 * the password coming AES-encrypted with the key that the app's manifest gives as com.beltezo.AES_KEY_0; a wrong one is
 * refused); the simple-sync host keeps one account book per user (its accounts, categories and transactions, while the
 * server runs) and hands each device the rows it has not seen; the pull host answers exchange rates from the data file;
 * the api host keeps the transaction photos that devices upload and hands them back zipped.
 */
final class MoneyServant {
    private static final String[] TABLES = {"t_account", "t_category", "t_transaction"};
    private static final Gson GSON = new Gson();

    private final byte[] key;
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, Double> rates = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Book> books = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private long nextBookId = 1000;

    /** One user's account book: rows by table and key, each with the version that last changed it. */
    private static final class Book {
        final long id;
        long version;
        long nextKey = 100000;
        final Map<String, Map<Long, JsonObject>> rows = new HashMap<>();
        final Map<String, Map<Long, Long>> changed = new HashMap<>();
        final Map<String, Long> seen = new HashMap<>();
        final Map<Long, String> photoNames = new HashMap<>();
        final Map<String, byte[]> photos = new HashMap<>();

        Book(long id) {
            this.id = id;
            for (String t : TABLES) {
                rows.put(t, new HashMap<>());
                changed.put(t, new HashMap<>());
            }
        }
    }

    /** A partial sync between its reply and the commit: the rows and deletes that the device sent. */
    private static final class Session {
        final Book book;
        final String device;
        final Map<String, Map<Long, JsonObject>> rows = new LinkedHashMap<>();

        Session(Book book, String device) {
            this.book = book;
            this.device = device;
        }
    }

    MoneyServant(File data) throws IOException {
        byte[] k = null;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("key")) {
                k = f[1].getBytes(StandardCharsets.UTF_8);
            } else if (f[0].equals("user")) {
                users.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("rate")) {
                rates.put(f[1], Double.parseDouble(f[2]));
            }
        }
        key = k;
    }

    synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().trim();
        Map<String, String> q = LocalServer.params(ex.getRequestURI().getRawQuery());
        byte[] body = LocalServer.readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
        try {
            if (path.equals("/v2/oauth2/authorize")) {
                String[] u = users.get(q.get("username"));
                if (u == null || !u[0].equals(decrypt(q.get("password")))) {
                    send(ex, 401, message("用户名或密码错误"));
                } else {
                    send(ex, 200, newTokens(q.get("username")));
                }
            } else if (path.equals("/v2/oauth2/refresh_token")) {
                String name = refreshTokens.remove(q.get("refresh_token"));
                send(ex, name == null ? 401 : 200, name == null ? message("refresh_token无效") : newTokens(name));
            } else if (path.equals("/v1/third_accounts/credentials")) {
                send(ex, 204, null);
            } else if (path.equals("/v1/exchange_rates")) {
                send(ex, 200, exchangeRates(q.get("exchanges")));
            } else if (user == null) {
                send(ex, 401, message("token无效"));
            } else if (path.equals("/v1/profile")) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", user);
                o.addProperty("user_number", users.get(user)[1]);
                send(ex, 200, o.toString());
            } else if (path.equals("/v1/accountbooks_get")) {
                boolean isNew = !books.containsKey(user);
                if (isNew) books.put(user, new Book(nextBookId++));
                JsonObject o = new JsonObject();
                o.addProperty("book_id", books.get(user).id);
                o.addProperty("is_new", isNew);
                JsonArray a = new JsonArray();
                a.add(o);
                send(ex, 200, a.toString());
            } else if (path.equals("/v1/accountbook_status")) {
                send(ex, 200, status(books.get(user), json(body)));
            } else if (path.startsWith("/v1/partial/")) {
                partial(ex, path.substring("/v1/partial/".length()), books.get(user), body);
            } else if (path.matches("/v1/accountbooks/\\d+/resources/transaction_photos")) {
                uploadPhoto(ex, books.get(user), ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.matches("/v1/accountbooks/\\d+/resources")) {
                send(ex, 200, zipPhotos(books.get(user), json(body)));
            } else {
                send(ex, 404, message("没有这个接口"));
            }
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            send(ex, 400, message(String.valueOf(e)));
        }
    }

    private String newTokens(String name) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, name);
        refreshTokens.put(refresh, name);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", 30L * 24 * 3600 * 1000);
        o.addProperty("token_type", "bearer");
        return o.toString();
    }

    /** AES-CBC as com.beltezo.util.AESEncryptUtil does it: SHA-256 of the key, the IV ahead of the cipher text, Base64. */
    private String decrypt(String text) throws java.security.GeneralSecurityException {
        if (text == null || text.isEmpty()) return null;
        byte[] all = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /** Rates of "USDCNY,EURCNY": the sold currency's value over the target's (the data gives each in one unit). */
    private String exchangeRates(String exchanges) {
        JsonArray a = new JsonArray();
        for (String pair : exchanges == null ? new String[0] : exchanges.split(",")) {
            if (pair.length() != 6) continue;
            Double sell = rates.get(pair.substring(0, 3));
            Double target = rates.get(pair.substring(3));
            if (sell == null || target == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sell", pair.substring(0, 3));
            o.addProperty("rate", sell / target);
            a.add(o);
        }
        return a.toString();
    }

    /** The asking device's book: whether rows changed since it last committed; none when it names another book. */
    private String status(Book book, JsonObject request) {
        JsonArray out = new JsonArray();
        JsonObject asked = request.getAsJsonArray("accountbooks").get(0).getAsJsonObject();
        if (book != null && asked.get("id").getAsLong() == book.id) {
            long seen = book.seen.getOrDefault(asked.get("unique_id").getAsString(), 0L);
            boolean modified = false;
            for (Map<Long, Long> versions : book.changed.values()) {
                for (long v : versions.values()) modified |= v > seen;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", book.id);
            o.addProperty("has_modified", modified);
            o.addProperty("waiting_time", 0);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("accountbooks", out);
        return o.toString();
    }

    private void partial(HttpExchange ex, String step, Book book, byte[] body) throws IOException {
        if (step.equals("sync")) {
            JsonObject request = json(body);
            if (book == null || request.get("accountbook_id").getAsLong() != book.id) {
                send(ex, 400, message("账本不存在"));
                return;
            }
            String key = UUID.randomUUID().toString();
            Session session = new Session(book, request.get("accountbook_unique_id").getAsString());
            sessions.put(key, session);
            JsonObject reply = new JsonObject();
            reply.addProperty("session_key", key);
            reply.add("sync_data", exchangeRows(session, request.getAsJsonObject("sync_data")));
            send(ex, 200, reply.toString());
            return;
        }
        Session session = sessions.remove(ex.getRequestHeaders().getFirst("Session-Key"));
        if (session == null || session.book != book) {
            send(ex, 400, message("同步会话不存在"));
            return;
        }
        if (step.equals("commit")) {
            book.version++;
            for (Map.Entry<String, Map<Long, JsonObject>> table : session.rows.entrySet()) {
                for (Map.Entry<Long, JsonObject> row : table.getValue().entrySet()) {
                    if (row.getValue() == null) book.rows.get(table.getKey()).remove(row.getKey());
                    else book.rows.get(table.getKey()).put(row.getKey(), row.getValue());
                    book.changed.get(table.getKey()).put(row.getKey(), book.version);
                }
            }
            book.seen.put(session.device, book.version);
        }
        send(ex, 200, "{}");
    }

    /**
     * Keeps the device's rows for the commit, giving its new rows (negative keys) server keys, and answers what the device
     * lacks: the new keys, and the rows and deletes that other devices committed since it last did.
     */
    private JsonObject exchangeRows(Session session, JsonObject sent) {
        Book book = session.book;
        long seen = book.seen.getOrDefault(session.device, 0L);
        Map<Long, Long> accountKeys = new HashMap<>();
        Map<Long, Long> categoryKeys = new HashMap<>();
        JsonObject reply = new JsonObject();
        for (String table : TABLES) {
            String keyName = table.equals("t_account") ? "accountPOID"
                    : table.equals("t_category") ? "categoryPOID" : "transactionPOID";
            Map<Long, JsonObject> kept = new LinkedHashMap<>();
            session.rows.put(table, kept);
            JsonArray update = new JsonArray();
            JsonArray delete = new JsonArray();
            JsonObject changes = sent == null ? null : sent.getAsJsonObject(table);
            for (String list : new String[]{"insert", "update", "delete"}) {
                JsonArray rows = changes == null ? null : changes.getAsJsonArray(list);
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    long key = row.get(keyName).getAsLong();
                    if (list.equals("delete")) {
                        kept.put(key, null);
                        continue;
                    }
                    remap(row, "parent", accountKeys);
                    remap(row, "buyerAccountPOID", accountKeys);
                    remap(row, "sellerAccountPOID", accountKeys);
                    remap(row, "categoryPOID", categoryKeys);
                    remap(row, "parentCategoryPOID", categoryKeys);
                    if (key < 0) {
                        long newKey = book.nextKey++;
                        if (!table.equals("t_transaction")) {
                            (table.equals("t_account") ? accountKeys : categoryKeys).put(key, newKey);
                        }
                        row.addProperty(keyName, newKey);
                        JsonObject rename = new JsonObject();
                        rename.add("where", where(keyName, key));
                        rename.addProperty(keyName, newKey);
                        update.add(rename);
                        key = newKey;
                    }
                    kept.put(key, row);
                }
            }
            for (Map.Entry<Long, Long> change : book.changed.get(table).entrySet()) {
                long key = change.getKey();
                if (change.getValue() <= seen || kept.containsKey(key)) continue;
                JsonObject row = book.rows.get(table).get(key);
                if (row == null) {
                    JsonObject d = new JsonObject();
                    d.add("where", where(keyName, key));
                    delete.add(d);
                } else {
                    JsonObject u = row.deepCopy();
                    u.add("where", where(keyName, key));
                    update.add(u);
                }
            }
            JsonObject out = new JsonObject();
            if (delete.size() > 0) out.add("delete", delete);
            if (update.size() > 0) out.add("update", update);
            if (out.size() > 0) reply.add(table, out);
        }
        return reply;
    }

    private static void remap(JsonObject row, String field, Map<Long, Long> keys) {
        JsonElement e = row.get(field);
        if (e != null && !e.isJsonNull() && keys.containsKey(e.getAsLong())) {
            row.addProperty(field, keys.get(e.getAsLong()));
        }
    }

    private static JsonObject where(String keyName, long key) {
        JsonObject w = new JsonObject();
        w.addProperty(keyName, key);
        return w;
    }

    /** A multipart upload (part "json" with transaction_id, part "file"): kept under a name that every device downloads. */
    private void uploadPhoto(HttpExchange ex, Book book, String contentType, byte[] body) throws IOException {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            at = next;
        }
        long transactionId = json(parts.get("json")).get("transaction_id").getAsLong();
        String photoName = "group_" + book.id + "_" + transactionId + "_" + (book.photos.size() + 1) + ".jpg";
        book.photos.put(photoName, parts.get("file"));
        book.photoNames.put(transactionId, photoName);
        JsonObject row = book.rows.get("t_transaction").get(transactionId);
        if (row != null) {
            row.addProperty("photoName", photoName);
            book.changed.get("t_transaction").put(transactionId, ++book.version);
        }
        JsonObject o = new JsonObject();
        o.addProperty("photo_name", photoName);
        send(ex, 200, o.toString());
    }

    /** The photos of the asked transactions, in one folder of a zip. */
    private byte[] zipPhotos(Book book, JsonObject request) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray ids = request.getAsJsonArray("transaction_photos");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                String name = book.photoNames.get(ids.get(i).getAsLong());
                if (name == null) continue;
                zip.putNextEntry(new ZipEntry("photos/" + name));
                zip.write(book.photos.get(name));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static JsonObject json(byte[] body) {
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o.toString();
    }

    private static void send(HttpExchange ex, int code, Object reply) throws IOException {
        byte[] bytes = reply == null ? new byte[0]
                : reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", reply instanceof byte[] ? "application/zip" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

}
