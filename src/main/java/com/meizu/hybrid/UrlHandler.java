package com.meizu.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meizu.hybrid.method.IUrlHandler;

import java.net.URISyntaxException;
import java.net.URLDecoder;

public class UrlHandler implements IUrlHandler {

    static final String SCHEME_TEL = "tel:";
    static final String SCHEME_RTSP = "rtsp:";
    static final String SCHEME_WTAI = "wtai://wp/";
    /**
     * The three WTAI forms start with SCHEME_WTAI, so they are only tested after that shorter
     * prefix has matched.
     */
    static final String SCHEME_WTAI_MC = "wtai://wp/mc;";
    static final String SCHEME_WTAI_SD = "wtai://wp/sd;";
    static final String SCHEME_WTAI_AP = "wtai://wp/ap;";

    private Activity mActivity;
    private WebView mWebView;

    public UrlHandler(final Activity activity, final WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final String url) {
        if (parseTel(url)) {
            return true;
        }
        if (parseWtai(url)) {
            return true;
        }
        String currentTitle = mWebView != null ? mWebView.getTitle() : null;
        // A null intent makes parseRtsp build a new one, and begin=true starts it at once.
        if (parseRtsp(null, url, currentTitle, true)) {
            return true;
        }

        // 应用跳转
        if (startActivityForUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * Any rtsp: URL returns true, even when nothing is started because begin is false or there is
     * no activity. A supplied intent is changed in place to VIEW with the URL as data. The target
     * is an explicit player activity with the fixed extras set below, and it runs in a new task.
     */
    private boolean parseRtsp(final Intent intent, final String url, String title, boolean begin) {
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_RTSP)) {
            final Intent targetIntent = intent != null ? intent :
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            if (title != null) {
                targetIntent.putExtra("video_title", title);
            }
            targetIntent.setClassName("com.meizu.media.video", "com.meizu.media.video.player.ui.VideoWindowActivity");
            targetIntent.putExtra("playSource", 7);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (begin && mActivity != null) {
                mActivity.startActivity(targetIntent);
            }
            return true;
        }
        return false;
    }

    private boolean parseWtai(final String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_WTAI)) {
            if (url.startsWith(SCHEME_WTAI_MC)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + url.substring(SCHEME_WTAI_MC.length())));
                mActivity.startActivity(intent);
                return true;
            } else if (url.startsWith(SCHEME_WTAI_SD)) {
                return false;
            } else if (url.startsWith(SCHEME_WTAI_AP)) {
                return false;
            }
        }
        return false;
    }

    private boolean parseTel(final String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_TEL)) {
            String phone;
            try {
                // Percent-escapes are decoded; if decoding fails, the raw URL is used unchanged.
                phone = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                phone = url;
            }
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(phone));
            mActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    private boolean startActivityForUrl(String url) {
        // Handle Intent Scheme
        Intent intent;
        try {
            // An unparsable URL returns false, so the WebView loads it normally.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            return false;
        }
        // With the BROWSABLE category and no component or selector, only activities with browsable
        // filters can match, and the URL cannot name a fixed component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        // check whether an app exist
        PackageManager packageManager = mActivity.getPackageManager();
        // With no matching activity, an intent that names a package opens a market search for that
        // package. This returns true even when starting the search fails, because the exceptions
        // are only logged. Without a package, it returns false.
        if(packageManager.resolveActivity(intent, 0) == null) {
            String packageName = intent.getPackage();
            if (packageName != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        // 启动APP
        try {
            // True when a new activity was started; false, or a logged exception, lets the WebView
            // keep the URL.
            if (mActivity.startActivityIfNeeded(intent, -1)) {
                return true;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

}
