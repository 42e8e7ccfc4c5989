/*
 * Turns request text into gzip bytes and gzip response streams back into text, both as UTF-8. IO
 * failures are rethrown as SyncException with a compress or uncompress code, so callers deal with
 * one exception type.
 */
package com.meizu.syncsdk.util;

import com.meizu.syncsdk.SyncException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of the request payloads and of gzip-encoded responses (UTF-8 text).
 */
public class GzipUtil {

    public static byte[] compress(String text) throws SyncException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream must be closed before out is read, because closing writes the gzip
        // trailer; the try-with-resources ends before toByteArray is called.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SyncException(SyncException.Code.COMPRESS_IO_EXCEPTION, e);
        }
        return out.toByteArray();
    }

    public static String uncompress(InputStream in) throws SyncException {
        // Closing the gzip stream also closes the caller's input stream.
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SyncException(SyncException.Code.UNCOMPRESS_IO_EXCEPTION, e);
        }
    }
}
