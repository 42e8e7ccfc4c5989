/*
 * Sets up the comment SDK once and gives static entry points into the shared account wrapper.
 * checkAndInit initializes CommentManager with the application, a config and the account wrapper,
 * turns on its Weex support, registers the wallet auth module with Weex, and sets a plain flag so
 * repeat calls do nothing. The other methods forward account data and login trackers to
 * CommentSdkAccountInfoWrapper.
 */
package com.meizu.flyme.wallet.news;

import android.content.Context;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.weex.module.WalletAuthModule;
import com.meizu.media.comment.CommentConfig;
import com.meizu.media.comment.CommentManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * 钱包-评论SDK 参数管理
 */
public class WalletCommentSdkManager {

    private static boolean sInit;

    public static void checkAndInit() {
        if (!sInit) {
            LogUtils.d("init comment sdk");
            // The wrapper singleton becomes the SDK's account source, so later
            // updateCommentSdkAccountInfo calls change what the SDK reads.
            CommentManager.getInstance().init(WalletApplication.getInstance(), instanceConfig(WalletApplication.getInstance()),
                    CommentSdkAccountInfoWrapper.getInstance());
            CommentManager.getInstance().setupWeeX();
            try {
                // A WXException is only printed; sInit is still set, so registration is not
                // retried.
                WXSDKEngine.registerModule("walletAuth", WalletAuthModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
            sInit = true;
        }
    }

    private static CommentConfig instanceConfig(Context context) {
        CommentConfig config = new CommentConfig();
        config.setThemeColor(R.color.mz_theme_color_firebrick);
        // Firebrick theme color, and the SDK may not open its user center activity.
        config.setCanOpenUserCenterActivity(false);
        return config;
    }

    static void updateCommentSdkAccountInfo(AccountEntry entry, String token) {
        CommentSdkAccountInfoWrapper.getInstance().updateCommentSdkAccountInfo(entry, token);
    }

    static void startTrackAccountLogin(CommentSdkAccountInfoWrapper.IAccountLoginTracker tracker) {
        CommentSdkAccountInfoWrapper.getInstance().startTrack(tracker);
    }

    static void endTrackAccountLogin(CommentSdkAccountInfoWrapper.IAccountLoginTracker tracker) {
        CommentSdkAccountInfoWrapper.getInstance().endTrack(tracker);
    }

}
