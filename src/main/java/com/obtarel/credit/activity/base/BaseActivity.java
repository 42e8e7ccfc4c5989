package com.obtarel.credit.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Base of the credit screens: keeps the screen's context for its helpers. */
public class BaseActivity extends FragmentActivity {
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
