/*
 * Pedometer insurance screen built on the shared step activity. It makes the status bar
 * translucent, logs a launch event when another app opens it by its action, and picks a channel
 * from the launching URI, falling back to the superclass channel.
 */
package com.meizu.flyme.wallet.pedo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.activity.PedoMainActivity;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.utils.StatusbarColorUtils;

public class WalletPedoActivity extends PedoMainActivity {

    private static final String TAG = "WalletPedoActivity";
    public static final String ACTION = "com.meizu.flyme.wallet.insurance.step";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place before the base activity's own setup
        // runs.
        StatusbarColorUtils.setTranslucentStatus(this, true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String startSource = intent.getAction();
            if (ACTION.equals(startSource)) {
                String appId = "com.meizu.flyme.wallet";
                String appSource = intent.getStringExtra("start_source");
                // Launches whose start_source carries this app's own id are skipped, so only
                // outside callers are counted.
                if(!appId.equals(appSource)) {
                    String scene = intent.getStringExtra("_src_app_sdk_");
                    String sn = intent.getStringExtra("_src_page_sdk_");
                    StatsAssist.onAppLaunchEvent(scene, sn, "WalletPedoActivity");
                }
            }
        }
    }

    @Override
    protected String getChannel() {
        String channel = initChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return super.getChannel();
    }

    private String initChannel() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            String lastPathSegment = data.getLastPathSegment();
            // A URI with no path, or whose path ends in /step, yields null and so the superclass
            // channel; a path ending in /abc yields abc.
            if (!TextUtils.isEmpty(lastPathSegment) && !"step".equals(lastPathSegment)) {
                return lastPathSegment;
            }
        }
        return null;
    }

}
