/*
 * Downloads one URL into a file on whichever thread runs it, reporting the result to a weakly held
 * listener. run checks that external storage is mounted, opens the connection (installing a
 * process-wide HTTPS socket factory for https URLs), streams the body up to 1 KB at a time while
 * updating progress, and calls downloadComplete at end of stream. Failures reach downloadFail with
 * a code: 0 storage not mounted, 1 malformed URL, 2 I/O error or directory not created, -1 any
 * other exception, after handleError deletes a partly written file.
 */
package com.velrodor.investmentadviser.helpers;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class FileDownloader implements Runnable {

    /**
     * Held weakly so a pending download does not keep the listener reachable; once it has been
     * collected, callbacks are silently skipped.
     */
    private WeakReference<DownloadListener2> listener;
    private String downloadUrl;
    private String savePath;
    private String fileName;
    // 用来保存当前的下载进度
    private int progress;

    // 是否取消下载
    private boolean cancelled = false;
    // 正在下载
    private boolean downloading = false;


    // 保存弱引用实类，防止内存泄露
    public FileDownloader(String downloadUrl, String savePath, String fileName, DownloadListener2 listener) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.fileName = fileName;
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // 1.判断sd卡状态
            String sdCardState = Environment.getExternalStorageState();
            if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(downloadUrl);
                if (downloadUrl.startsWith("https")) {
                    SSLSocketFactory factory;
                    try {
                        factory = HttpsSocketFactory.createInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        factory = null;
                    }
                    // setDefaultSSLSocketFactory applies to every HttpsURLConnection created
                    // afterwards in the process, not only this one.
                    HttpsURLConnection.setDefaultSSLSocketFactory(((HttpsSocketFactory) factory).getSslSocketFactory());
                }
                // 2.打开连接
                conn = (HttpURLConnection) url.openConnection();
                // 3.设置超时时间，30s
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.connect();
                // getContentLength is -1 when the server sends no length, and then progress is not
                // a percentage.
                int total = conn.getContentLength();
                is = conn.getInputStream();
                File path = new File(savePath);
                // mkdir creates only the last directory level, so this branch needs savePath's
                // parent to exist already.
                if (path.exists() || path.mkdir()) {
                    file = new File(savePath, fileName);
                    fos = new FileOutputStream(file);
                    int total2 = 0;
                    byte[] buffer = new byte[1024];
                    int len;
                    do {
                        downloading = true;
                        // read returns -1 at end of stream, which takes the else branch and ends
                        // the loop.
                        len = is.read(buffer);
                        total2 += len;
                        // Example: 512 of 2048 bytes read gives 25.
                        progress = (int) ((float) total2 / total * 100);
                        if (len > 0) {
                            fos.write(buffer, 0, len);
                        } else {
                            if (listener != null) {
                                DownloadListener2 listener2 = listener.get();
                                if (listener2 != null) {
                                    downloading = false;
                                    listener2.downloadComplete();
                                }
                            }
                            break;
                        }
                    } while (!cancelled);
                    fos.close();
                    is.close();
                } else {
                    downloading = false;
                    if (listener != null) {
                        DownloadListener2 listener2 = listener.get();
                        if (listener2 != null) {
                            listener2.downloadFail(2);
                        }
                    }
                }
            } else {
                // sd卡异常
                if (listener != null) {
                    DownloadListener2 listener2 = listener.get();
                    if (listener2 != null) {
                        downloading = false;
                        listener2.downloadFail(0);
                    }
                }
            }
        } catch (MalformedURLException e) {
            handleError(file, 1);
        } catch (IOException e) {
            handleError(file, 2);
        } catch (Exception e) {
            handleError(file, -1);
        }
    }

    /**
     * file is still null when the failure came before it was opened, so only a partly written file
     * is deleted; errorCode then goes to the listener if it is still reachable.
     */
    private void handleError(File file, int errorCode) {
        // 删除下载失败文件
        if (file != null) {
            file.delete();
        }
        // 回调失败方法
        downloading = false;
        if (listener != null) {
            DownloadListener2 listener2 = listener.get();
            if (listener2 != null) {
                downloading = false;
                listener2.downloadFail(errorCode);
            }
        }
    }

    public interface DownloadListener2 {
        void downloadFail(int code);

        void downloadComplete();
    }
}
