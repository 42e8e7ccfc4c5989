/*
 * Exposes a single bridge object whose methods a WebView page calls from JavaScript to reach the
 * host app. Most calls read state from CommentManager (context, account listener, page listener,
 * theme, limits) and return it directly as a string, boolean or int. Calls that must open screens
 * go through the page listener's current activity, and openSubComment hops to the main thread
 * first. Network calls either return the body synchronously or, in asycRequest, answer later by
 * injecting a script that invokes the page's named callback; insertCommentJsToWebview injects
 * fetched script the same way.
 */
package com.meizu.media.comment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.data.GlobalHandler;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.DeviceInfo;
import com.meizu.media.comment.util.JsDataUtils;
import com.meizu.media.comment.util.NetworkStatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js接口 单例
 */

public class CommentJSInterface {

    /**
     * Log tag shared by every debug line below; all logging is gated on DLog.LOGED so nothing is
     * built or written when it is off.
     */
    private final static String TAG = "CommentJSInterface";

    /**
     * Name handed out by getNameSpace, under which the page addresses this object's methods.
     */
    private final static String JAVASCRIPT_INTERFACE = "CommentJavascriptInterface";
    /**
     * Private so the only instance is the one held by Holder.
     */
    private CommentJSInterface() {
    }

    /**
     * 获取单例
     * @return 单例
     */
    public static CommentJSInterface getInstance() {
        // Holder is initialised by the class loader on first use, so the instance is created once,
        // when getInstance is first called.
        return Holder.sHolder;
    }

    /**
     * 获取命名空间nameSpace
     * @return nameSpace
     */
    public String getNameSpace() {
        if (DLog.LOGED) {
            DLog.d(TAG, "getNameSpace");
        }
        // Returns the fixed constant, so the namespace is the same for every caller and every
        // call.
        return JAVASCRIPT_INTERFACE;
    }

    /**
     * 是否登录
     * @return true:表示登陆，false:表示没有登录
     */
    @JavascriptInterface
    public boolean isUserLogin() {
        if (DLog.LOGED) {
            DLog.d(TAG, "isUserLogin");
        }
        // Not annotated as a JavaScript method, unlike the rest; only the annotated methods below
        // are reachable from the page.
        return CommentDataUtils.isUserLogin();
    }

    /**
     * token失效
     * @param eventResponse 错误号
     */
    @JavascriptInterface
    public void onError(int eventResponse) {
        if (DLog.LOGED) {
            DLog.d(TAG, "onError");
        }
        // Always reports a token error to CommentManager with true, whatever code the page passes.
        CommentManager.getInstance().noticeTokenError(true);
    }

