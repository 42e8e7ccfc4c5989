/*
 * Turns a share request intent into a WeChat web-page message. The caller stores the article
 * fields on an intent with setupShareExtras, and the activity passes that intent to onCustomShare.
 * onCustomShare maps the share app type to a WeChat scene, reads the fields back and draws the
 * launcher icon over a scene color as the thumbnail. It then sends the message through the one
 * ShareWeChatUtil the manager owns until destroy.
 */
package com.meizu.flyme.wallet.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class CustomShareManager {
    private ShareWeChatUtil mWeChatUtil;

    /**
     * Writes the three keys that shareToWeChat reads back; a null intent is ignored.
     */
    static void setupShareExtras(Intent intent, String articleUrl, String articleTitle,
            String articleDesc) {
        if (null != intent) {
            intent.putExtra(CustomShareConstants.ARG_ARTICLE_URL, articleUrl);
            intent.putExtra(CustomShareConstants.ARG_ARTICLE_TITLE, articleTitle);
            intent.putExtra(CustomShareConstants.ARG_ARTICLE_DESC, articleDesc);
        }
    }

    CustomShareManager(Context context) {
        mWeChatUtil = new ShareWeChatUtil(context);
    }

    void onCustomShare(Intent intent, int shareType) {
        if (shareType == CustomShareConstants.TYPE_WECHAT_TIMELINE
                || shareType == CustomShareConstants.TYPE_WECHAT_SESSION
                || shareType == CustomShareConstants.TYPE_WECHAT_FAVORITE) {
            // Only types 1 to 3 get here; TYPE_OTHERS and any unknown value are only logged below.
            shareToWeChat(intent, getWxSceneFromShareAppType(shareType));
        } else {
            WalletShareLogger.e("Unknown share app type:" + shareType);
        }
    }

    ShareWeChatUtil getWeChatUtil() {
        return mWeChatUtil;
    }

    void destroy() {
        if (null != mWeChatUtil) {
            mWeChatUtil.destroy();
            mWeChatUtil = null;
        }
    }

    private void shareToWeChat(Intent intent, int scene) {
        // This is -1 when the extra is absent, which falls into the default branch and sends
        // nothing. Missing article strings come back as null and are passed on as they are.
        final int shareType = intent.getIntExtra(CustomShareConstants.ARG_SHARE_CONTENT_TYPE, -1);
        switch (shareType) {
            case CustomShareConstants.SHARE_CONTENT_TYPE_ARTICLE:
                final String title = intent.getStringExtra(CustomShareConstants.ARG_ARTICLE_TITLE);
                final String desc = intent.getStringExtra(CustomShareConstants.ARG_ARTICLE_DESC);
                final String articleUrl = intent.getStringExtra(CustomShareConstants.ARG_ARTICLE_URL);
                final Bitmap thumbBmp = BitmapUtil.drawableToBitmap(
                        WalletApplication.getInstance().getResources().getDrawable(R.mipmap.ic_launcher_mz),
                        getWxBgColorByScene(scene));

                mWeChatUtil.reqToWeChat(scene, articleUrl, title, desc, thumbBmp);
                break;

            default:
                WalletShareLogger.e("Unknown share content type:" + shareType);
                break;
        }
    }

    private int getWxBgColorByScene(int scene) {
        int color;
        // Timeline gets its own background, while session and favorite both use the session color.
        if (SendMessageToWX.Req.WXSceneTimeline == scene) {
            color = R.color.share_wechat_icon_bg_timeline;
        } else {
            color = R.color.share_wechat_icon_bg_session;
        }

        return WalletApplication.getInstance().getResources().getColor(color);
    }

    private int getWxSceneFromShareAppType(int shareAppType) {
        int scene;
        switch (shareAppType) {
            case CustomShareConstants.TYPE_WECHAT_SESSION:
                scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case CustomShareConstants.TYPE_WECHAT_FAVORITE:
                scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            case CustomShareConstants.TYPE_WECHAT_TIMELINE:
            // Any unmatched type falls through to timeline; e.g. TYPE_WECHAT_FAVORITE (3) maps to
            // WXSceneFavorite, while 6 would map to WXSceneTimeline.
            default:
                scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        return scene;
    }
}
