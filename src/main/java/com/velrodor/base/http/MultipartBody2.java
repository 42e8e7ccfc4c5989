/*
 * Builds a multipart/form-data body from text fields and files, separating parts with a random
 * UUID boundary that is also named in the content type. writeTo first emits every text part, then
 * each file as an octet-stream part read from disk in 1 KB chunks, and finishes with the closing
 * boundary. setFiles must be called before writeTo for files to be included.
 */
package com.velrodor.base.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * The "multipart/form-data" request body.
 */
class MultipartBody2 extends RequestBody2 {

    MultipartBody2(Map<String, String> texts) {
        // A fresh UUID for each body makes it unlikely that the boundary appears inside field or
        // file content.
        mBoundary = UUID.randomUUID().toString();
        mTexts = texts;
    }

    /**
     * 设置多个文件参数
     *
     * @param files
     */
    void setFiles(Map<String, File> files) {
        mFiles = files;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Write body parameters
        if (mTexts != null && mTexts.size() > 0) {
            for (Map.Entry<String, String> entry : mTexts.entrySet()) {
                builder.append("--");
                builder.append(mBoundary);
                builder.append("\r\n");
                builder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                builder.append("Content-Type: text/plain; charset=UTF-8\r\n");
                builder.append("Content-Transfer-Encoding: 8bit\r\n");
                builder.append("\r\n");
                builder.append(entry.getValue());
                builder.append("\r\n");
            }
            // All text parts are built in one builder and written together. The builder is not
            // cleared afterwards, which matters for the closing check below.
            out.write(builder.toString().getBytes());
        }
        if (mFiles != null && mFiles.size() > 0) {
            // Write binary data
            for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                // Clearing the builder before each file header keeps earlier parts out of it,
                // while the builder stays non-empty for the closing check.
                builder.setLength(0);
                builder.append("--");
                builder.append(mBoundary);
                builder.append("\r\n");
                builder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"\r\n");
                builder.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                builder.append("\r\n");
                out.write(builder.toString().getBytes());

                FileInputStream in = new FileInputStream(entry.getValue());
                try {
                    byte[] buf = new byte[1024];
                    // Copies the file through a 1024-byte buffer, so a large file is never held in
                    // memory whole.
                    for (int len = 0; (len = in.read(buf, 0, buf.length)) != -1; ) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
                // Each part's content ends with CRLF before the next boundary line.
                out.write("\r\n".getBytes());
            }
        }
        if (mBytes != null && mBytes.size() > 0) {
            // Write binary data
            for (Map.Entry<String, byte[]> entry : mBytes.entrySet()) {
                builder.setLength(0);
                builder.append("--");
                builder.append(mBoundary);
                builder.append("\r\n");
                builder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + "no_name" + "\"\r\n");
                builder.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                builder.append("\r\n");
                out.write(builder.toString().getBytes());

                byte[] buf = entry.getValue();
                out.write(buf);
                out.write("\r\n".getBytes());
            }
        }
        // The builder is empty only when no part was written, so an empty body gets no closing
        // delimiter. Otherwise the body ends with --boundary--.
        if (builder.length() > 0) {
            out.write(("--" + mBoundary + "--\r\n").getBytes());
        }
    }

    private final String mBoundary;
    private final Map<String, String> mTexts;
    private Map<String, File> mFiles;
    private Map<String, byte[]> mBytes;
}
