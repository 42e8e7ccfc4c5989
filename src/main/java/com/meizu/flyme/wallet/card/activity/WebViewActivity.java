/*
 * Wraps an H5Fragment in an activity. initView passes it the url extra and marks it visible.
 * Unless hide_title is true, it also gives the fragment the app name as its title, then attaches
 * it with commitNow. finish is overridden so that a non-empty finishDeepLink extra is launched
 * before the activity closes, on every path that calls finish.
 */
package com.meizu.flyme.wallet.card.activity;

import android.text.TextUtils;

import com.meizu.flyme.wallet.card.fragment.H5Fragment;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DeepLinkUtils;
import com.mini.keeper.R;

/**
 * The in-app browser: shows the extra "url" in an H5Fragment, with its title bar unless
 * "hide_title" is set. On leaving, the deep link "finishDeepLink" (when given) is opened.
 */
public class WebViewActivity extends BaseActivity {
    private H5Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_web_view;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        boolean hideTitle = getIntent().getBooleanExtra("hide_title", false);
        mFragment = new H5Fragment();
        mFragment.setUrl(url);
        mFragment.setVisibleToUser(true);
        if (!hideTitle) {
            // hide_title defaults to false, so the title is set unless the caller asks otherwise;
            // when it is true, setTitle is never called.
            mFragment.setTitle(getString(R.string.app_name));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, mFragment).commitNow();
    }

    @Override
    protected void loadData(boolean isRefreshed) {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void finish() {
        String finishDeepLink = getIntent().getStringExtra("finishDeepLink");
        if (!TextUtils.isEmpty(finishDeepLink)) {
            // The deep link starts before super.finish, while this activity can still act as the
            // launching context.
            DeepLinkUtils.startAction(this, finishDeepLink);
        }
        super.finish();
    }
}
