/*
 * Base screen for the L2 market pages. onCreate inflates the layout a subclass names, wires the
 * shared action bar, then hands off to the subclass's initView. Subclasses fill the title,
 * subtitle and right-hand text through the setters, and override getHelpPageUrl so that
 * onActionBarRightClick can open a help page. With the default null URL, onActionBarRightClick
 * does nothing.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.UPBaseFragmentActivity;
import com.velrodor.common.SchemeRouter;
import com.velrodor.upstocksdk.R;

public abstract class MarketL2BaseActivity extends UPBaseFragmentActivity {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mRightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that findViewById in initActionBar finds the bar's views. The
        // bar is wired before initView so that setter calls from a subclass's initView see
        // non-null fields.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar();
        initView(savedInstanceState);
    }
    private void initActionBar() {
        mTitleView = (TextView) findViewById(R.id.title_view);
        mSubTitleView = (TextView) findViewById(R.id.subtitle_view);
        findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener(this));
        mRightView = (TextView) findViewById(R.id.right_btn);
        mRightView.setOnClickListener(new RightClickListener(this));
    }
    /**
     * Each setter does nothing while its view is null, for example when it is called before
     * onCreate has wired the bar.
     */
    public void setActionBarTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActionBarSubTitle(String subtitle) {
        if (mSubTitleView != null) {
            // A null or empty subtitle hides the view with GONE, so it takes no space. Any other
            // text makes it visible.
            mSubTitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            mSubTitleView.setText(subtitle);
        }
    }

    public void setActionBarRightText(int textRes) {
        if (mRightView != null) {
            mRightView.setText(textRes);
        }
    }

    public void setActionBarRightText(String rightText) {
        if (mRightView != null) {
            mRightView.setText(rightText);
        }
    }

    public void onActionBarRightClick() {
        String url = getHelpPageUrl();
        if (!TextUtils.isEmpty(url)) {
            SchemeRouter.openLink(this, url);
        }
    }
    public String getHelpPageUrl() {
        return null;
    }

    public abstract int getLayoutId();
    public abstract void initView(Bundle savedInstanceState);
}
