/*
 * Shows the wallet news list for one distribution id by hosting a WalletNewsListFragment. onCreate
 * reads the id and an optional title, either from the query of a uri extra or from plain extras.
 * It finishes at once when no id is found. Otherwise it records the visit, sets up the action bar
 * and attaches the fragment, while page start and stop go to StatsAssist and back presses go to
 * the fragment first.
 */
package com.meizu.flyme.wallet.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.news.WalletNewsUsageHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

/**
 * 钱包资讯列表
 */
public class WalletNewsListActivity extends AppCompatActivity {
    private static final String TAG = "WalletNewsListActivity";
    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_DIS_ID = "dis_id";
    private static final String EXTRA_NEWS_TITLE = "news_title";
    private String mDisId;
    private String mTitle;
    private WalletNewsListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarColorUtils.setTranslucentStatus(this, true);
        setContentView(R.layout.activity_news_list);

        // Without a dis id there is nothing to list, so the activity closes before any visit is
        // recorded or any fragment is added.
        if (!initParams()) {
            finish();
            return;
        }

        WalletNewsUsageHelper.onListPageVisit(mDisId);
        setupTitle();
        initWidgets();
    }

    private boolean initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_URI)) {
                final String uri = intent.getStringExtra(EXTRA_URI);

                try {
                    Uri parsedUri = Uri.parse(uri);
                    mDisId = parsedUri.getQueryParameter(EXTRA_DIS_ID);
                    mTitle = parsedUri.getQueryParameter(EXTRA_NEWS_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mDisId = intent.getStringExtra(EXTRA_DIS_ID);
                mTitle = intent.getStringExtra(EXTRA_NEWS_TITLE);
            }
        }

        return !TextUtils.isEmpty(mDisId);
    }

    private void setupTitle() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            // Falls back to a fixed label when no title was supplied.
            supportActionBar.setTitle(TextUtils.isEmpty(mTitle) ? "资讯" : mTitle);
        }
    }

    private void initWidgets() {
        mFragment = WalletNewsListFragment.newInstance(mDisId);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though that transaction may then not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsAssist.onPageStop(TAG);
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the back press when its onBackPressed returns true; only otherwise
        // does the activity handle it.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Every item is reported as handled, but only the home (up) item closes the activity.
        return true;
    }

    /**
     * The intent goes through the uri branch of initParams, so the uri must carry a dis_id query
     * parameter or the activity finishes at once.
     */
    public static Intent getStartIntent(Context context, String uri) {
        final Intent intent = new Intent(context, WalletNewsListActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        return intent;
    }
}
