/*
 * Calls through which plugin code opens hybrid, web and loan pages and starts loan SDK setup;
 * PageStartWrapperImpl forwards each call to a wallet helper.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

import android.content.Context;

public interface IPageStartWrapper {
    void startHybridPage(Context context, String pkg, String title, String url, String params);

    void startWebPage(Context context, String url, String title,String banner,String posId);
    void intLoanSdk();
    void startFenqilePage(Context mContext, String mTitle, String mJumpUrl);
    void startBdLoanPage(Context mContext, String mTitle, String mJumpUrl);
}
