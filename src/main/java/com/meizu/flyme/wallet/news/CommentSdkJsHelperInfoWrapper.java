/*
 * Connects the comment SDK to one web page: the SDK reads the page parameters as JSON, asks for
 * script to be run in the WebView, and asks for the host Activity. The Activity and WebView are
 * held weakly, so the wrapper does not keep a closed screen alive; once they are collected, calls
 * do nothing or return null. NewsCommentPageInfo fixes the source and business type and joins the
 * channel, topic and news ids into one business id.
 */
package com.meizu.flyme.wallet.news;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.media.comment.JsHelperInfoListener;

import java.lang.ref.WeakReference;

/**
 * 评论SDK JsPageHelper接口封装
 */
public class CommentSdkJsHelperInfoWrapper implements JsHelperInfoListener {

    private WeakReference<Activity> mActivity;
    private WeakReference<WebView> mWebView;
    private NewsCommentPageInfo mPageInfo;

    public CommentSdkJsHelperInfoWrapper(Activity activity, WebView webView, NewsCommentPageInfo info) {
        mActivity = new WeakReference<>(activity);
        mWebView = new WeakReference<>(webView);
        mPageInfo = info;
    }

    @Override
    public String getPageInfo() {
        LogUtils.d("getPageInfo:" + mPageInfo);
        try {
            // fastjson writes the public fields; any serialization error returns null.
            return JSON.toJSONString(mPageInfo);
        } catch (Exception e) {
            LogUtils.e("comment sdk getPageInfo parse error!");
        }
        return null;
    }

    @Override
    public void onInsertJsToWebView(String val) {
        LogUtils.d("onInsertJsToWebView...");
        WebView webView = mWebView != null ? mWebView.get() : null;
        if (webView != null) {
            // evaluateJavascript must be called on the UI thread; the script's result is only
            // logged.
            webView.evaluateJavascript(val, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtils.d("evaluateJavascript callback:" + value);
                }
            });
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * 评论SDK 新闻评论页参数
     */
    public static class NewsCommentPageInfo {

        /**
         * Constants sent with every page info.
         */
        public final String source = "8";
        public final String businessType = "5";
        public String businessSubType;
        public String businessId;

        NewsCommentPageInfo(String subType, String channelId, String topicId, String newsId) {
            businessSubType = subType;
            // Null parts become empty strings, so the separators stay: channel "12", topic null,
            // news "99" gives "12__99".
            businessId = getStringSafe(channelId) + "_" + getStringSafe(topicId) + "_" + getStringSafe(newsId);
        }

        @Override
        public String toString() {
            return "NewsCommentPageInfo{" +
                    "businessSubType='" + businessSubType + '\'' +
                    ", businessId='" + businessId + '\'' +
                    ", source='" + source + '\'' +
                    ", businessType='" + businessType + '\'' +
                    '}';
        }

        private String getStringSafe(String info) {
            if (info == null) {
                return "";
            }
            return info;
        }

    }

}
