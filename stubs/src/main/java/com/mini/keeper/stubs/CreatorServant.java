package com.mini.keeper.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the creator mini-app server (paths under /creator/ of {@link LocalServer}): an app's
 * version info ({@code app/version?pkg_name=}) and its package ({@code pkg/NAME.mpk}), a zip made
 * from the folder stubs/data/creator/NAME; the md5 it reports is the package's own.
 */
final class CreatorServant {

    private final File apps;

    CreatorServant(File apps) {
        this.apps = apps;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (path.equals("/creator/app/version")) {
            String pkg = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pkg_name=")) pkg = URLDecoder.decode(pair.substring(9), "UTF-8");
            }
            byte[] zip = pack(pkg);
            String json;
            if (zip == null) {
                json = "{\"pkg_name_apps\":[]}";
            } else {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/creator/pkg/" + pkg + ".mpk";
                json = "{\"pkg_name_apps\":[{\"pkg_name\":\"" + pkg + "\"}],\"md5\":\"" + md5(zip) + "\",\"mpk_url_v2\":\"" + url + "\"}";
            }
            body = json.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/creator/pkg/") && path.endsWith(".mpk")) {
            body = pack(path.substring("/creator/pkg/".length(), path.length() - 4));
            type = "application/octet-stream";
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            code = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's folder as a zip (entries in name order, fixed times, so the same folder packs the same), or null. */
    private byte[] pack(String pkg) throws IOException {
        File dir = new File(apps, pkg);
        if (pkg.isEmpty() || pkg.contains("..") || pkg.contains("/") || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                ZipEntry entry = new ZipEntry(f.getName());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
