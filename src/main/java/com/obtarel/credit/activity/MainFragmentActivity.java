/*
 * Shows one centred text view with a fixed label in place of a layout; BaseActivity's onCreate
 * runs first, so mContext is set.
 */
package com.obtarel.credit.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obtarel.credit.activity.base.BaseActivity;

/** The credit app's home, where the auth steps return to. */
public class MainFragmentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("信用额度");
        setContentView(text);
    }
}
