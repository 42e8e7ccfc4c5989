/*
 * Takes a PDF URL from the intent's data URI or its "url" extra, caches the file under the
 * external cache dir and hands it to an external viewer through a FileProvider URI. onCreate reads
 * the URL and binds the views. downloadAndDisplayPDF then opens a cached file at once, or starts a
 * Downloader whose callbacks update the tips text and open the file on success. The activity
 * finishes after launching the viewer, and also at once when no URL is present.
 */
package com.velrodor.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.download.Downloader;
import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.upstocksdk.R;

import java.io.File;

/**
 * 下载PDF文件并交给外部应用显示的Activity
 */
public class UPPDFViewerActivity extends UPBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Downloader.DownloadListener2 {

    /**
     * The running download, kept so onDestroy can cancel it if it has not finished.
     */
    private Downloader mDownloadTask;
    private ViewPager mPDFViewPager;
    private View      mBackView;
    private TextView  mTitle;
    private TextView  mDownloadTips;
    private View      mLoadView;

    private String mDownloadUrl;
    private String mSaveFilePath;

    private int mTotalPageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mDownloadUrl = null;
        if (intent != null) {
            // A data URI takes priority: its url query parameter is used and any "url" extra is
            // ignored.
            Uri data = intent.getData();
            if (data != null) {
                mDownloadUrl = data.getQueryParameter("url");
            } else if (intent.hasExtra("url")) {
                mDownloadUrl = intent.getStringExtra("url");
            }
        }
        setContentView(R.layout.uphybrid_pdfviewer_layout);
        mPDFViewPager = findViewById(R.id.pdf_view_pager);
        mBackView = findViewById(R.id.back_icon);
        mTitle = findViewById(R.id.title);
        mDownloadTips = findViewById(R.id.download_tips);
        mLoadView = findViewById(R.id.progress_bar);
        mPDFViewPager.setBackgroundColor(Color.LTGRAY);
        mPDFViewPager.setPageMargin(5);
        mPDFViewPager.addOnPageChangeListener(this);
        mBackView.setOnClickListener(this);

        downloadAndDisplayPDF(mDownloadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only an unfinished download is cancelled when the screen is destroyed.
        if (mDownloadTask != null && mDownloadTask.getState() != Downloader.STATE_FINISHED) {
            mDownloadTask.cancel();
        }
    }

    private void downloadAndDisplayPDF(final String downloadUrl) {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            finish();
        } else {
            // The file name is the URL's String.hashCode, so the same URL maps to the same file
            // across launches; for example, a URL hashing to -12345 is saved as
            // <cache>/pdf/-12345.
            mSaveFilePath = getExternalCacheDir() + "/pdf/" + mDownloadUrl.hashCode();
            File file = new File(mSaveFilePath);
            // A cached file is opened without downloading again.
            if (file.exists()) {
                showPDFViewFromFile(file);
            } else {
                downloadFile(downloadUrl, file);
            }
        }
    }

    private void downloadFile(String url, File file) {
        // Creates the pdf folder first so the Downloader has a directory to write into.
        file.getParentFile().mkdirs();
        mDownloadTask = new Downloader(url, file, this);
        mDownloadTask.start();
        mDownloadTips.setVisibility(View.VISIBLE);
        mDownloadTips.setText(R.string.pdf_file_downloading);
        mLoadView.setVisibility(View.VISIBLE);
    }

    private void showPDFViewFromFile(File file) {
        showPDFView(file);
    }

    public void showPDFView(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // READ_URI_PERMISSION lets the receiving viewer open the content URI; NEW_TASK starts the
        // viewer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared as <package>.fileprovider, or
        // getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                "application/pdf");
        startActivity(intent);
        // Finishes right after the hand-off, so going back from the viewer skips this screen.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a 1-based page, e.g. position 2 of 10 pages reads 3/10.
        mTitle.setText((position + 1) + "/" + mTotalPageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDownloadProgress(String url, int progress) {
        // Clamps to 0..100, so -5 shows 0 and 120 shows 100.
        progress = Math.max(0, Math.min(progress, 100));
        mDownloadTips.setText(getResources().getString(R.string.up_pdf_file_downloading, progress));
    }

    @Override
    public void onDownloadFinished(String url) {
        mDownloadTips.setVisibility(View.GONE);
        mLoadView.setVisibility(View.GONE);

        File file = new File(mSaveFilePath);
        // The viewer opens only if the file exists; either way the tips and spinner are already
        // hidden.
        if (file.exists()) {
            showPDFViewFromFile(file);
        }
    }

    @Override
    public void onDownloadFailed(String url, Exception e) {
        mDownloadTips.setText(R.string.up_pdf_file_download_failed);
        // INVISIBLE keeps the spinner's layout space while the failure text stays shown.
        mLoadView.setVisibility(View.INVISIBLE);

        File file = new File(mSaveFilePath);
        // Deletes any partial file, so the next launch downloads again instead of opening it as a
        // cached copy.
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            finish();
        }
    }
}
