package com.dalnevel.android.tracking.separate;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The machine's client id (MCID), kept in external storage so that all apps and installs on the
 * device share it: read when present, else made and written.
 */
public class Generator {
    private static final String FILE = ".mcid";

    public String generate() {
        File file = new File(Environment.getExternalStorageDirectory(), FILE);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64];
            int n = in.read(buf);
            if (n > 0) {
                return new String(buf, 0, n, StandardCharsets.UTF_8).trim();
            }
        } catch (Exception ignored) {
        }
        String id = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        return id;
    }
}
