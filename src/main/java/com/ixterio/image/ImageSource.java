/*
 * Reads the whole image into a byte array at construction, so close has nothing to release.
 * fromRequest picks the reader: a non-file Uri goes through the ContentResolver, a url starting
 * with http goes through HttpURLConnection, and anything else is treated as a file path. getType
 * checks for the GIF signature so callers can send animated data to a DrawableProvider.
 */
package com.ixterio.image;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The bytes of one image: a local file, a content/file uri, or a remote url read over HTTP.
 */
final class ImageSource implements Closeable {
    static final int TYPE_BITMAP = 0;
    static final int TYPE_ANIMATED = 1;

    private final byte[] data;

    private ImageSource(byte[] data) {
        this.data = data;
    }

    static ImageSource fromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new ImageSource(read(in));
        }
    }

    static ImageSource fromRequest(ImageRequest request) throws IOException {
        if (request.uri != null && !"file".equals(request.uri.getScheme())) {
            try (InputStream in = ImageLoader2.getAppContext().getContentResolver().openInputStream(request.uri)) {
                // openInputStream can return null for a provider that has no data. Turning that
                // into an IOException gives the caller the same failure path as a read error.
                if (in == null) throw new IOException("no data: " + request.uri);
                return new ImageSource(read(in));
            }
        }
        String url = request.url;
        if (url.startsWith("http")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(ImageConfig.userAgent)) conn.setRequestProperty("User-Agent", ImageConfig.userAgent);
            // getInputStream throws an IOException for an error status, so a failing HTTP response
            // never becomes an empty image. disconnect runs in either case.
            try (InputStream in = conn.getInputStream()) {
                return new ImageSource(read(in));
            } finally {
                conn.disconnect();
            }
        }
        return fromFile(new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** GIF data counts as animated; anything else is decoded as a still bitmap. */
    int getType() {
        return data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' ? TYPE_ANIMATED : TYPE_BITMAP;
    }

    byte[] getData() {
        return data;
    }

    @Override
    public void close() {
    }
}
