/*
 * Host implementation of page starts in which each method forwards its arguments to a wallet
 * helper or manager. Web pages are opened by building a WalletWebActivity intent and starting it
 * on the caller's context. Loan SDK setup goes through the FenqileManager instance obtained from
 * the application object.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.BdWalletManager;
import com.meizu.flyme.wallet.assist.FenqileHelper;
import com.meizu.flyme.wallet.assist.FenqileManager;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.hybrid.view.WalletWebActivity;

public class PageStartWrapperImpl implements IPageStartWrapper {
    @Override
    public void startHybridPage(Context context, String pkg, String title, String url, String params) {
        WalletHybridHelper.startHybridPage(context,pkg,title,url,params);
    }

    @Override
    public void startWebPage(Context context, String url, String title, String banner, String posId) {
        // The intent carries the url and the banner; the two booleans and the null argument are
        // the same on every call.
        Intent intent = WalletWebActivity.newIntent(url,false,true,null,banner);
        context.startActivity(intent);
    }

    @Override
    public void intLoanSdk() {
        // Using the application instance instead of a caller context means no activity is passed
        // to the manager.
        FenqileManager.getInstance(WalletApplication.getInstance()).init();
    }

    @Override
    public void startFenqilePage(Context mContext, String mTitle, String mJumpUrl) {
        FenqileHelper.startFenqileLoan(mContext,mTitle,mJumpUrl);
    }

    @Override
    public void startBdLoanPage(Context mContext, String mTitle, String mJumpUrl) {
        // The manager is obtained with the caller's context, and the same context is passed on to
        // start the page.
        BdWalletManager.getInstance(mContext).startBaiduLoan(mContext, mTitle, mJumpUrl);
    }
}
