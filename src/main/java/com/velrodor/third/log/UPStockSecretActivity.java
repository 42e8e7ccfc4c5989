/*
 * Diagnostic screen that shows the device GUID, the XUA string, a fixed SDK version label and
 * whether the WUP environment is test or production. Its buttons toggle that environment, log out
 * and end the process, or open the login log for type 0. Every click, including back, ends by
 * refreshing the environment label.
 */
package com.velrodor.third.log;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.tormetra.TAFManager;
import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.third.manager.StockManager;
import com.velrodor.upstocksdk.R;

public class UPStockSecretActivity extends UPBaseActivity implements View.OnClickListener {
    private EditText guidEdit;
    private EditText xuaEdit;
    private EditText sdkVersionEdit;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_secret_activity);
        guidEdit = (EditText) findViewById(R.id.guid);
        xuaEdit = (EditText) findViewById(R.id.xua);
        sdkVersionEdit = (EditText) findViewById(R.id.sdk_version);
        statusText = findViewById(R.id.tv1);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.kill_process).setOnClickListener(this);
        findViewById(R.id.phone_btn).setOnClickListener(this);
        fillInfo();
    }

    private void fillInfo() {
        guidEdit.setText(TAFManager.getGUIDString(this));
        xuaEdit.setText(TAFManager.getXUA(this));
        // A fixed label written into the field, not read from any build setting.
        sdkVersionEdit.setText("V1.1.2(20180612A)");
        showEnvStatus();
    }

    private void showEnvStatus() {
        // Shows the test label when TAFManager reports the test environment, the production label
        // otherwise.
        statusText.setText("WUP -> " + (TAFManager.isTestEnv(this) ? "测试" : "生产"));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            finish();
        } else if (viewId == R.id.kill_process) {
            // Logging out comes first so the session is ended before the process is killed.
            StockManager.getInstance(this).logout();
            UPStockSecretActivity.this.finish();
            // Background processes of this package are killed before the app's own process;
            // nothing after killProcess runs.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (viewId == R.id.btn1) {
            // Flips the stored environment flag; the label is refreshed by the call after the
            // branches.
            TAFManager.setTestEnv(this, !TAFManager.isTestEnv(this));
        } else if (viewId == R.id.phone_btn) {
            openLoginLog(0);
        }
        // Runs after every branch, so the label reflects a toggle immediately.
        showEnvStatus();
    }

    private void openLoginLog(int type) {
        Intent intent = new Intent(this, UPStockLoginLogActivity.class);
        // The type extra is what UPStockLoginLogActivity reads to choose which log to show.
        intent.putExtra("type", type);
        startActivity(intent);
    }


}
