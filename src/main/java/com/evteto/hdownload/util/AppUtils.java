/*
 * Checks a downloaded APK before it is used: the package manager must be able to parse the file,
 * and when an MD5 is given the file's digest must match it.
 */
package com.evteto.hdownload.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class AppUtils {
    /**
     * The file is an APK that the package manager can read and, when md5 is given, whose MD5 matches
     * it (case aside).
     */
    public static boolean checkApkFileValid(Context context, File file, String md5) {
        if (file == null || !file.isFile()
                || context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) == null) {
            return false;
        }
        // A null or empty md5 skips the hash check, so only the parse check applies.
        if (md5 == null || md5.isEmpty()) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte is masked to 0-255 and printed as two lowercase hex digits, e.g. 0x0a
                // as "0a". equalsIgnoreCase then also accepts upper-case md5 text.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
