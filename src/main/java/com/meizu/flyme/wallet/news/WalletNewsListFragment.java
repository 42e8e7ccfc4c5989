/*
 * Renders the news list through the Weex base fragment and loads right away rather than lazily. It
 * asks WeexSdkManager for the render URL, appends the dis id as a query parameter and passes the
 * result to onUrlLoad. An empty URL marks a render error, which the retry button clears by
 * reinitialising the manager and asking again.
 */
package com.meizu.flyme.wallet.news;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.weex.BaseWeexFragment;

/**
 * 钱包资讯列表
 */
public class WalletNewsListFragment extends BaseWeexFragment {
    protected String mDisId;
    private WeexSdkManager.IRenderUrlListener mRenderUrlListener;
    private boolean mRenderError;

    public static WalletNewsListFragment newInstance(String disId) {
        WalletNewsListFragment fragment = new WalletNewsListFragment();
        fragment.mDisId = disId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeexSdkManager.init();
    }

    @Override
    protected boolean enableLazyLoad() {
        // 此处无须懒加载
        return false;
    }

    @Override
    protected void startLoadUrl() {
        startGetRenderUrl(false);
    }

    private void startGetRenderUrl(boolean reinit) {
        // The listener is created once and reused on every retry.
        if (mRenderUrlListener == null) {
            mRenderUrlListener = new WeexSdkManager.IRenderUrlListener() {
                @Override
                public void onResult(String url) {
                    String newUrl = null;
                    if (!TextUtils.isEmpty(url)) {
                        newUrl = appendDisId(url);
                    } else {
                        // onUrlLoad still receives null here; the flag tells onErrorRetryClick
                        // that a retry makes sense.
                        mRenderError = true;
                    }

                    onUrlLoad(newUrl);
                }
            };
        }

        if (reinit) {
            WeexSdkManager.init();
        }
        WeexSdkManager.getRenderUrl(mRenderUrlListener);
    }

    private String appendDisId(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
            url += "&";
        } else {
            url += "?";
        }
        url += "disId=" + mDisId;
        return url;
    }

    @Override
    protected void onErrorRetryClick() {
        // Clicks are ignored unless the last URL fetch came back empty.
        if (mRenderError) {
            mRenderError = false;
            showProgress();
            startGetRenderUrl(true);
        }
    }

}
