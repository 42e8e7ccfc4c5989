/*
 * Entry point for sharing a news article as text. onShare builds the share text once and drives
 * CustomShareUtils with a listener. That listener gives WeChat targets the URL, title and a fixed
 * description for CustomShareActivity, and gives every other app the text as EXTRA_TEXT with the
 * title as subject. The activity is held weakly, and after destroy drops it, onShare does nothing.
 */
package com.meizu.flyme.wallet.news.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class WalletShareHelper {
    private static final String SHARE_TEXT_FORMAT = "「%s」 %s （分享自 @钱包资讯）";
    private static final String SHARE_WECHAT_DESC_DEFAULT = "我正在看钱包资讯，一起来看吧";
    private static final String SHARE_TITLE_DEFAULT = "钱包资讯分享";

    private WeakReference<Activity> mActivity;
    private CustomShareUtils mCustomShareUtils;

    public WalletShareHelper(Activity activity) {
        // A weak reference lets the activity be collected while the helper still exists, in which
        // case onShare returns early.
        mActivity = new WeakReference<>(activity);
        mCustomShareUtils = new CustomShareUtils();
    }

    public void onShare(final String articleUrl, final String title) {
        final Activity activity = (null == mActivity) ? null : mActivity.get();
        if (null == activity) {
            return;
        }

        // A null or empty title falls back to the default, used for the WeChat title, the shared
        // text and EXTRA_SUBJECT.
        final String articleTitle = TextUtils.isEmpty(title) ? SHARE_TITLE_DEFAULT : title;
        // E.g. the title "Rates" and url "u" give 「Rates」 u （分享自 @钱包资讯）; a null url is formatted
        // as the text null.
        final String shareText = String.format(SHARE_TEXT_FORMAT, articleTitle, articleUrl);

        mCustomShareUtils.invokeShareAction(activity, CustomShareConstants.MIME_TYPE_TEXT, new CustomShareUtils.OnCustomShareListener() {
            @Override
            public boolean onEscapeShare(ResolveInfo rInfo) {
                // No target is filtered out for this text share.
                return false;
            }

            @Override
            public void onCustomShare(Intent intent, ResolveInfo rInfo, int shareType) {
                switch (shareType) {
                    case CustomShareConstants.TYPE_WECHAT_FAVORITE:
                    case CustomShareConstants.TYPE_WECHAT_SESSION:
                    case CustomShareConstants.TYPE_WECHAT_TIMELINE:
                        CustomShareManager.setupShareExtras(intent, articleUrl, articleTitle, SHARE_WECHAT_DESC_DEFAULT);
                        break;
                    case CustomShareConstants.TYPE_OTHERS:
                        // bluetooth only gets the bare url
                        if (CustomShareConstants.ACTIVITY_NAME_BLUE_TOOTH.equals(rInfo.activityInfo.name)) {
                            intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
                        break;
                    default:
                        break;
                }
                // This is set on every intent, including the default case, so
                // CustomShareManager.shareToWeChat takes its article branch.
                intent.putExtra(CustomShareConstants.ARG_SHARE_CONTENT_TYPE,
                        CustomShareConstants.SHARE_CONTENT_TYPE_ARTICLE);
            }
        });
    }

    public void destroy() {
        mActivity = null;
    }
}
