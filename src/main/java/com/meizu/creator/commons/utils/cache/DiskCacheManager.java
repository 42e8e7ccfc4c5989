/*
 * Keeps byte or text values as files in a named folder under the app's cache directory, one file
 * per key, named by the key's lowercase hex SHA-1 so that any string, such as a url, can serve as
 * a key. getInstance shares one manager per folder name, and the folder is created only by the
 * first put. Each write replaces the whole file, and a failed write deletes the partial file.
 */
package com.meizu.creator.commons.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A folder of cached texts (JS bundles) under the app's cache directory, one file per key; the
 * file is named by the key's SHA-1 so any url can be a key.
 */
public class DiskCacheManager {
    private final File mDir;

    /**
     * Nothing here removes entries, so each distinct name keeps its manager for the life of the
     * process.
     */
    private static final java.util.Map<String, DiskCacheManager> sInstances = new java.util.HashMap<>();

    /** One cache per folder name. */
    public static synchronized DiskCacheManager getInstance(Context context, String name) {
        DiskCacheManager manager = sInstances.get(name);
        if (manager == null) {
            // Passing the application context keeps a cached manager from holding on to an
            // activity.
            manager = new DiskCacheManager(context.getApplicationContext(), name);
            sInstances.put(name, manager);
        }
        return manager;
    }

    public DiskCacheManager(Context context, String name) {
        mDir = new File(context.getCacheDir(), name);
    }

    public File getCacheFile(String key) {
        return new File(mDir, hash(key));
    }

    /** A folder (e.g. an app's unpacked files) under this cache. */
    public File getCacheFile(Context context, String name) {
        // The context is unused and name is not hashed, so name refers to a file or folder
        // directly.
        return new File(mDir, name);
    }

    public void put(String key, String value) {
        if (value != null) {
            put(key, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void put(String key, byte[] value) {
        if (key == null || value == null) {
            return;
        }
        // Nothing is written when the folder neither exists nor can be created.
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(getCacheFile(key))) {
            out.write(value);
        } catch (IOException e) {
            getCacheFile(key).delete();
        }
    }

    /** The cached text, or null. */
    public String getString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** The cached bytes, or null. */
    public byte[] getBytes(String key) {
        File file = key == null ? null : getCacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The array is sized from the file length and trimmed if fewer bytes arrive, e.g. 100
            // expected and 60 read gives a 60-byte result.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return off == data.length ? data : java.util.Arrays.copyOf(data, off);
        } catch (IOException e) {
            return null;
        }
    }

    public void removeCacheByKey(String key) {
        if (key != null) {
            getCacheFile(key).delete();
        }
    }

    private static String hash(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used only when SHA-1 is unavailable; the file is then named by the hex hashCode, so
            // distinct keys can share a file.
            return Integer.toHexString(key.hashCode());
        }
    }
}
