package com.velrodor.base.ui;

/** Base of the SDK's activities that host fragments. */
public class UPBaseFragmentActivity extends UPBaseActivity {
}
