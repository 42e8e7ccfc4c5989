package com.obtarel.credit.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obtarel.credit.activity.base.BaseActivity;

/** The screen shown while the server checks the ID details a partner merchant sent. */
public class ApiWaitCheckInfoActitvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("资料已提交，正在审核，请耐心等待");
        setContentView(text);
    }
}
