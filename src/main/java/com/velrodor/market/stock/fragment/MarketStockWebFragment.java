/*
 * Hosts a web page for the current stock, of a kind chosen through newInstance: WEB_TYPE_DSX puts
 * the code, set code and name into query parameters, and WEB_TYPE_F10 appends the code plus
 * ".html" as a path segment. Loading is attempted when the fragment is shown again through
 * onHiddenChanged or when startRefreshData is called, but only in the load states the check
 * allows. Any other type leaves the url null, so nothing loads.
 */
package com.velrodor.market.stock.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.velrodor.market.MarketBaseWebFragment;

/**
 * 个股网页信息
 *
 */
public class MarketStockWebFragment extends MarketBaseWebFragment {
    public static final int WEB_TYPE_DSX = 1;
    public static final int WEB_TYPE_F10 = 2;

    private int mWebType;

    public static MarketStockWebFragment newInstance(int webType) {
        MarketStockWebFragment fragment = new MarketStockWebFragment();
        fragment.mWebType = webType;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(true);
        setErrorViewType(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Both addresses need the stock code, so nothing is built before market data is set.
        if (mData == null) {
            return;
        }
        // 仅在未加载或加载失败时重新加载
        if (getLoadState() != 0 && getLoadState() != 3) {
            return;
        }
        String url = null;
        if (mWebType == WEB_TYPE_DSX) {
            Uri.Builder builder = Uri.parse("https://ia.marketapp.example/single/stock/h5").buildUpon()
                    .appendQueryParameter("sGPCode", mData.code)
                    .appendQueryParameter("iMarket", String.valueOf(mData.setCode))
                    .appendQueryParameter("stockName", mData.name);
            url = builder.toString();
        } else if (mWebType == WEB_TYPE_F10) {
            // Uri.Builder encodes query values and path segments, so a code such as 600000 gives a
            // final segment of 600000.html, and a name with spaces or non-ASCII characters is
            // escaped.
            Uri.Builder builder = Uri.parse("https://f.marketapp.example/mobile").buildUpon()
                    .appendPath(mData.code + ".html");
            url = builder.toString();
        }
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    public void stopRefreshData() {
    }
}
