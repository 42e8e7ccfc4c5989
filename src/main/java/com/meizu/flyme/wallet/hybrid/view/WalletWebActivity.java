/*
 * Hosts a WalletWebFragment for a URL that comes in the intent. newIntent packs the extras, and
 * onCreate reads them back to set up the action bar and add the fragment under a fixed tag. Back
 * presses, activity results and page titles pass between this activity and that fragment.
 */
package com.meizu.flyme.wallet.hybrid.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

/**
 * 用于包含h5页面跳转,内容为WalletWebFragment
 */
public class WalletWebActivity extends AppCompatActivity implements
        WalletWebFragment.WebTitleListener {

    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    public final static String ACTION = "com.meizu.flyme.wallet.webview";
    private Fragment mH5Fragment;
    private View mFragment;
    private ActionBar mActionBar;

    /**
     * 创建默认新增的Intent
     *
     * @return 返回Intent
     */
    public static Intent newIntent(String url, boolean isNewActivity, boolean isShowTitle, String appName, String title) {

        Intent intent = new Intent(ACTION);
        intent.putExtra("url", url);
        // The flags travel as strings. The "title" key holds the show-title flag, while the title
        // text goes under "titleName".
        intent.putExtra("isNewActivity", String.valueOf(isNewActivity));
        intent.putExtra("title", String.valueOf(isShowTitle));
        intent.putExtra("app_name", appName);
        intent.putExtra("titleName", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarColorUtils.setTranslucentStatus(this, true);

        setContentView(R.layout.mz_activity_webview);
        mFragment = findViewById(R.id.webViewContainer);

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        // The title stays empty until the fragment reports the page title through onGetTitle.
        mActionBar.setTitle("");
        mActionBar.setHomeAsUpIndicator(R.drawable.mz_tab_ic_cancel_dark);

        String url = getIntent().getStringExtra("url");
        String isNew = getIntent().getStringExtra("isNewActivity");
        String showTitle = getIntent().getStringExtra("title");
        String appName = getIntent().getStringExtra("app_name");
        String titleName = getIntent().getStringExtra("titleName");

        // A missing "title" extra gives Boolean.valueOf(null), which is false, so the action bar
        // is hidden by default.
        if (!Boolean.valueOf(showTitle)) {
            mActionBar.hide();
        } else {
            // The translucent status bar hands the action bar's height on as an inset, kept even
            // when the bar is hidden, so only a page under a shown bar takes it.
            mFragment.setFitsSystemWindows(true);
        }

        // With an empty or missing URL no fragment is added, and the activity shows only the empty
        // container.
        if (!TextUtils.isEmpty(url)) {
            mH5Fragment = WalletWebFragment.newInstance(url, isNew, showTitle,
                     appName, titleName);
            // The tag lets onBackPressed find the fragment later. commitAllowingStateLoss commits
            // even after the state has been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.webViewContainer, mH5Fragment, TAG_FRAGMENT).addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        WalletWebFragment fragment = (WalletWebFragment)
                getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        String url = getIntent().getStringExtra("url");

        // Without a URL no fragment was ever added, so back simply closes the activity.
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        // super.onBackPressed is never called, so when a page is loaded the fragment's own
        // onBackPressed decides what back does.
        if (null != fragment) {
            fragment.onBackPressed();
        }
    }

    @Override
    public void onGetTitle(String title) {
        mActionBar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosted fragment receives the result before the default activity handling runs.
        mH5Fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button, shown with a cancel icon, closes the whole activity instead of stepping
        // back within the page. Every item returns true, so every selection is treated as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return true;
    }
}
