/*
 * Dialog-styled activity that collects login input. It reads the type and param extras from the
 * launching intent. For type 0 it shows the dialog layout titled for user login and wires the
 * confirm button to LoginButtonListener. The cancel button finishes the activity, and onDestroy
 * clears the manager's callbacks through UPStockManager.clearCallback.
 */
package com.velrodor.third.test;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.upstocksdk.R;

public class UPStockLoginActivity extends UPBaseActivity {
    EditText uidInput;
    EditText nickNameInput;
    /**
     * Package-visible so that LoginResultCallback can hide it when a login result arrives.
     */
    ProgressBar progressBar;
    private RelativeLayout levelLayout;
    private int loginType;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout dialogLayout;
    String funParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_dialog_theme);
        loginType = getIntent().getIntExtra("type", 0);
        funParam = getIntent().getStringExtra("param");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.up_adv_dialog_title);
        cancelButton = (TextView) findViewById(R.id.up_adv_dialog_btn_cancel);
        confirmButton = (TextView) findViewById(R.id.up_adv_dialog_btn_confirm);
        uidInput = (EditText) findViewById(R.id.up_adv_et_input);
        nickNameInput = (EditText) findViewById(R.id.up_adv_et_input2);
        levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        dialogLayout = (LinearLayout) findViewById(R.id.up_adv_dialog_layout);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Only type 0 sets up the dialog; for any other type the dialog layout keeps its
        // visibility from the layout file and the confirm button gets no listener.
        switch (loginType) {
            case 0:
                dialogLayout.setVisibility(View.VISIBLE);
                titleView.setText("用户登录");
                confirmButton.setOnClickListener(new LoginButtonListener(this));
                break;
        }
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        UPStockManager.clearCallback(this);
        super.onDestroy();
    }

}
