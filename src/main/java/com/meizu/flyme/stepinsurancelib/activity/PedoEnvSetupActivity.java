/*
 * Guides the user through getting the pedometer app ready before step insurance can use it. On
 * each resume it checks three things in order: whether the app is installed, whether its version
 * is accepted, and whether a uid is bound. The button and description are relabelled for the first
 * check that fails. The button then starts a download or the binding screen. Once every check
 * passes on a later resume, the screen logs success, returns RESULT_OK and closes. Home and back
 * log a cancel and finish without setting a result.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.flyme.stepinsurancelib.pedometer.PedoHelper;
import com.meizu.flyme.stepinsurancelib.usage.SilUsageManager;
import com.meizu.flyme.stepinsurancelib.util.NavigationBarUtils;
import com.meizu.flyme.stepinsurancelib.util.PackageHelper;

import flyme.support.v7.app.ActionBar;

public class PedoEnvSetupActivity extends InsuranceUsageActivity implements View.OnClickListener {

    private Button mBtnNext;
    private TextView mTvDesc;
    private PedoHelper mPedoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sil_activity_setup);
        NavigationBarUtils.setGrayNavigationBarStyle(getWindow());
        // Created before the first onResume, because checkStatus reads its uid.
        mPedoHelper = new PedoHelper(this);
        initWidgets();
        onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_START);
    }

    private void initWidgets() {
        mBtnNext = (Button) findViewById(R.id.sil_btn_next);
        mBtnNext.setOnClickListener(this);

        mTvDesc = (TextView) findViewById(R.id.sil_tv_desc);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Install is tested before version, so a missing app shows the install wording rather than the
     * update wording. The success branch closes the screen from inside onResume.
     */
    private void checkStatus() {
        if (!PedoHelper.isPedoInstalled(this)) {
            mBtnNext.setText(R.string.sil_install_pedo_next);
            mTvDesc.setText(R.string.sil_install_pedo_desc);
        } else if (!PedoHelper.isPedoVersionEnable(this)) {
            mBtnNext.setText(R.string.sil_update_pedo_next);
            mTvDesc.setText(R.string.sil_update_pedo_desc);
        } else if (TextUtils.isEmpty(mPedoHelper.getUid())) {
            mBtnNext.setText(R.string.sil_next);
            mTvDesc.setText(R.string.sil_bind_pedo_desc);
        } else {
            // Only this branch calls setResult, so every other way out leaves the default
            // RESULT_CANCELED for the caller.
            onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_SUCCESS);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecking on every resume picks up what the user did in the download or binding screen
        // they were sent to.
        checkStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sil_btn_next) {
            // Install and update both lead to the same package download. The event logged is
            // chosen by testing installation again.
            if (!PedoHelper.isPedoVersionEnable(this)) {
                onUsageEvent(!PedoHelper.isPedoInstalled(this)
                        ? SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_INSTALL
                        : SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_UPDATE);
                PackageHelper.downloadFromMStore(this, "com.meizu.net.pedometer");
            } else {
                onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_BIND);
                // The version is accepted but no uid was found in checkStatus, so the user is sent
                // to bind an account.
                PedoHelper.startUserCenterActivity(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home finishes without setResult, so the caller sees the same non-OK result as for
            // back.
            onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_CANCEL);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_PEDO_SETUP_CANCEL);
    }

    @Override
    protected SilUsageManager.InsurancePage getUsagePage() {
        return SilUsageManager.InsurancePage.PAGE_PEDO_SETUP;
    }
}
