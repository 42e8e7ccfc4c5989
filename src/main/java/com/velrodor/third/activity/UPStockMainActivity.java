/*
 * Hosts one UPStockFragment that fills the activity's content area and serves as the tab screen.
 * On creation the starting tab is read from the launch intent's URI query parameter "type" and
 * kept for getDefaultItem. The public tab, login and web methods forward to the fragment only once
 * it exists. Activity results with request code 9000 are handed to the StockManager singleton.
 */
package com.velrodor.third.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.velrodor.base.ui.UPBaseFragmentActivity;
import com.velrodor.third.fragment.UPStockFragment;
import com.velrodor.third.manager.StockManager;

/**
 * 主页入口
 *
 */
public class UPStockMainActivity extends UPBaseFragmentActivity {

    /**
     * tab：自选
     */
    public static final int TYPE_MAIN_OPTIONAL = 0;
    /**
     * tab：行情
     */
    public static final int TYPE_MAIN_MARKET = 1;
    /**
     * tab：资讯
     */
    public static final int TYPE_MAIN_NEWS = 2;
    /**
     * tab：直播
     */
    public static final int TYPE_MAIN_LIVE = 3;
    /**
     * tab：我的
     */
    public static final int TYPE_MAIN_MY = 4;

    /**
     * Assigned in onCreate; every forwarding method checks it for null, so calls that arrive
     * before it is set do nothing.
     */
    private UPStockFragment mFragment;
    private int mDefaultItem = TYPE_MAIN_OPTIONAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Without an intent the default stays TYPE_MAIN_OPTIONAL.
            mDefaultItem = parseType(getIntent());
        }

        try {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            mFragment = new UPStockFragment();
            // Replacing into android.R.id.content makes the fragment the whole screen, and the tag
            // lets the fragment manager find it later.
            tx.replace(android.R.id.content, mFragment, "up_main_fragment");
            // Committing with state loss allowed avoids the exception a normal commit throws once
            // the activity state has been saved.
            tx.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * 匹配默认tab类型
     */
    private int parseType(Intent intent) {
        // For a URI whose query has type=news this returns TYPE_MAIN_NEWS (2). A missing URI, a
        // missing parameter, "optional" or any unknown value leaves TYPE_MAIN_OPTIONAL (0), and
        // matching is case-sensitive.
        int type = TYPE_MAIN_OPTIONAL;
        Uri data = intent.getData();
        if (data != null) {
            final String mType = intent.getData().getQueryParameter("type");
            if (!"optional".equals(mType)) {
                if ("market".equals(mType)) {
                    type = UPStockMainActivity.TYPE_MAIN_MARKET;
                } else if ("news".equals(mType)) {
                    type = UPStockMainActivity.TYPE_MAIN_NEWS;
                } else if ("live".equals(mType)) {
                    type = UPStockMainActivity.TYPE_MAIN_LIVE;
                } else if ("my".equals(mType)) {
                    type = UPStockMainActivity.TYPE_MAIN_MY;
                }
            }
        }
        return type;
    }

    /**
     * 获取首页默认tab
     */
    public int getDefaultItem() {
        return mDefaultItem;
    }

    /**
     * 设置首页选中item
     */
    public void setCurrentTab(int type) {
        if (null != mFragment) {
            mFragment.setCurrentTab(type);
        }
    }

    /**
     * 执行登录操作
     */
    public void toLogin() {
        if (null != mFragment) {
            mFragment.toPersonalLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes reach only the superclass handler.
        if (9000 == requestCode) {
            StockManager.getInstance(UPStockMainActivity.this).handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void startWebFunc(Context context, String mobile, boolean isLogin,
                             Object... objects) {

        if (null != mFragment) {
            mFragment.startWebFunc(context, mobile, isLogin, objects);
        }
    }
}
