/*
 * Wraps one WeChat SDK handle, created from the application context, for sending web-page and
 * image messages and for reading WeChat's replies. Each send first registers the app id unless an
 * earlier call in the process already succeeded. It then logs SDK and content details and posts a
 * SendMessageToWX request, returning whether the SDK accepted it. Replies come in through
 * handleResponse, which forwards matching intents to an event handler that calls back onReq or
 * onResp.
 */
package com.meizu.flyme.wallet.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWeChatUtil {
    private static final String WX_APP_ID_PRD = "WX_APP_ID_PLACEHOLDER";
    /**
     * This flag is static, so a successful registration is shared by every instance; a failed one
     * leaves it false, and the next send tries again.
     */
    private static boolean sIsAppRegistered;

    private IWXAPI mWxApi;

    ShareWeChatUtil(Context ctx) {
        // Only the application context is passed to the SDK, never the caller's activity.
        mWxApi = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), WX_APP_ID_PRD);
    }

    private void tryRegisterToWeChat() {
        if (!sIsAppRegistered) {
            sIsAppRegistered = mWxApi.registerApp(WX_APP_ID_PRD);
        }
    }

    boolean reqToWeChat(int scene, String articleUrl, String title, String desc, Bitmap thumb) {
        tryRegisterToWeChat();
        printWxApiInfo();
        printShareArticleInfo(scene, articleUrl, title, desc);

        boolean sendReq;
        final WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = articleUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, serves as this request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // The outcome of the share itself is reported later through onResp.
        sendReq = mWxApi.sendReq(req);

        WalletShareLogger.e("reqToWeChat: sendReq = " + sendReq);
        return sendReq;
    }

    boolean handleResponse(Intent intent, IWXAPIEventHandler eventHandler) {
        // Only intents whose component class is the WX entry activity are forwarded; any other
        // intent, or a null intent, component or handler, returns false without touching the SDK.
        if (null != eventHandler && null != intent && null != intent.getComponent()
                && CustomShareConstants.ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY.equals(
                intent.getComponent().getClassName())) {
            mWxApi.handleIntent(intent, eventHandler);
            return true;
        }

        return false;
    }

    /**
     * This is the image variant: the message carries the picture by file path and sets no
     * description or thumbnail.
     */
    public boolean reqToWeChat(int scene, String title, String imagePath) {
        boolean sendReq;
        tryRegisterToWeChat();
        printWxApiInfo();
        printSharePicInfo(scene, imagePath);
        final WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        final WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = title;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        sendReq = mWxApi.sendReq(req);
        WalletShareLogger.e("reqToWeChat: sendReq = " + sendReq);
        return sendReq;
    }


    private void printWxApiInfo() {
        WalletShareLogger.d("printWxApiInfo: mWxApi.isWXAppSupportAPI() = "
                + mWxApi.isWXAppSupportAPI());
        WalletShareLogger.d("printWxApiInfo: mWxApi.isWXAppInstalled() = "
                + mWxApi.isWXAppInstalled());
        WalletShareLogger.d("printWxApiInfo: mWxApi.getWXAppSupportAPI() = "
                + mWxApi.getWXAppSupportAPI());
    }

    private void printShareArticleInfo(int scene, String articleUrl, String title, String desc) {
        WalletShareLogger.d("printShareArticleInfo: scene = " + scene);
        WalletShareLogger.d("printShareArticleInfo: url = " + articleUrl);
        WalletShareLogger.d("printShareArticleInfo: title = " + title);
        WalletShareLogger.d("printShareArticleInfo: desc = " + desc);
    }

    private void printSharePicInfo(int scene, String imagePath) {
        WalletShareLogger.d("printSharePicInfo: scene = " + scene);
        WalletShareLogger.d("printSharePicInfo: imagePath = " + imagePath);
    }

    void onReq(BaseReq req) {

    }

    void onResp(BaseResp resp) {
        // Any code other than ERR_OK counts as a failure and is logged by name, e.g.
        // ERR_USER_CANCEL.
        if (BaseResp.ErrCode.ERR_OK != resp.errCode) {
            WalletShareLogger.e("onResp: failed to share, error = " + getErrorStrByCode(resp.errCode));
        } else {
            WalletShareLogger.e("share to wx success!");
        }
    }

    /**
     * Unlisted codes fall back to text that includes the raw number.
     */
    private String getErrorStrByCode(int code) {
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                return "ERROR_OK";
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "ERR_USER_CANCEL";
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return "ERR_AUTH_DENIED";
            case BaseResp.ErrCode.ERR_COMM:
                return "ERR_COMM";
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                return "ERR_SENT_FAILED";
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return "ERR_UNSUPPORT";

            default:
                return "unknown error code " + code;
        }
    }

    void destroy() {

    }
}