    /**
     * toast提示
     * @param content 提示文案
     */
    @JavascriptInterface
    public void toast(String content) {
        if (DLog.LOGED) {
            DLog.d(TAG, "toast content:" + content);
        }
        // Uses the manager's context rather than an activity, so the toast does not depend on a
        // page listener being set.
        Toast.makeText(CommentManager.getInstance().getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取账户信息
     * @return 解析后的账户信息 token uid name icon
     */
    @JavascriptInterface
    public String getAccountInfo() {
        // All four fields come from the app's account listener each time, so the page always sees
        // the current login rather than a cached copy.
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        String token = accountInfoListener.getToken();
        long uid = accountInfoListener.getUid();
        String uName = accountInfoListener.getName();
        String uIcon = accountInfoListener.getIcon();
        // Stays null if building the JSON fails, and the page then receives null.
        String accountInfo = null;
        try {
            // For uid 42 and name "a" the result looks like
            // {"token":"…","uid":42,"name":"a","icon":"…"}; org.json drops a key whose value is
            // null, so a missing name or icon leaves that key out.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
            jsonObject.put("name", uName);
            jsonObject.put("icon", uIcon);
            accountInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DLog.LOGED) {
            // the token is kept out of the log
            DLog.d(TAG, "getAccountInfo uid:" + uid + ",name:" + uName);
        }
        return accountInfo;
    }

    /**
     * 获取IMEI
     * @return IMEI
     */
    @JavascriptInterface
    public String getImei() {
        // Looked up on every call.
        String imei = DeviceInfo.getIMEI(CommentManager.getInstance().getContext());
        if (DLog.LOGED) {
            DLog.d(TAG, "getImei :" + imei);
        }
        return imei;
    }

    /**
     * 打开二级评论
     * @param businessType 业务类型
     * @param businessSubType 业务二级类型
     * @param businessId 业务id
     * @param commentId 一级评论id
     * @param source 来源
     * @param extendJson 定制参数
     * @param isShowSoftKeyBoardOfEnter 是否显示键盘
     */
    @JavascriptInterface
    public void openSubComment(final int businessType, final int businessSubType, final String businessId, final long commentId, final int source, String extendJson, final boolean isShowSoftKeyBoardOfEnter) {
        if (DLog.LOGED) {
            DLog.d(TAG, "openSubComment businessType:" + businessType + ",id:" + commentId + ",businessSubType:" + businessSubType + ",source:" + source + ", extendJson:" + extendJson + ",isShowSoftKeyBoardOfEnter:" + isShowSoftKeyBoardOfEnter);
        }
        //do parse
        final Bundle bundle = BundleUtils.parse2Bundle(extendJson);
        // First check on the bridge thread avoids posting work when no page listener is registered
        // at all.
        JsHelperInfoListener jsHelperInfoListener = CommentManager.getInstance().getJsHelperListener();
        if (jsHelperInfoListener != null) {
            // Opening an activity is done on the main thread; JavaScript bridge calls arrive on a
            // WebView worker thread.
            GlobalHandler.postMainThread(new Runnable() {
                @Override
                public void run() {
                    // Re-read inside the runnable because the listener or its activity may have
                    // changed or gone before the main thread runs this; if either is null the
                    // request is dropped silently.
                    JsHelperInfoListener jsHelperInfoListener = CommentManager.getInstance().getJsHelperListener();
                    if (jsHelperInfoListener != null && jsHelperInfoListener.getCurrentActivity() != null) {
                        // Only the keyboard flag is set here; every other page option keeps
                        // PageConfig's defaults.
                        PageConfig pageConfig = new PageConfig();
                        pageConfig.setShowSoftKeyBoardOfEnter(isShowSoftKeyBoardOfEnter);
                        CommentManager.getInstance().openSubCommentsActivity(jsHelperInfoListener.getCurrentActivity(), businessType, businessSubType, businessId, commentId, source, bundle, pageConfig);
                    }
                }
            });
        }
    }

    /**
     * 同步网络请求
     * @param requestType 请求类型 Get Post
     * @param url 请求url
     * @param params 请求参数
     * @return 返回结果json
     */
    @JavascriptInterface
    public String sycRequest(String requestType,String url,String params) {
        if (DLog.LOGED) {
            DLog.d(TAG, "sycRequst requestType:" + requestType + ",url:" + url + ",params:" + params);
        }
        // The response body is handed straight back as the return value, so the page's call waits
        // until DataRepository returns.
        return DataRepository.getInstance().sycRequest(requestType,url,params);
    }

    /**
     * 异步网络请求
     * @param requestType 请求类型 Get Post
     * @param url 请求url
     * @param params 请求参数
     * @param callback webview回调
     */
    @JavascriptInterface
    public void asycRequest(String requestType, String url, String params, final String callback) {
        if (DLog.LOGED) {
            DLog.d(TAG, "asycRequst requestType:" + requestType + ",url:" + url + ",params:" + params + ",callback:" + callback);
        }
        // The callback string identifies the page function to invoke; the answer is delivered by
        // injecting script, not returned.
        DataRepository.getInstance().asycRequest(requestType, url, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String result, int responseCode) {
                // Success passes the HTTP response code and the body to the callback.
                String js = JsDataUtils.buildAsycResult(callback, responseCode, result);
                JsDataUtils.insertJsToWebview(js);
            }

            @Override
            public void onError(int errorCode) {
                // Failure reuses the same callback, passing the error code in the code slot and an
                // empty body, so the page handles both outcomes in one function.
                String js = JsDataUtils.buildAsycResult(callback, errorCode,"");
                JsDataUtils.insertJsToWebview(js);
            }
        });
    }

