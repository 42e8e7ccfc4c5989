/*
 * Binds four views from the welcome layout, starts the loading animation and hands the intent's
 * app data and launcher type to the presenter, which calls back into the View methods here. An
 * error hides the loading view and shows a formatted message, and onFinish ends the activity.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.module.base.BaseMVPActivity;
import com.meizu.creator.commons.extend.module.navigator.laucher.view.LauncherLoading;

/**
 * Welcome screen of a mini-app: runs {@link LauncherWelComePresenter} on the intent's app data and
 * launcher type, and shows the loading animation, the app's name and icon, or the error.
 */
public class LauncherWelComeActivity extends BaseMVPActivity<LauncherWelComePresenter> implements LauncherWelComeContract.View {

    private LauncherLoading mLoading;
    private ImageView mIcon;
    private TextView mName;
    private TextView mError;

    @Override
    protected void requestFeature() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launcher_welcome;
    }

    @Override
    protected void initViewsAndEvents() {
        mLoading = (LauncherLoading) findViewById(R.id.launcher_loading);
        mIcon = (ImageView) findViewById(R.id.launcher_icon);
        mName = (TextView) findViewById(R.id.launcher_name);
        mError = (TextView) findViewById(R.id.launcher_error);
        mLoading.startAnimation();
        // A missing launcher_type extra falls back to 3, and the app data extra is null when
        // absent.
        mPresenter.init(this, getIntent().getStringExtra(LauncherManager.EXTRA_APP_DATA),
                getIntent().getIntExtra("launcher_type", 3));
    }

    @Override
    public void showErrorView(int errorCode) {
        mLoading.stopAnimation();
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        // The error code fills the string resource's placeholder.
        mError.setText(getString(R.string.creator_launch_failed, errorCode));
    }

    @Override
    public void showLoading(String appName, Bitmap icon) {
        mName.setText(appName);
        // A null icon leaves the icon view as it was.
        if (icon != null) {
            mIcon.setImageBitmap(icon);
            mIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the animation and lets the presenter clean up before the activity's own teardown.
        mLoading.stopAnimation();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
