/*
 * Sorts URLs by scheme or host into WeChat or Alipay app or H5 payments and then handles each
 * kind. App schemes go to the system as ACTION_VIEW intents. WeChat H5 pages are reloaded in the
 * hybrid WebView with an extra Referer header. Alipay H5 URLs are turned by the Alipay SDK into an
 * app payment that runs on a background thread, and the resulting return URL is loaded afterwards
 * on the UI thread. handlePayMethod expects a value from parsePayMethod and returns false for
 * UNSUPPORTED.
 */
package com.meizu.flyme.stepinsurancelib.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.meizu.flyme.stepinsurancelib.hybrid.HybridView;
import com.meizu.flyme.stepinsurancelib.util.PackageHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class PayActionHandlerImpl implements PayActionHandler {

    /**
     * Checks run in order and the first match wins. Any URL starting with "alipay", including the
     * "alipays:" scheme, counts as an app payment before the host check for the H5 form is tried.
     * Empty or null input is UNSUPPORTED.
     */
    @Override
    public PayMethod parsePayMethod(String url) {
        PayMethod payMethod = PayMethod.UNSUPPORTED;

        if (TextUtils.isEmpty(url)) {
            return payMethod;
        }
        if (url.startsWith("weixin://")) {
            payMethod = PayMethod.WECHAT;
        } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            payMethod = PayMethod.WECHAT_H5;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            payMethod = PayMethod.ALIPAY;
        } else if(isAlipayUrl(url)) {
            payMethod = PayMethod.ALIPAY_H5;
        }
        return payMethod;
    }

    /**
     * For the two app methods it returns true even when no app takes the intent, because a dialog
     * naming the missing client has already been shown.
     */
    @Override
    public boolean handlePayMethod(final Activity activity, final HybridView hybridView, PayMethod payMethod, String url, final String returnUrl) {
        switch (payMethod) {
            case WECHAT:
            case ALIPAY:
                String client = parseClient(payMethod);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Launched from the hybrid view's context; any failure, such as no activity
                    // handling the scheme, falls through to the dialog below.
                    hybridView.getContext().startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(hybridView.getContext())
                            .setTitle("提示")
                            .setMessage(String.format("未检测到%s客户端，请安装后重试。", client))
                            .setPositiveButton("知道了", null).show();
                }
                return true;
            case WECHAT_H5:
                return handleWechatH5(hybridView, url);
            case ALIPAY_H5:
                return handleAlipayUrl(activity, hybridView, url, returnUrl);
            default:
                break;
        }
        return false;
    }

    /**
     * Supplies the client name used in the missing-app dialog; methods other than WECHAT and
     * ALIPAY give an empty string and never reach that dialog.
     */
    private String parseClient(PayMethod payMethod) {
        String client = "";
        switch (payMethod) {
            case WECHAT:
                client = "微信";
                break;
            case ALIPAY:
                client = "支付宝";
                break;
            default:
                break;
        }
        return client;
    }

    /**
     * Reloads the same URL with a fixed Referer header in place of a plain navigation; it returns
     * false only when there is no view or WebView to load into.
     */
    private boolean handleWechatH5(HybridView hybridView, String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://www.zhongan.com");
        if (hybridView != null && hybridView.getWebView() != null) {
            hybridView.getWebView().loadUrl(url, extraHeaders);
            return true;
        }
        return false;
    }

    /**
     * Matches the host, ignoring case, against the two Alipay payment hosts, and falls back to the
     * raw authority when the URI has no parsed host. An authority that carries a port does not
     * match. Unparseable URLs return false.
     */
    private boolean isAlipayUrl(String url) {
        boolean isAlipayUrl = false;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(host)) {
                if ("mapi.alipay.com".equalsIgnoreCase(host) || "mclient.alipay.com".equalsIgnoreCase(host)) {
                    isAlipayUrl = true;
                }
                return isAlipayUrl;
            } else if (!TextUtils.isEmpty(authority)) {
               if ("mapi.alipay.com".equalsIgnoreCase(authority) || "mclient.alipay.com".equalsIgnoreCase(authority)) {
                   isAlipayUrl = true;
                }
                return isAlipayUrl;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false, leaving the URL unhandled, when the SDK extracts no order info from the URL
     * or the Alipay app is not installed. Otherwise h5Pay runs on a new thread because it only
     * returns with the payment result.
     */
    private boolean handleAlipayUrl(final Activity activity, final HybridView hybridView, String url, final String returnUrl) {
        final PayTask task = new PayTask(activity);
        final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
        if (TextUtils.isEmpty(orderInfo) || !PackageHelper.hasPackageInstalled(hybridView.getContext(), ALI_PAY_PKG)) {
            return false;
        } else {
            Thread payThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                    if (hybridView.getWebView() != null) {
                        // Prefers the return URL reported by the SDK and falls back to the
                        // caller's returnUrl when that one is empty.
                        final String returnUrlFinal = TextUtils.isEmpty(result.getReturnUrl()) ? returnUrl : result.getReturnUrl();
                        // WebView calls must happen on the UI thread, so the load is posted there
                        // from the payment thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hybridView.getWebView().loadUrl(returnUrlFinal);
                            }
                        });
                    }
                }
            });
            payThread.start();
            return true;
        }

    }
}
