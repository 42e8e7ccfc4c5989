/*
 * Routes a link string to whatever should open it and reports whether something was launched. The
 * five-argument open rejects a null context or empty link, then picks a handler by lowercase
 * prefix: tel: goes to callPhone, file:, http: and https: go to openWebUrl, and anything else goes
 * to DeepLinkUtils.startAction. openWebUrl either starts the in-app WebViewActivity or, for
 * external browsing, tries the com.android.browser package first through isAppInstalled and
 * openWebUrlWithApp before falling back to a generic browsable VIEW intent. Each intent built here
 * adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it, and launch exceptions are
 * caught and returned as false.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.logger.Log;

public class OpenUtils {
    private static final String TAG = "OpenUtils";

    /**
     * 打开链接，支持Deep Link、电话、Web链接
     *
     * @param context 上下文对象
     * @param link    可以是Deep Link、电话、Web链接
     */
    public static boolean open(Context context, String link) {
        // Delegates with the in-app browser, the title shown and an empty finishDeepLink.
        return open(context, link, false, false);
    }

    /**
     * 打开链接，可以是Deep Link、电话、Web链接
     *
     * @param context               上下文对象
     * @param link                  可以是Deep Link、电话、Web链接
     * @param useExternalBrowser    true 用外部浏览器，false 用 wallet内部浏览器
     * @param hideTitle             true 不显示标题，false 显示标题
     */
    public static boolean open(Context context, String link, boolean useExternalBrowser, boolean hideTitle) {
        // Passes an empty finishDeepLink, which openWebUrl forwards unchanged to WebViewActivity
        // on the in-app path.
        return open(context, link, useExternalBrowser, hideTitle, "");
    }

    public static boolean open(Context context, String link, boolean useExternalBrowser, boolean hideTitle, String finishDeepLink) {
        // A null context or a null or empty link returns false before anything is logged.
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        boolean isOpened = false;
        // Only the prefix tests use the lowercased copy; the original link is what gets dialed,
        // loaded or resolved, so case in paths and queries is kept. Example: "TEL:12345" matches
        // the tel branch and dials "12345".
        String lowerLink = link.toLowerCase();
        // The length check skips a bare "tel:"; that link, or one whose dial intent fails, falls
        // through the web-prefix test and ends up in DeepLinkUtils.
        if (lowerLink.startsWith("tel:") && lowerLink.length() > "tel:".length()
                && callPhone(context, link.substring("tel:".length()))) {
            isOpened = true;
        } else if (lowerLink.startsWith("file:") || lowerLink.startsWith("https:")
                || lowerLink.startsWith("http:")) {
            isOpened = openWebUrl(context, link, useExternalBrowser, hideTitle, finishDeepLink);
        } else {
            // Any other scheme, including custom deep links, is handed to DeepLinkUtils, whose
            // return value becomes the result.
            isOpened = DeepLinkUtils.startAction(context, link);
        }
        Log.i(TAG, "open handled: " + isOpened + " url: " + link);
        return isOpened;
    }

    /**
     * 拨打电话
     */
    public static boolean callPhone(Context context, String phone) {
        // Starts true and turns false only if building or starting the intent throws, for example
        // when no activity can handle it.
        boolean succeed = true;
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // the phone string is appended unchanged after tel:.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            succeed = false;
        }
        return succeed;
    }

    /**
     * 打开Web Url
     *
     * @param isExternalBrowser false 使用内部跳转
     *                          true 使用外部浏览器跳转
     * @param hideTitle         true 不显示标题，false 显示标题
     */
    public static boolean openWebUrl(Context context, String url, boolean isExternalBrowser, boolean hideTitle, String finishDeepLink) {
        boolean result = true;

        // External path: the com.android.browser package is used when it is installed and its
        // launch succeeds; otherwise the result comes from the generic browsable intent. The empty
        // activity name makes openWebUrlWithApp restrict only the package.
        if (isExternalBrowser) {
            if (isAppInstalled(context, "com.android.browser")
                    && openWebUrlWithApp(context, url, "com.android.browser", "")) {
                return true;
            }
            result = openWebUrlNormal(context, url);
        } else {
            try {
                // The extras url, hide_title and finishDeepLink are the keys this class hands to
                // WebViewActivity; renaming one here breaks that hand-off.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("hide_title", hideTitle);
                intent.putExtra("finishDeepLink", finishDeepLink);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e);
                result = false;
            }
        }
        return result;
    }

    public static boolean openWebUrlWithApp(Context context, String url, String packageName, String activityName) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package is set only for a non-empty packageName, and an explicit class only when
            // both names are given; with neither, this is an implicit VIEW intent any app may
            // answer.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
                if (!TextUtils.isEmpty(activityName)) {
                    intent.setClassName(packageName, activityName);
                }
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openWebUrlNormal(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // BROWSABLE limits matches to activities that declare they can be opened from a web
            // link.
            intent.addCategory("android.intent.category.BROWSABLE");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flags 0 asks for no extra package details; only NameNotFoundException is caught, which maps
     * to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "isAppInstalled NameNotFoundException");
        }
        return packageInfo != null;
    }

}
