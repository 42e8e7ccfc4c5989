/*
 * Keeps each value in its own file, named from the key's hash code, holding a deadline in
 * milliseconds followed by the serialized object. put works out the deadline from the given
 * seconds, with no limit when that number is not positive. getAsObject reads the deadline first
 * and deletes the file once it has passed.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache of Serializable objects under cacheDir/ACache, each with an optional life in
 * seconds; an expired entry reads as null and is removed.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        // 60 seconds stored at time t gives t + 60000; 0 or a negative value gives Long.MAX_VALUE,
        // which never expires.
        long deadline = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : Long.MAX_VALUE;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            // If the write fails, the file is deleted so that no half-written entry is left
            // behind.
            file(key).delete();
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // Read in the order it was written: the deadline long first, then the object.
            if (in.readLong() < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // Any read or class error comes back as a missing entry, but the file stays on disk.
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when there was no file for the key.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