    /**
     * 获取当前页面信息
     * @return 信息json businessType 业务类型/businessSubType 业务二级类型
     */
    @JavascriptInterface
    public String getPageInfo() {
        // Null when no page listener is registered.
        String result = null;
        JsHelperInfoListener jsHelperInfoListener = CommentManager.getInstance().getJsHelperListener();
        if (jsHelperInfoListener != null) {
            result = jsHelperInfoListener.getPageInfo();
        }
        if (DLog.LOGED) {
            DLog.d(TAG, "getPageInfo:" + result);
        }
        return result;
    }

    /**
     * 复制
     * @param content 复制的内容
     */
    @JavascriptInterface
    public void copy(String content) {
        if (DLog.LOGED) {
            DLog.d(TAG, "copy:" + content);
        }
        CommentDataUtils.copy(content);
    }

    /**
     * 获取SN号
     * @return String
     */
    @JavascriptInterface
    public String getSN() {
        if (DLog.LOGED) {
            DLog.d(TAG, "getSN");
        }
        return DeviceInfo.getSN(CommentManager.getInstance().getContext());
    }

    /**
     * 网络类型
     * @return 网络类型
     */
    @JavascriptInterface
    public String getNetworkType() {
        String networkType = NetworkStatusUtils.getNetworkType(CommentManager.getInstance().getContext());
        if (DLog.LOGED) {
            DLog.d(TAG, "getNetworkType :" + networkType);
        }
        return networkType;
    }

    /**
     * 获取公共参数
     * @return String
     */
    @JavascriptInterface
    public String getCommonParameter() {
        if (DLog.LOGED) {
            DLog.d(TAG, "getCommonParameter");
        }
        return DeviceInfo.getCommonParameterJson(CommentManager.getInstance().getContext());
    }

