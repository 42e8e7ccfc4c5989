/*
 * Sends a card click to one of three openers by the bean's click type. The two deep-link types go
 * to DeepLinkUtils. The game type starts CmGameActivity with the url. Every other type, listed or
 * not, goes to OpenUtils with the caller's browser and title flags.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.CmGameActivity;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DeepLinkUtils;
import com.meizu.flyme.wallet.util.OpenUtils;

/**
 * Opens what a card points at, by its click type: a web page in the app's browser (or the
 * outside one), a deep link, or a mini game.
 */
public class CardClickUtils {
    private static final String TAG = "CardClickUtils";

    public static boolean click(Context context, CardBaseBean bean, boolean useExternalBrowser, boolean hideTitle) {
        // A missing context, bean or click url returns false before anything is logged or started,
        // so false means nothing was opened.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getClickUrl())) {
            return false;
        }
        String url = bean.getClickUrl();
        Log.d(TAG, "click type = " + bean.getClickType() + ", url = " + url);
        switch (bean.getClickType()) {
            case CardBaseBean.CLICK_TYPE_DEEPLINK:
            case CardBaseBean.CLICK_TYPE_MZ_OLD:
                return DeepLinkUtils.startAction(context, url);
            case CardBaseBean.CLICK_TYPE_VLOIN_GAME:
                Intent intent = CmGameActivity.getIntent(context, url);
                // startActivity from a non-Activity context throws without NEW_TASK, and context
                // here can be any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            case CardBaseBean.CLICK_TYPE_H5:
            case CardBaseBean.CLICK_TYPE_BAIDU:
            case CardBaseBean.CLICK_TYPE_OBTAREL:
            default:
                // Unknown click types fall through to this web branch too, and the bean's finish
                // deep link is handed to OpenUtils.
                return OpenUtils.open(context, url, useExternalBrowser, hideTitle, bean.getFinishDeepLink());
        }
    }
}
