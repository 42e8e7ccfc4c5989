/*
 * Single-page hybrid activity: it builds fragment arguments from the launching intent's extras,
 * opens the initial page and sets up the action bar. Full-screen mode comes from the url's
 * isFullScreen query parameter and turns on nested scrolling in the fragment. startPage and
 * startPageForResult build the same argument bundle for later pages and differ only in how the
 * fragment is started.
 */
package com.meizu.hybrid.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import flyme.support.v7.app.ActionBar;

public abstract class SimpleHybridActivity extends HybridContainerActivity {

    private static final String TAG = "SimpleHybridActivity";

    /**
     * Used both as a substring to look for in the url and as the name of the query parameter to
     * read.
     */
    public final String KEY_H5_FULLSCREEN = "isFullScreen";

    @Override
    protected void initPageDisplay() {
        super.initPageDisplay();

        // Defaults used when the intent has no extras: url is null, the title is shown and the
        // page is not full screen.
        Bundle args = new Bundle();
        boolean isFullScreen = false;
        boolean showTitle = true;
        args.putInt("webViewLayerType", getInitPageLayerType());
        String url = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // All extras are copied first so the fragment sees them; enable_nested_scroll is
            // written after the copy, so it overrides any extra with the same key.
            args.putAll(extras);
            showTitle = extras.getBoolean("show_title", true);
            url = extras.getString("url");
            isFullScreen = isFullScreen(url);
            args.putBoolean("enable_nested_scroll", isFullScreen);
        }

        initFragment(url, args, false);

        initActionBar(showTitle, isFullScreen);
    }

    /**
     * The contains check only pre-filters; for a url ending "?isFullScreen=true" the result is
     * true, while "=false", or the word appearing only in the path, gives false.
     */
    private boolean isFullScreen(String url) {
        boolean isFullScreen = false;

        if (!TextUtils.isEmpty(url) && url.contains(KEY_H5_FULLSCREEN)) {
            Uri mUri = Uri.parse(url);
            if (mUri != null) {
                isFullScreen = mUri.getBooleanQueryParameter(KEY_H5_FULLSCREEN, false);
            } else
                Log.e(TAG, "Can not parse url:" + url);

            Log.e(TAG, "Url is full screen?" + isFullScreen);
        }

        return isFullScreen;
    }

    @Override
    public void startPage(Fragment target, String tag, String data, String display) {
        // Later pages use getStartPageLayerType, while the first page used getInitPageLayerType.
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("display", display);
        args.putInt("webViewLayerType", getStartPageLayerType());

        // page_name is added only when getPageName returns a non-empty value, so a fragment must
        // allow it to be absent.
        String pageName = getPageName(display);
        if (!TextUtils.isEmpty(pageName))
            args.putString("page_name", pageName);

        startFragment(target, tag, args);
    }

    @Override
    public void startPageForResult(int requestCode, Fragment target, String tag, String data, String display) {
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("display", display);
        args.putInt("webViewLayerType", getStartPageLayerType());

        String pageName = getPageName(display);
        if (!TextUtils.isEmpty(pageName))
            args.putString("page_name", pageName);

        startFragmentForResult(target, tag, requestCode, args);
    }

    @Override
    public void finishPage(Fragment source, String url, String params) {
        finishTo(source, url, params);
    }

    protected void initActionBar(boolean showTitle, boolean isFullScreen) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;

        // When show_title is false the whole bar is hidden; otherwise the up arrow is shown and
        // the title is set only if mTitle is non-empty.
        if (!showTitle) {
            actionBar.hide();
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(mTitle)) {
                actionBar.setTitle(mTitle);
            }
        }
    }
}
