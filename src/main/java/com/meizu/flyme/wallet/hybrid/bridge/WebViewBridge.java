/*
 * Exposes native wallet actions to page JavaScript through methods marked @JavascriptInterface:
 * stats events, toasts, logcat output, closing the host activity, a native alert dialog and file
 * downloads. The constructor captures the fragment and its activity, which the methods use later.
 * Dialog button results go back to the page through the fragment's WebView, which loads a
 * "javascript:" URL calling a function name the page supplied, with no arguments. The methods
 * share no state beyond these two references, so pages may call them in any order.
 */
package com.meizu.flyme.wallet.hybrid.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.hybrid.view.BaseWebFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.SysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridge {
    private static final String TAG = "chromium";
    private static final String CALLBACK_PREFIX = "javascript:";
    private Activity mContext;
    private BaseWebFragment mFragment;

    public WebViewBridge(BaseWebFragment fragment) {
        mContext = fragment.getActivity();
        mFragment = fragment;
    }

    @JavascriptInterface
    public void onEvent(String eventId) {
        // The one-argument overload forwards a null description, so pages can report an event
        // without any detail.
        onEvent(eventId, null);
    }

    @JavascriptInterface
    public void onEvent(String eventId, String desc) {
        StatsAssist.onEvent(eventId, desc);
    }

    @JavascriptInterface
    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void log(String message) {
        Log.d(TAG, message);
    }

    @JavascriptInterface
    public void finish() {
        mContext.finish();
    }

    @JavascriptInterface
    public void showAlertDialog(String dialogJSon) {
        // Every field starts as an empty string, so malformed JSON leaves content empty and the
        // method returns below without showing anything.
        String title = "";
        String content = "";
        String confirm = "";
        String cancel = "";
        String cancelCallback = "";
        String confirmCallback = "";
        try {
            JSONObject json = new JSONObject(dialogJSon);
            title = json.optString("title");
            content = json.optString("content");
            cancel = json.optString("cancel");
            confirm = json.optString("confirm");
            cancelCallback = json.optString("cancel_callback");
            confirmCallback = json.optString("confirm_callback");
            // A missing confirm label falls back to the app's own confirm string; this only
            // happens when parsing succeeded.
            if (TextUtils.isEmpty(confirm)) {
                confirm = mContext.getResources().getString(R.string.dialog_confirm);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A dialog needs both a message and a positive button; the title and the cancel button are
        // optional.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(confirm)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content);
        // Copied into a final local so the anonymous listener can capture it; for example,
        // confirm_callback "onOk" makes the click load "javascript:onOk()".
        final String finalCallback = confirmCallback;
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mFragment.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.mWebView.loadUrl(CALLBACK_PREFIX + finalCallback + "()");
                    }
                });
            }
        });

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // The negative button exists only when the page supplies a cancel label; without one,
        // cancel_callback is never used.
        if (!TextUtils.isEmpty(cancel)) {
            final String finalC = cancelCallback;
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mFragment.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFragment.mWebView.loadUrl(CALLBACK_PREFIX + finalC + "()");
                        }
                    });
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @JavascriptInterface
    public void startDownloadService(String url, String title) {
        // A title of the form javascript:sa('name') is cut down to the text between the first and
        // last single quote, so "javascript:sa('report.pdf')" becomes "report.pdf". The prefix
        // check ignores case, and a title with fewer than two quotes passes through unchanged.
        if (title != null && title.toLowerCase().startsWith("javascript:sa")) {
            int start = title.indexOf("'");
            int end = title.lastIndexOf("'");
            if (start >= 0 && end >= 0 && start < end) {
                title = title.substring(start+1, end);
            }
        }

        SysUtils.download(url, title);
    }
}
