/*
 * Hosts the step insurance web page and makes sure the pedometer environment is ready the first
 * time the page asks for steps. If the version check fails or no uid is bound, it opens
 * PedoEnvSetupActivity for a result. RESULT_OK marks the environment ready and reloads the page
 * through onPedoEnvSetup. Any other result closes this screen. mPedoInit remembers a passed check,
 * so later step requests skip it.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.pedometer.PedoHelper;
import com.meizu.flyme.stepinsurancelib.usage.SilUsageManager;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;
import com.meizu.flyme.stepinsurancelib.util.NavigationBarUtils;

public class PedoMainActivity extends PayExtendHybridActivity {

    private boolean mPedoInit = false;
    private static final int REQUEST_CODE_PEDO_SETUP = 1235;
    private PedoHelper mPedoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it already exists during any setup the base classes
        // run.
        mPedoHelper = new PedoHelper(this);
        super.onCreate(savedInstanceState);
        onUsageEvent(SilUsageManager.InsuranceEvent.EVENT_STEP_INSURANCE_START, getChannel());
        NavigationBarUtils.setGrayNavigationBarStyle(getWindow());
    }

    /**
     * Fixed channel tag sent with the start event. It is protected so a subclass can report a
     * different channel.
     */
    protected String getChannel() {
        return "wallet";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onGetStep() {
        // Once the check has passed, or setup has returned OK, repeated step requests from the
        // page do nothing here.
        if(!mPedoInit) {
            if (!PedoHelper.isPedoVersionEnable(this)
                    || TextUtils.isEmpty(mPedoHelper.getUid())) {
                LogUtil.error("start setup activity while get step");
                startSetupActivity();
            } else {
                mPedoInit = true;
            }
        }
    }

    private void startSetupActivity() {
        Intent setupIntent = new Intent(PedoMainActivity.this, PedoEnvSetupActivity.class);
        startActivityForResult(setupIntent, REQUEST_CODE_PEDO_SETUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code separates the setup result from results the base class handles.
        if (requestCode == REQUEST_CODE_PEDO_SETUP) {
            if (resultCode == RESULT_OK) {
                mPedoInit = true;
                onPedoEnvSetup();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected SilUsageManager.InsurancePage getUsagePage() {
        return SilUsageManager.InsurancePage.PAGE_MAIN;
    }
}
