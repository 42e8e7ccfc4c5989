/*
 * Stream helpers. copy moves all bytes from an input to an output in 4 KB chunks and then closes
 * both; readToString uses it to read a whole stream into a String.
 */
package com.ixterio.moneysdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

public class IoUtil {
    public static String readToString(InputStream in) throws IOException {
        // available() only sizes the initial buffer; ByteArrayOutputStream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(
                in.available(), 1024));
        copy(in, out);
        // Decodes with the platform default charset.
        return new String(out.toByteArray());
    }

    public static void closeQuietly(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception ignore) {
                ErrorLogger.logError("IOUtil", ignore);
            }
        }
    }

    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] buf = new byte[4 * 1024];
        int bytesRead;
        try {
            // The loop stops when read returns -1 at end of stream, or 0.
            while ((bytesRead = in.read(buf)) > 0) {
                out.write(buf, 0, bytesRead);
            }
        } finally {
            // Both streams are closed even when read or write throws, so callers must not reuse
            // them afterward.
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