    /**
     * 跳转用户中心页面
     * @param userId 用户id
     * @param userName 用户名称
     */
    @JavascriptInterface
    public void startUserCenterActivity(long userId, String userName) {
        if (DLog.LOGED) {
            DLog.d(TAG, "startUserCenterActivity userId:" + userId + ",userName:" + userName);
        }
        JsHelperInfoListener jsHelperInfoListener = CommentManager.getInstance().getJsHelperListener();
        if (jsHelperInfoListener != null && jsHelperInfoListener.getCurrentActivity() != null) {
            // -1 is sent when the page info is absent or cannot be read.
            int businessType = -1;
            int businessSubType = -1;
            String pageInfo = jsHelperInfoListener.getPageInfo();
            if (pageInfo != null) {
                try {
                    // For {"businessType":2,"businessSubType":5} this yields 2 and 5. If
                    // businessSubType is missing, getInteger gives null and unboxing throws; the
                    // catch keeps businessType at 2 and businessSubType at -1. Malformed JSON
                    // leaves both at -1.
                    com.alibaba.fastjson.JSONObject pageInfoObj = JSON.parseObject(pageInfo);
                    businessType = pageInfoObj.getInteger("businessType");
                    businessSubType = pageInfoObj.getInteger("businessSubType");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens from the listener's current activity, so nothing happens when no page listener
            // or activity is available.
            CommentManager.getInstance().openUserCenterActivity(jsHelperInfoListener.getCurrentActivity(), userId, userName, businessType, businessSubType);
        }
    }

    /**
     * 获取评论输入最大字数
     * @return 字数
     */
    @JavascriptInterface
    public int getInputMaxCount() {
        if (DLog.LOGED) {
            DLog.d(TAG, "getInputMaxCount");
        }
        // Lets the page enforce the same input length limit the native input view uses.
        return CommentManager.getInstance().getInputViewMaxCount();
    }

    /**
     * 获取供应商广告id
     * @return String
     */
    @JavascriptInterface
    public String getAdsId() {
        String adsId = CommentManager.getInstance().getWebAdId();
        if (DLog.LOGED) {
            DLog.d(TAG, "getAdsId=" + adsId);
        }
        return adsId;
    }

    /**
     * 显示toast
     * @param message 消息
     */
    @JavascriptInterface
    public void showCompleteToast(String message) {
        if (DLog.LOGED) {
            DLog.d(TAG, "showCompleteToast message=" + message);
        }
        // CompleteToast is shown with the same short duration constant as the plain toast above.
        CompleteToast.makeText(CommentManager.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * js扩展回调
     * @param callbackType 回调类型
     * @param paramJson 参数json
     * @return json
     */
    @JavascriptInterface
    public String onJsExtendCallback(int callbackType, String paramJson) {
        if (DLog.LOGED) {
            DLog.d(TAG, "onJsExtendCallback callbackType:" + callbackType + ",paramJson:" + paramJson);
        }
        // Starts as an empty string, not null, so the page gets "" when no extension listener is
        // set.
        String result = "";
        JsExtendListener jsExtendListener = CommentManager.getInstance().getJsExtendListener();
        if (jsExtendListener != null) {
            // Both the meaning of callbackType and the format of the JSON are decided by the app's
            // extension listener; this method only forwards them.
            result = jsExtendListener.onJsExtendCallback(callbackType,paramJson);
        }
        if (DLog.LOGED) {
            DLog.d(TAG, "onJsExtendCallback result:" + result);
        }
        return result;
    }

    /**
     * 插入comment js到webview
     */
    @JavascriptInterface
    public void insertCommentJsToWebview() {
        if (DLog.LOGED) {
            DLog.d(TAG, "insertCommentJsToWebview");
        }
        // The comment script is fetched asynchronously and injected into the WebView on success; a
        // failure is only logged, so the page gets no signal.
        CommentManager.getInstance().getJs(new GetJsCallback() {
            @Override
            public void onSuccess(String result) {
                JsDataUtils.insertJsToWebview(result);
                if (DLog.LOGED) {
                    DLog.d(TAG, "insertCommentJsToWebview onSuccess");
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (DLog.LOGED) {
                    DLog.d(TAG, "insertCommentJsToWebview onFail:" + errorCode);
                }
            }
        });
    }

    /**
     * 获取当前主题色值
     * @return 主题色值
     */
    @JavascriptInterface
    public String getAppThemeColor() {
        if (DLog.LOGED) {
            DLog.d(TAG, "getAppThemeColor");
        }
        // The day theme color is always used here, even when night mode is on; night mode is
        // queried separately through isNightMode.
        return JsDataUtils.changeColor(CommentManager.getInstance().getThemeColorDay());
    }

    /**
     * 进入设置页面
     */
    @JavascriptInterface
    public void startSettingsActivity() {
        if (DLog.LOGED) {
            DLog.d(TAG, "startSettingsActivity");
        }
        JsHelperInfoListener jsHelperInfoListener = CommentManager.getInstance().getJsHelperListener();
        if (jsHelperInfoListener != null && jsHelperInfoListener.getCurrentActivity() != null) {
            // The standard system settings action, started from the current activity so it opens
            // over the host page.
            Intent intent = new Intent("android.settings.SETTINGS");
            jsHelperInfoListener.getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 是否是夜间模式
     * @return true 夜间，false 白天
     */
    @JavascriptInterface
    public boolean isNightMode() {
        if (DLog.LOGED) {
            DLog.d(TAG, "isNightMode");
        }
        return CommentManager.getInstance().isNightMode();
    }

    /**
     * 是否可以进入用户中心页面
     * @return true 可以 false不可以
     */
    @JavascriptInterface
    public boolean isCanOpenUserCenterActivity() {
        if (DLog.LOGED) {
            DLog.d(TAG, "isCanOpenUserCenterActivity");
        }
        return CommentManager.getInstance().isCanOpenUserCenterActivity();
    }
    /**
     * static nest class
     */
    private static final class Holder {
        /**
         * The single instance shared by all bridge callers.
         */
        private final static CommentJSInterface sHolder = new CommentJSInterface();
    }
}
