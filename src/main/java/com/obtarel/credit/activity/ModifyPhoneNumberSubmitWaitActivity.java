package com.obtarel.credit.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obtarel.credit.activity.base.BaseActivity;

/** The screen shown while a phone-number change waits for the server's check. */
public class ModifyPhoneNumberSubmitWaitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("手机号修改申请已提交，请等待审核结果");
        setContentView(text);
    }
}
