/*
 * Shows a fixed web page chosen by the list type, loading it through the base web fragment when
 * refreshing starts. It loads again after a failed load once the network is back. The list type
 * comes from the "news_type" argument or saved state.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import android.view.View;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.third.url.UrlConfig;

public class NewsWebFragment extends NewsBaseWebFragment {

    private int mListType = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideHeader(true);

        if (savedInstanceState != null) {
            // Saved state restored here overrides the value setArguments read.
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public void startRefreshData() {
        // load when not yet loaded, or retry after an error once the network is back
        if (getLoadState() == 0 || (getLoadState() == 3 && NetworkUtil2.isNetworkAvailable(getContext()))) {
            // A null address leaves nothing loaded, so the refresh does nothing.
            String url = getUrl();
            if (url != null) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            mListType = args.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    private String getUrl() {
        // Only types 15, 7 and 100 have a page; any other type yields null.
        if (mListType == 15) {
            return UrlConfig.liveUrl;
        } else if (mListType == 7) {
            return "https://i.newsportal.example/kb/rebuild/index.html";
        } else if (mListType == 100) {
            return "https://i.newsportal.example/tzrl/rebuild/index.html";
        }
        return null;
    }
}
