// Stand-in for the LightKV key-value store (com.horizon.lightkv), whose builder the money SDK's data stores call
// under short names: LightKV.a(ctx|dir, name) gives the builder; .a(logger), .a(migration), .a(executor) set it up;
// .a() builds a store that writes on commit, .b() one that writes on its executor. Values are kept in memory and
// written to one file per store; the key's bits 16-19 give its value type.
package com.horizon.lightkv;

import android.content.Context;

import com.calveto.delegate.PrefsDelegate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class LightKV implements com.calveto.delegate.PreferenceStorage {

    /** Fills a store that had no file yet, e.g. from an older settings file. */
    public interface Migration {
        void migrate(LightKV kv);
    }

    public static Builder a(Context context, String name) {
        return new Builder(context.getFilesDir().getPath(), name);
    }

    public static Builder a(String dir, String name) {
        return new Builder(dir, name);
    }

    public static final class Builder {
        private final String dir;
        private final String name;
        private PrefsDelegate.Logger logger;
        private Migration migration;
        private Executor executor;

        Builder(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }

        public Builder a(PrefsDelegate.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder a(Migration migration) {
            this.migration = migration;
            return this;
        }

        public Builder a(Executor executor) {
            this.executor = executor;
            return this;
        }

        /** A store that writes its file on the calling thread at each commit. */
        public LightKV a() {
            return new LightKV(new File(dir, name + ".kv"), logger, migration, null);
        }

        /** A store that writes its file on the executor, when one is set. */
        public LightKV b() {
            return new LightKV(new File(dir, name + ".kv"), logger, migration, executor);
        }
    }

    private final File file;
    private final PrefsDelegate.Logger logger;
    private final Executor executor;
    private final Map<Integer, Object> values = new HashMap<>();
    private int refCount = 1;

    LightKV(File file, PrefsDelegate.Logger logger, Migration migration, Executor executor) {
        this.file = file;
        this.logger = logger;
        this.executor = executor;
        if (file.exists()) {
            load();
        } else if (migration != null) {
            migration.migrate(this);
            commit();
        }
    }

    public int getRefCount() {
        return refCount;
    }

    public synchronized boolean getBoolean(int key) {
        Object v = values.get(key);
        return v != null && (Boolean) v;
    }

    public synchronized int getInt(int key) {
        Object v = values.get(key);
        return v == null ? 0 : (Integer) v;
    }

    public synchronized float getFloat(int key) {
        Object v = values.get(key);
        return v == null ? 0f : (Float) v;
    }

    public synchronized long getLong(int key) {
        Object v = values.get(key);
        return v == null ? 0L : (Long) v;
    }

    public synchronized double getDouble(int key) {
        Object v = values.get(key);
        return v == null ? 0d : (Double) v;
    }

    public synchronized String getString(int key) {
        Object v = values.get(key);
        return v == null ? "" : (String) v;
    }

    public synchronized byte[] getBytes(int key) {
        Object v = values.get(key);
        return v == null ? new byte[0] : (byte[]) v;
    }

    public synchronized void setBoolean(int key, boolean value) { values.put(key, value); }

    public synchronized void setInt(int key, int value) { values.put(key, value); }

    public synchronized void setFloat(int key, float value) { values.put(key, value); }

    public synchronized void setLong(int key, long value) { values.put(key, value); }

    public synchronized void setDouble(int key, double value) { values.put(key, value); }

    public synchronized void setString(int key, String value) { values.put(key, value); }

    public synchronized void setBytes(int key, byte[] value) { values.put(key, value); }

    public synchronized void remove(int key) { values.remove(key); }

    public synchronized void clear() { values.clear(); }

    public void commit() {
        if (executor != null) {
            executor.execute(this::write);
        } else {
            write();
        }
    }

    private synchronized void write() {
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<Integer, Object> e : values.entrySet()) {
                int key = e.getKey();
                out.writeInt(key);
                Object v = e.getValue();
                switch (key & 0xf0000) {
                    case 0x10000: out.writeBoolean((Boolean) v); break;
                    case 0x20000: out.writeInt((Integer) v); break;
                    case 0x30000: out.writeFloat((Float) v); break;
                    case 0x40000: out.writeLong((Long) v); break;
                    case 0x50000: out.writeDouble((Double) v); break;
                    case 0x60000: out.writeUTF((String) v); break;
                    default: byte[] b = (byte[]) v; out.writeInt(b.length); out.write(b);
                }
            }
        } catch (IOException e) {
            error("write " + file, e);
            return;
        }
        if (!tmp.renameTo(file)) error("rename " + file, null);
    }

    private void load() {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                int key = in.readInt();
                switch (key & 0xf0000) {
                    case 0x10000: values.put(key, in.readBoolean()); break;
                    case 0x20000: values.put(key, in.readInt()); break;
                    case 0x30000: values.put(key, in.readFloat()); break;
                    case 0x40000: values.put(key, in.readLong()); break;
                    case 0x50000: values.put(key, in.readDouble()); break;
                    case 0x60000: values.put(key, in.readUTF()); break;
                    default: byte[] b = new byte[in.readInt()]; in.readFully(b); values.put(key, b);
                }
            }
        } catch (IOException e) {
            error("read " + file, e);
        }
    }

    private void error(String msg, Throwable t) {
        if (logger != null && logger.isEnabled()) logger.error(msg, t);
    }
}
