/*
 * A pass-through activity. During setup it forwards the incoming EXTRA_APP_DATA string to
 * LauncherWelComeActivity with launcher_type 1, then finishes itself at once.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.content.Intent;

import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.module.base.BaseActivity;

public class LauncherProcessActivity extends BaseActivity {

    private static final String TAG = LauncherProcessActivity.class.getSimpleName();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_navigator_default;
    }

    @Override
    protected void initViewsAndEvents() {
        Intent intent = new Intent();
        intent.setClass(mContext, LauncherWelComeActivity.class);
        intent.putExtra("launcher_type", 1);
        intent.putExtra(LauncherManager.EXTRA_APP_DATA, getIntent().getStringExtra(LauncherManager.EXTRA_APP_DATA));
        startActivity(intent);
        // Finishing right after startActivity means only the welcome activity remains.
        finish();

    }

    @Override
    protected void requestFeature() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Five empty subclasses give five distinct activity classes that all share the same forwarding
     * behavior.
     */
    public static class Launcher0 extends LauncherProcessActivity {

    }

    public static class Launcher1 extends LauncherProcessActivity {

    }

    public static class Launcher2 extends LauncherProcessActivity {

    }

    public static class Launcher3 extends LauncherProcessActivity {

    }

    public static class Launcher4 extends LauncherProcessActivity {

    }

}
