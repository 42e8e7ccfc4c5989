/*
 * Stream and file helpers that borrow copy buffers from one static pool of up to 8192 bytes and
 * return them in finally blocks. writeFile goes through copy and readFile through readStream. Both
 * file helpers report failure as false or null instead of throwing, and close their stream
 * quietly.
 */
package com.tormetra.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * 8KB 默认缓存大小
     */
    private static final ByteArrayPool bufferPool = new ByteArrayPool(8192);

    public static long copy(InputStream input, OutputStream output) throws IOException {
        // The borrowed buffer may be longer than 8192 and its whole length is used per read; the
        // returned count is the total bytes written.
        byte[] buffer = bufferPool.get(8192);
        long count = 0;
        try {
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        }
        finally {
            bufferPool.put(buffer);
        }
    }

    /**
     * @param data 数据
     * @param file 写入的文件
     * @return 是否成功写入
     */
    public static boolean writeFile(byte[] data, File file) {
        // Null or empty data returns false without opening the file.
        if (data == null || data.length <= 0 || file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            copy(new ByteArrayInputStream(data), fos);
        }
        catch (IOException e) {
            return false;
        }
        finally {
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * 读取文件字节流
     *
     * @param file 文件
     * @param maxSize  最大读取长度
     * @return 读取到的字节流
     */
    public static byte[] readFile(File file, int maxSize) {
        FileInputStream fis = null;

        // A missing file gives null rather than an empty array.
        if (file == null || !file.exists()) {
            return null;
        }

        try {
            fis = new FileInputStream(file);

            return readStream(fis, maxSize);
        }
        catch (IOException ex) {
            return null;
        }

        finally {
            closeQuietly(fis);
        }
    }

    /**
     * 读取输入流
     *
     * @param input 输入流
     * @param maxSize    最大读取大小
     * @return 字节流
     * @throws IOException if an error occurs while reading
     */
    public static byte[] readStream(InputStream input, int maxSize) throws IOException {
        // The starting size is at most 8192. Each read asks for no more than what remains of
        // maxSize, so the result never exceeds maxSize; e.g. maxSize 10000 reads up to 8192 and
        // then at most 1808. With maxSize 0 the loop never runs and an empty array results.
        final int BUFFER_SIZE = maxSize > 8192 ? 8192 : maxSize;
        ByteArrayOutputStream output = new ByteArrayOutputStream(BUFFER_SIZE);

        byte[] buffer = bufferPool.get(BUFFER_SIZE);
        try {
            int size;
            while (maxSize > 0 && (size = input.read(buffer, 0, maxSize > buffer.length ? buffer.length : maxSize)) != -1) {
                output.write(buffer, 0, size);
                maxSize -= size;
            }
        }
        finally {
            bufferPool.put(buffer);
        }
        return output.toByteArray();
    }

    /**
     * 关闭可关闭流
     *
     * @param closeable 可关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, and any exception from close is swallowed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (Exception ex) {
            // ignore
        }
    }

}
