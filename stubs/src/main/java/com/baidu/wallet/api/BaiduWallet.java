// Stand-in for the Baidu wallet SDK (a closed payment/loan service, not rebuilt): init keeps the
// channel, and an H5 module opens its page in the system browser.
package com.baidu.wallet.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduWallet {
    private static final BaiduWallet sInstance = new BaiduWallet();
    private String mChannel;

    public static BaiduWallet getInstance() {
        return sInstance;
    }

    public void initWallet(Context context, String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public void openH5Module(Context context, String url, boolean showShare) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
