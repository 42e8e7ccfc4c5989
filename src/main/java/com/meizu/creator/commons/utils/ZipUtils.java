/*
 * Extracts the entries of a zip stream under a target folder, creating folders as needed, and
 * closes the stream whether extraction finishes or fails.
 */
package com.meizu.creator.commons.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /** Unpacks the stream into dir; entries that would land outside dir are skipped. */
    public static void decompress(File dir, ZipInputStream in) throws IOException {
        // The trailing separator keeps a sibling such as "dir2" from passing the prefix test; an
        // entry that resolves to dir itself is skipped as well.
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies just
                    // one entry's bytes.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } finally {
            in.close();
        }
    }
}
