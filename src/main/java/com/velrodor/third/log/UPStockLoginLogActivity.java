/*
 * Screen that lists recorded login events. It reads a type from its intent, attaches an empty
 * adapter, and posts LoadLogsTask to fill it 200 ms later on the main thread; the back control
 * closes it.
 */
package com.velrodor.third.log;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;

public class UPStockLoginLogActivity extends UPBaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * These three fields are package-visible so LoadLogsTask can set the title and fill the
     * adapter.
     */
    TextView titleView;
    LoginLogAdapter adapter;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_login_log_activity);
        // A missing extra falls back to 0, the phone login log.
        type = getIntent().getIntExtra("type", 0);
        titleView = findViewById(R.id.up_adv_tv_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new LoginLogAdapter(this, new ArrayList<LoginLogEntry>(), type);
        listView.setAdapter(adapter);
        // A Handler made here posts to the main thread, so the delayed task may touch views.
        new Handler().postDelayed(new LoadLogsTask(this), 200);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            finish();
        }
    }

}
