package com.velrodor.sdk.hybrid;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.common.SchemeRouter;
import com.velrodor.hybrid.UPHybridWebView;
import com.velrodor.upstocksdk.R;

/**
 * The hybrid page as a plain fragment: loads the "url" argument, opens the links the page asks for through the
 * scheme router, and may let pages with a failing certificate load.
 */
public class UPHybridFragment extends com.velrodor.hybrid.UPHybridFragment {

    private boolean ignoreSSLError;

    public void setIgnoreSSLError(boolean ignore) {
        ignoreSSLError = ignore;
        if (getView() != null) {
            ((UPHybridWebView) getView().findViewById(R.id.uphybrid_web_view)).setIgnoreSSLError(ignore);
        }
    }

    /** Loads the current page again. */
    public void refresh() {
        retryLoading();
    }

    @Override
    public void onUPHybridFragmentCreated() {
        setIgnoreSSLError(ignoreSSLError);
        Bundle args = getArguments();
        String url = args != null ? args.getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Override
    public void onUPHybridFragmentOpenUrl(String url) {
        SchemeRouter.openLink(getContext(), url);
    }
}
