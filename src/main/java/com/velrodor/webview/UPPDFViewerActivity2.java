/*
 * Reads a PDF URL the same way as UPPDFViewerActivity. It saves the file in the external cache's
 * pdf folder, named after the URL's last path segment up to .pdf. A cached file opens through
 * AndroidUtils.openPdfAndFinish; otherwise a FileDownloader runs on a shared static thread pool
 * and reports back through downloadComplete or downloadFail. Those callbacks post
 * HideProgressRunnable or DownloadFailRunnable with runOnUiThread, which change the
 * package-visible loadView on the UI thread.
 */
package com.velrodor.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.investmentadviser.helpers.AndroidUtils;
import com.velrodor.investmentadviser.helpers.FileDownloader;
import com.velrodor.upstocksdk.R;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UPPDFViewerActivity2 extends UPBaseActivity implements View.OnClickListener,
        FileDownloader.DownloadListener2 {

    /**
     * Holds at most 256 queued tasks; the pool keeps 3 core threads and adds threads up to 256
     * only once the queue is full, and idle extra threads end after 1 second.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new HttpThreadFactory();
    /**
     * Static, so every instance of this activity shares one pool.
     */
    private static final Executor executor = new ThreadPoolExecutor(3, 256, 1, TimeUnit.SECONDS, taskQueue, threadFactory);
    private String downloadUrl;
    private String savePath;

    private TextView titleView;
    private View backView;

    /**
     * Package-visible so DownloadFailRunnable and HideProgressRunnable can hide it.
     */
    View loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        downloadUrl = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                downloadUrl = data.getQueryParameter("url");
            } else if (intent.hasExtra("url")) {
                downloadUrl = intent.getStringExtra("url");
            }
        }

        setContentView(R.layout.uphybrid_pdfviewer_layout);

        backView = findViewById(R.id.back_icon);
        titleView = findViewById(R.id.title);
        loadView = findViewById(R.id.progress_bar);

        backView.setOnClickListener(this);

        handleUrl(downloadUrl);

    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    private void handleUrl(String url) {
        if (TextUtils.isEmpty(downloadUrl)) {
            this.finish();
        } else {
            prepareDownload(url);
        }
    }

    private void prepareDownload(String downloadUrl) {
        // Only URLs with .pdf before a query or at the end are handled; any other URL starts
        // nothing here.
        if (downloadUrl.contains(".pdf?") || downloadUrl.endsWith(".pdf")) {
            String[] param = downloadUrl.split("/");
            String fileNameWithParams = param[param.length - 1];
            // Keeps the last path segment up to and including .pdf, e.g. a/b/report.pdf?x=1 gives
            // report.pdf?x=1, where indexOf is 6, so substring(0, 10) yields report.pdf.
            fileNameWithParams = fileNameWithParams.substring(0, fileNameWithParams.indexOf(".pdf") + 4);
            downloadOrOpenPdf(downloadUrl, fileNameWithParams);
        }

    }

    private void downloadOrOpenPdf(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //显示下载进度条
        loadView.setVisibility(View.VISIBLE);

        String directory = getExternalCacheDir() + "/pdf/";
        // Files are keyed by name only, so different URLs ending in the same file name share one
        // cache entry.
        savePath = directory + fileName;

        File file = new File(savePath);
        // A cached file opens at once without downloading.
        if (file.exists()) {
            loadView.setVisibility(View.GONE);
            AndroidUtils.openPdfAndFinish(this, file);
        } else {
            FileDownloader fileDownloader = new FileDownloader(url, directory, fileName, this);
            executor.execute(fileDownloader);
        }
    }

    @Override
    public void downloadComplete() {
        // Posted to the UI thread because the view change must happen there.
        runOnUiThread(new HideProgressRunnable(this));
        // savePath is set before the download is queued, so it is empty only if no download was
        // prepared.
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        File file = new File(savePath);
        if (file.exists()) {
            AndroidUtils.openPdfAndFinish(this, file);
        }
    }

    @Override
    public void downloadFail(int errorCode) {
        // Removes any partial file, so a later attempt downloads again rather than opening it as
        // cached.
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
        }

        runOnUiThread(new DownloadFailRunnable(this));
    }
}
