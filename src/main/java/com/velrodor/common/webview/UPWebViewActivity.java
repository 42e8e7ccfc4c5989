/*
 * Hosts one UPWebViewFragment2 over the whole window. The page address comes from the "url" query
 * parameter of the launching intent's data URI. Back presses go to the fragment first.
 */
package com.velrodor.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

/**
 * WebViewActivity
 */
public class UPWebViewActivity extends FragmentActivity implements UPWebViewFragment2.OnPageLoadListener {
    private UPWebViewFragment2 mUPWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to be requested before any content is added, which is why it comes before the
        // fragment transaction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String url = null;
        Intent intent = getIntent();
        // With no data URI or no "url" parameter, url stays null and is still passed to the
        // fragment.
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            url = data.getQueryParameter("url");
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mUPWebViewFragment = new UPWebViewFragment2();
        Bundle extras = new Bundle();
        extras.putString("url", url);
        mUPWebViewFragment.setArguments(extras);
        mUPWebViewFragment.setCallback(this);
        // This replaces the progress type 2 that the fragment constructor sets.
        mUPWebViewFragment.setProgressType(1);
        ft.replace(android.R.id.content, mUPWebViewFragment);
        // This commit does not throw if the activity state has already been saved, but the
        // transaction can then be lost.
        ft.commitAllowingStateLoss();
    }

    public void onPageLoadFinished(String url, String title) {

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when the fragment returns false, meaning it did not
        // handle the press.
        if (!mUPWebViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
