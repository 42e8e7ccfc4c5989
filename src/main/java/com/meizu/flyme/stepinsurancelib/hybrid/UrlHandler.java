/*
 * Intercepts URLs from the WebView and turns them into platform actions instead of page loads.
 * shouldOverrideUrlLoading tries phone links, then WTAI dial links, then RTSP streams, then
 * generic intent parsing, and stops at the first handler that claims the URL. A false result lets
 * the WebView load the URL itself. The handlers launch through the Activity passed to the
 * constructor, and the WebView is read only for its page title.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.net.URLDecoder;

public class UrlHandler implements IUrlHandler {

    /**
     * Prefixes are matched with startsWith; the three specific WTAI forms all begin with this base
     * prefix, so the base check in parseWtai gates all of them.
     */
    static final String SCHEME_WTAI = "wtai://wp/";
    static final String SCHEME_WTAI_MC = "wtai://wp/mc;";
    static final String SCHEME_WTAI_SD = "wtai://wp/sd;";
    static final String SCHEME_WTAI_AP = "wtai://wp/ap;";
    static final String SCHEME_TEL = "tel:";
    static final String SCHEME_RTSP = "rtsp:";

    private Activity mActivity;
    private WebView mWebView;

    public UrlHandler(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if(parseTel(url)) {
            return true;
        }
        if(parseWtai(url)) {
            return true;
        }
        // The current page title goes to the player as the video title; it is null when no WebView
        // was supplied.
        final String videoTitle = mWebView != null ? mWebView.getTitle() : null;
        if(parseRtsp(null, url, videoTitle, true)){
            return true;
        }
        if(startActivityForUrl(url)){
            return true;
        }
        return false;
    }

    /**
     * Builds a VIEW intent for an rtsp: URL aimed at a fixed player activity, reusing the given
     * intent when there is one. startFlag controls whether it is launched. The URL counts as
     * handled whenever it matches, even if nothing is launched because the Activity is null.
     */
    private boolean parseRtsp(Intent intent, String url, String title, boolean startFlag) {
        boolean isHandled = false;
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_RTSP)) {
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (title != null) {
                intent.putExtra("video_title", title);
            }
            intent.setClassName("com.meizu.media.video", "com.meizu.media.video.player.ui.VideoWindowActivity");
            intent.putExtra("playSource", 7);//PlaySource.PLAYSOURCE_BROWSER
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            isHandled = true;
            if (startFlag && mActivity != null) {
                mActivity.startActivity(intent);
            }
        }
        return isHandled;
    }

    private boolean parseWtai(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_WTAI)) {
            // wtai://wp/mc;number 拨打电话

            if (url.startsWith(SCHEME_WTAI_MC)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_TEL
                        + url.substring(SCHEME_WTAI_MC.length())));
                mActivity.startActivity(intent);
                return true;
            } else if (url.startsWith(SCHEME_WTAI_SD)) {
                // wtai://wp/sd;dtmf 拨打电话后发送信息，
                // 在浏览器里不处理
                return false;
            } else if (url.startsWith(SCHEME_WTAI_AP)) {
                // wtai://wp/ap;number;name 把号码存进通讯录
            }
        }
        // WTAI forms that are not dialled, and all non-WTAI URLs, return false so the later
        // handlers see them.
        return false;
    }

    private boolean parseTel(String url) {
        boolean isHandled = false;
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_TEL)) {
            try {
                // Percent-encoded numbers are decoded before display, so tel:%2B123 becomes
                // tel:+123; if decoding fails, the raw URL is kept.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
            }
            // The dialog is anchored on the Activity's decor view, and the tel: URL is never
            // loaded by the WebView.
            UrlSpanHelper.showDialog(mActivity.getWindow().getDecorView(), url, 4);
            isHandled = true;
        }

        return isHandled;
    }

    private boolean startActivityForUrl(String url) {
        Intent intent;
        // perform generic parsing of the URI to turn it into an Intent.
        try {
            // URI_INTENT_SCHEME accepts intent: URIs as well as plain ones; a malformed URI
            // returns false, so the WebView loads it.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            return false;
        }
        // only allow activities that can be opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With component and selector cleared, resolution relies on the action, data and browsable
        // category rather than on an explicit target.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        // check whether the intent can be resolved. If not, we will see
        // whether we can download it from the Market.
        if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
            // If the intent names a package that nothing resolves to, a market search for that
            // package is opened, and the URL counts as handled even if that launch throws.
            String packagename = intent.getPackage();
            if (packagename != null) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pname:" + packagename));
                marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    mActivity.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // With no package to look up, the WebView keeps the URL.
            return false;
        } else {
            // the Intent can be resolved normally.
            try {
                // startActivityIfNeeded with request code -1 returns false when this Activity
                // itself is the best match; the method then returns false and the WebView loads
                // the URL.
                if (mActivity.startActivityIfNeeded(intent, -1)) {
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
