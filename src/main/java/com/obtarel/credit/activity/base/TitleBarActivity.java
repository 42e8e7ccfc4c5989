/*
 * Wraps each screen's layout under a shared title bar in a vertical LinearLayout and fills the
 * bar's view fields. Clicks and server answers are routed to hooks that subclasses override.
 * Subclasses call setContentView with a layout id; an override of onClick has to call super for
 * the back views to keep closing the screen.
 */
package com.obtarel.credit.activity.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.credit.R;
import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.application.SmyApplication;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;
import com.obtarel.credit.log.Logger;

/**
 * Base of the credit screens with a title bar: setContentView puts the bar above the screen's layout, then
 * runs initTitleBarView() and initView(). The screen gets its server answers through update() and its clicks
 * through onClick(); the bar's back views close the screen.
 */
public class TitleBarActivity extends BaseActivity implements View.OnClickListener, Observer {
    /**
     * Tagged with the runtime subclass's simple name, so each log line shows which screen wrote
     * it.
     */
    protected final Logger mLogger = new Logger(getClass().getSimpleName());
    protected SmyApplication xsdApp;
    protected View mTopBarLayout;
    protected View bottomLine;
    protected View mTitleBarLayoutBack;
    protected View topRightLayout;
    protected TextView mTitleBarBackTextView;
    protected TextView mTitleBarTitleTextView;
    protected TextView mTitleBarMegTextView;

    @Override
    public void setContentView(int layoutResID) {
        // The first title bar screen to set its content also registers the application context
        // with SmyApplication here.
        xsdApp = SmyApplication.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.credit_title_bar, root, true);
        // Inflated against root for its layout params but not attached, so it can be added below
        // with weight 1.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // A height of 0 with weight 1 lets the content fill whatever space the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // The bar's views exist only from here on, and initTitleBarView runs before initView, so
        // initView can use them.
        initTitleBarView();
        initView();
    }

    protected void initTitleBarView() {
        mTopBarLayout = findViewById(R.id.titlebar_layout);
        bottomLine = findViewById(R.id.titlebar_bottom_line);
        mTitleBarLayoutBack = findViewById(R.id.titlebar_layout_back);
        topRightLayout = findViewById(R.id.titlebar_layout_right);
        mTitleBarBackTextView = (TextView) findViewById(R.id.titlebar_tv_back);
        mTitleBarTitleTextView = (TextView) findViewById(R.id.titlebar_tv_title);
        mTitleBarMegTextView = (TextView) findViewById(R.id.titlebar_tv_msg);
        mTitleBarLayoutBack.setOnClickListener(this);
        mTitleBarBackTextView.setOnClickListener(this);
        // The bar starts with the activity's title; subclasses overwrite it after calling super.
        CharSequence title = getTitle();
        mTitleBarTitleTextView.setText(title);
    }

    public TextView getTitleBarTitleTextView() {
        return mTitleBarTitleTextView;
    }

    protected void initView() {
    }

    /** Reloads what the screen shows. */
    protected void RefreshPage() {
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleBarLayoutBack || v == mTitleBarBackTextView) {
            onBackPressed();
        }
    }

    @Override
    public void update(Observable observable, GeneratedMessage.Builder builder) {
    }
}
