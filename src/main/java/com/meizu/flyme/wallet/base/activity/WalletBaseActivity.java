/*
 * Base activity for the wallet screens. onCreate styles the status bar according to the OS
 * version, turns on the action bar Up arrow and records the runtime class's simple name. onStart
 * and onStop report that name to StatsAssist as a page start and stop, and the Up item finishes
 * the activity.
 */
package com.meizu.flyme.wallet.base.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;

import flyme.support.v7.app.AppCompatActivity;

public class WalletBaseActivity extends AppCompatActivity {
    protected String mSimpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        initActionBar();
        // Set after initStatusBar and initActionBar, so subclass overrides of those two still see
        // mSimpleName as null. onStart runs later in the lifecycle, so the statistics calls get
        // the concrete subclass name rather than WalletBaseActivity.
        mSimpleName = getClass().getSimpleName();
    }

    protected void initActionBar() {
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void initStatusBar() {
        // Older Flyme versions only get dark status bar icons, while newer ones get a translucent
        // status bar instead.
        if (CompatUtils.isFlymeOs4OrOlder()) {
            StatusbarColorUtils.setStatusBarDarkIcon(this, true);
        } else {
            StatusbarColorUtils.setTranslucentStatus(this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(mSimpleName);
    }

    @Override
    protected void onStop() {
        StatsAssist.onPageStop(mSimpleName);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is consumed here. finish() closes the activity instead of navigating
        // to a parent, and every other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
