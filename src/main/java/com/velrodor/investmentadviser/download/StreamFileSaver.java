/*
 * Writes a downloaded image to a file and turns it into a load result for the image loader. save
 * takes either a stream, which is first copied to filePath, or a ready path in url, and both
 * routes end in ImageLoader2.createResult, which sets the inherited result. On any exception the
 * file at filePath is deleted, and the finally block also deletes it when a checker is given and
 * says the file shouldn't be kept.
 */
package com.velrodor.investmentadviser.download;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves stream to file and creates the load result
 *
 */
final class StreamFileSaver extends ImageLoader2.LoadCallback {

    final String filePath;

    final Context context;
    final String cacheKey;
    final int mode;
    final int option;

    StreamFileSaver(String filePath, Context context, String cacheKey, int mode, int option) {
        this.filePath = filePath;

        this.context = context;
        this.cacheKey = cacheKey;
        this.mode = mode;
        this.option = option;
    }

    @Override
    public void save(CancelChecker checker, InputStream stream, String url) {
        try {
            // At most one source is expected; when both are null nothing is written and result is
            // left untouched.
            assert stream == null || url == null;
            if (stream != null || url != null) {
                String path = filePath;

                // A stream is copied to filePath; otherwise url is handed on as is.
                if (stream != null) {
                    BufferedInputStream source = new BufferedInputStream(stream, 8192);
                    OutputStream target = new BufferedOutputStream(new FileOutputStream(this.filePath), 8192);
                    ImageLoader2.copyStream(source, target);
                    target.close();
                    // After the copy, the result is built from the local file path instead of the
                    // incoming url.
                    url = path;
                }

                result = ImageLoader2.createResult(context, cacheKey, url, mode, option);
            }
        } catch (Exception e) {
            new File(this.filePath).delete();
        } finally {
            if (checker != null && !checker.shouldKeepFile()) {
                new File(this.filePath).delete();
            }
        }
    }
}
