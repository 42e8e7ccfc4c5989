package com.velrodor.base.ui;

import android.support.v4.app.FragmentActivity;

/** Base of the SDK's activities: a support-library activity, so screens can host support fragments. */
public class UPBaseActivity extends FragmentActivity {
}
