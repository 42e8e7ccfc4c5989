/*
 * Routes calls from a web page's script to native Android features. Each public method tagged
 * NativeMethod names its arguments with Parameter, or marks them with CallBack as the name of a
 * script function to call back. Almost every such method posts a Runnable to the main-thread
 * handler. The Runnable checks whether a pluggable handler of the matching interface has been
 * installed through its setter and forwards the call to it, so a call made before its setter, or
 * after reset, is dropped without error. Callback names become JsCmd objects through
 * JsCmd.from("").setMethod(name). The Sync methods and usageEvent instead run on the caller's
 * thread and return or forward at once.
 */
package com.meizu.hybrid.method;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.meizu.hybrid.JsCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNativeInterface implements INativeInterface {


    /**
     * Receives the network dialogs and checks, including showNoNetworkDialog, which sits among the
     * dialog methods but does not use mDialogHandler.
     */
    private NetworkHandler mNetworkHandler;

    private PageHandler mPageHandler;

    private SystemBarHandler mSystemBarHandler;

    private LoadingHandler mLoadingHandler;

    /**
     * Serves alert as well as the two toast calls, so alert goes nowhere unless a toast handler is
     * set.
     */
    private ToastHandler mToastHandler;

    /**
     * Shows plain messages and two-button dialogs, with callbacks for ok, cancel and dismiss.
     */
    private DialogHandler mDialogHandler;

    /**
     * Initialised to null explicitly, though it starts as null like the other handler fields;
     * usageEvent reads it off the main thread.
     */
    private EventHandler mEventHandler = null;

    private VCodeHandler mVCodeHandler;

    private IntentHandler mIntentHandler;

    private AppInfoHandler mAppInfoHandler;

    private PullToRefreshHandler mPullToRefreshHandler;

    private LoadingDialogHandler mLoadingDialogHandler;

    private ThemeHandler mThemeHandler;

    private CommonInfoHandler mCommonInfoHandler;

    private static final String TAG= BaseNativeInterface.class.getSimpleName();


    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in the order it was
     * posted. It is protected, so subclasses can post their own work to the same queue.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * An extra observer told about loading start and stop after mLoadingHandler has handled them;
     * it is kept apart from the handler so both can be present at once.
     */
    private ClientLoadingListener mLoadingListener;

    /**
     * Written by getMargin on each call and kept until reset, so the system bar handler can be
     * given the latest margin callback.
     */
    private JsCmd mMarginCallback;

    /**
     * Set only by addVCodeListener and used later by handleVCodeInput; it holds at most one
     * callback, so a second listener replaces the first.
     */
    private JsCmd mVCodeCallback;

    /**
     * Clears most of the installed handlers and both stored callbacks, so later script calls that
     * reach those handlers find null and do nothing. The intent, app-info, pull-to-refresh,
     * loading-dialog and theme handlers and the loading listener are not among them.
     */
    public void reset() {
        mToastHandler = null;
        mLoadingHandler = null;
        mPageHandler = null;
        mSystemBarHandler = null;
        mVCodeHandler = null;
        mMarginCallback = null;
        mVCodeCallback = null;
        mUiHandler = null;
        mEventHandler = null;
        mDialogHandler = null;
        mNetworkHandler = null;
        mCommonInfoHandler = null;
    }

    @NativeMethod
    public void log(final String msg) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG,msg);
            }
        });
    }
    @NativeMethod
    public void logError(@Parameter("error") final String errorMsg) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,errorMsg);
            }
        });
    }

    public void setToastHandler(ToastHandler handler) {
        mToastHandler = handler;
    }

    @NativeMethod
    public void toast(@Parameter("toastString") final String toastString) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToastHandler != null){
                    mToastHandler.toast(toastString);
                }
            }
        });
    }

    @NativeMethod
    public void toastError(@Parameter("toastString") final String toastString) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToastHandler != null){
                    mToastHandler.toastError(toastString);
                }
            }
        });
    }

    public void setLoadingHandler(LoadingHandler handler) {
        mLoadingHandler = handler;
    }

    @NativeMethod
    public void startLoading(@Parameter("mes") final String message) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHandler != null) {
                    mLoadingHandler.startLoading(message);
                }
                if (mLoadingListener != null){
                    mLoadingListener.onClientStartLoading();
                }
            }
        });
    }

    @NativeMethod
    public void startLoadingWithCallback(@Parameter("mes") final String message, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHandler != null) {
                    mLoadingHandler.startLoadingWithCallback(message, JsCmd.from("").setMethod(callback));
                }
                if (mLoadingListener != null) {
                    mLoadingListener.onClientStartLoading();
                }
            }
        });
    }

    @NativeMethod
    public void stopLoading() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHandler != null) {
                    mLoadingHandler.stopLoading();
                }
                if (mLoadingListener != null){
                    mLoadingListener.onClientStopLoading();
                }

            }
        });
    }

    @NativeMethod
    public void setLoadingMessage(@Parameter("message") final String message) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHandler != null) {
                    mLoadingHandler.setLoadingMessage(message);
                }
            }
        });
    }

    public void setEventHandler(EventHandler handler){
        mEventHandler = handler;
    }


    @NativeMethod
    public void usageEvent(@Parameter("eventName") String eventName,
                                  @Parameter("eventData") JSONObject eventData){
        if (mEventHandler!=null){
            mEventHandler.usageEvent(eventName, eventData);
        }
    }


    @NativeMethod
    public void onEvent(@Parameter("pageName") final String pageName,@Parameter("eventName")final  String eventName){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEventHandler!=null){
                    mEventHandler.onEvent(pageName,eventName);
                }
            }
        });
    }

    @NativeMethod
    public void onEventWithProperty(@Parameter("pageName") final String pageName, @Parameter("eventName")final String eventName, @Parameter("property")final JSONObject eventData){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEventHandler!=null){
                    mEventHandler.onEventWithProperty(pageName,eventName,eventData);
                }
            }
        });
    }


    public void setSystemBarHandler(SystemBarHandler handler) {
        mSystemBarHandler = handler;
    }

    @NativeMethod
    public void setTitle(@Parameter("title") final String title) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSystemBarHandler != null) {
                    mSystemBarHandler.setTitle(title);
                }
            }
        });
    }


    @NativeMethod
    public void getMargin(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mMarginCallback = JsCmd.from("").setMethod(callback);
                if (mSystemBarHandler != null && mMarginCallback!=null) {
                    mSystemBarHandler.handleMarginCallback(mMarginCallback);
                }
            }
        });
    }

    @NativeMethod
    public void addMenuItem(@Parameter("key") final String key,
                            @Parameter("text") final String text,
                            @Parameter("textColor") final String textColor,
                            @Parameter("iconMark") final String iconMark,
                            @Parameter("enable") final boolean enable,
                            @CallBack final String callbackStr) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSystemBarHandler != null) {
                    JsCmd callback = JsCmd.from("").setMethod(callbackStr);
                    mSystemBarHandler.addMenuItem(key, text, textColor, iconMark, enable, callback);
                }
            }
        });
    }

    @NativeMethod
    public void updateMenuItem(@Parameter("key") final String key,
                               @Parameter("text") final String text,
                               @Parameter("textColor") final String textColor,
                               @Parameter("iconMark") final String iconMark,
                               @Parameter("enable") final boolean enable) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSystemBarHandler != null) {
                    mSystemBarHandler.updateMenuItem(key, text, textColor, iconMark, enable);
                }
            }
        });
    }


    @NativeMethod
    public void removeAllMenuItem() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSystemBarHandler != null) {
                    mSystemBarHandler.removeAllMenuItem();
                }
            }
        });

    }

    public void setIntentHandler(IntentHandler handler) {
        mIntentHandler = handler;
    }

    @NativeMethod
    public void startActivityWithAction(@Parameter("action") final String action) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIntentHandler != null) {
                    mIntentHandler.startActivityWithAction(action);
                }
            }
        });
    }

    public void setPageHandler(PageHandler handler) {
        mPageHandler = handler;
    }

    @NativeMethod
    public void startPage(@Parameter("url") final String url,
                          @Parameter("start_type") final String startType,
                          @Parameter("data") final JSONObject data,
                          @Parameter("display") final JSONObject display) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    String dataStr = data!=null?data.toString():"";
                    String displayStr = display!=null?display.toString():"";
                    try {
                        mPageHandler.startPage(url, Integer.valueOf(startType), dataStr, displayStr,null);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "invalid start_type: " + startType);
                    }
                }
            }
        });
    }

    @NativeMethod
    public void startPageWithCallback(@Parameter("url") final String url,
                                      @Parameter("start_type") final String startType,
                                      @Parameter("data") final JSONObject data,
                                      @Parameter("display") final JSONObject display,
                                      @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    String dataStr = data != null ? data.toString() : "";
                    String displayStr = display != null ? display.toString() : "";
                    try {
                        mPageHandler.startPage(url, Integer.valueOf(startType), dataStr, displayStr,
                                JsCmd.from("").setMethod(callback));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "invalid start_type: " + startType);
                    }
                }
            }
        });
    }

    @NativeMethod
    public void startMultiPage(@Parameter("list") final String list, @Parameter("display") final String display) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    mPageHandler.startMultiPage(list,display);
                }
            }
        });
    }

    @NativeMethod
    public void finishPage(@Parameter("url") final String toUrl) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    mPageHandler.finishPage(toUrl,null);
                }
            }
        });
    }


    @NativeMethod
    public void finishPageWithData(@Parameter("url") final String toUrl, @Parameter("data") final JSONObject data) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    String dataStr = data != null ? data.toString() : "";
                    mPageHandler.finishPage(toUrl, dataStr);
                }
            }
        });
    }

    @NativeMethod
    public void finishModule(@Parameter("result") final boolean success, @Parameter("data") final JSONObject data) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    String dataStr = data != null ? data.toString() : "";
                    mPageHandler.finishModule(success, dataStr);
                }
            }
        });
    }

    @NativeMethod
    public void addBackPressedListener(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    mPageHandler.handleBackPressed(callback);
                }
            }
        });
    }

    @NativeMethod
    public void addHomePressedListener(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    mPageHandler.handleHomePressed(callback);
                }
            }
        });
    }


    @NativeMethod
    public void showPageInfo() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPageHandler != null) {
                    mPageHandler.showPageInfo();
                }
            }
        });
    }

    public void setVCodeHandler(VCodeHandler handler) {
        mVCodeHandler = handler;
    }


    @NativeMethod
    public void addVCodeListener(@Parameter("vCodeConfig")final JSONObject vCodeConfigStr, @CallBack final String callback){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVCodeHandler != null && vCodeConfigStr != null) {
                    mVCodeCallback = JsCmd.from("").setMethod(callback);
                    mVCodeHandler.addVCodeListener(vCodeConfigStr);
                }
            }
        });
    }

    @NativeMethod
    public void removeVCodeListener(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVCodeHandler!=null){
                    mVCodeHandler.removeVCodeListener();
                }
            }
        });
    }

    /**
     * Not posted to the UI thread, so it runs on the caller's thread. A code "123456" becomes the
     * JSON text {"vCode":"123456"}, passed as the single argument to the stored callback on the
     * given WebView. If no listener was added, the object is built but nothing runs.
     */
    public void handleVCodeInput(WebView webView,String vCode){
        JSONObject object = new JSONObject();
        try {
            object.put("vCode",vCode);
            if (mVCodeCallback != null) {
                // The same JsCmd is reused for every code received, so its arguments are reset
                // before the new one is set.
                mVCodeCallback.resetArgs().setArg(object.toString()).execute(webView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"vCode change to Json error!!!");
        }
    }

    public void setDialogHandler(DialogHandler handler){
        mDialogHandler=handler;
    }

    @NativeMethod
    public void showMessage(@Parameter("msg") final String message){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialogHandler!=null){
                    mDialogHandler.showMessage(message);
                }
            }
        });
    }
    
    @NativeMethod
    public void showDialog(@Parameter("title") final String title,
                           @Parameter("message") final String message,
                           @Parameter("okText") final String okText,
                           @Parameter("cancelText") final String cancelText,
                           @Parameter("okCallBack") final String okCallback,
                           @Parameter("cancelCallback") final String cancelCallback,
                           @Parameter("dismissCallback") final String dismissCallback
                           ){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
            // TextUtils.isEmpty is true for both null and "", so a button with no callback name
            // gets a null command rather than one naming an empty function.
            JsCmd cancelCmd = TextUtils.isEmpty(cancelCallback)?null:JsCmd.from("").setMethod(cancelCallback);
            JsCmd okCmd =  TextUtils.isEmpty(okCallback)?null:JsCmd.from("").setMethod(okCallback);
            JsCmd dismissCmd = TextUtils.isEmpty(dismissCallback)?null:JsCmd.from("").setMethod(dismissCallback);
                if (mDialogHandler!=null){
                    mDialogHandler.showDialog(title,message,okText,cancelText,okCmd,cancelCmd,dismissCmd);
                }
            }
        });
    }

    @NativeMethod
    public void showNoNetworkDialog(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkHandler!=null){
                    mNetworkHandler.showNoNetworkDialog();
                }
            }
        });
    }

    @NativeMethod
    public void alert(@Parameter("mes") final String message){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToastHandler!=null){
                    mToastHandler.alert(message);
                }
            }
        });
    }

    public void setNetworkHandler(NetworkHandler handler){
        mNetworkHandler = handler;
    }

    @NativeMethod
    public void settingNetwork(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkHandler!=null){
                    mNetworkHandler.settingNetwork();
                }
            }
        });
    }

    @NativeMethod
    public void isNetworkAvailable(@CallBack final String callback){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkHandler!=null){
                    mNetworkHandler.isNetworkAvailable(JsCmd.from("").setMethod(callback));
                }
            }
        });
    }


    @NativeMethod
    public void showNetworkError(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkHandler!=null){
                    mNetworkHandler.showNetworkError();
                }
            }
        });
    }

    @NativeMethod
    public void showNoNetwork(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkHandler!=null){
                    mNetworkHandler.showNoNetwork();
                }
            }
        });
    }


    public void setPullToRefreshHandler(PullToRefreshHandler handler){
        mPullToRefreshHandler=handler;
    }


    @NativeMethod
    public void setEnablePullToRefresh(@Parameter("enable") final boolean enable, @CallBack final String callBack){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshHandler!=null){
                    JsCmd callback = JsCmd.from("").setMethod(callBack);
                    mPullToRefreshHandler.setEnablePullToRefresh(enable,callback);
                }
            }
        });
    }

    @NativeMethod
    public void stopPullToRefresh(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshHandler!=null){
                    mPullToRefreshHandler.stopPullToRefresh();
                }
            }
        });
    }

    public void setAppInfoHandler(AppInfoHandler handler){
        mAppInfoHandler = handler;
    }

    @NativeMethod
    public void getAppInfo(@Parameter("packageName") final String packageName, @CallBack final String callback){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAppInfoHandler!=null){
                    JsCmd cmd = JsCmd.from("").setMethod(callback);
                    mAppInfoHandler.getAppInfo(packageName,cmd);
                }
            }
        });
    }

    @NativeMethod
    public String getAppInfoSync(@Parameter("packageName") String packageName){
        if (mAppInfoHandler!=null){
            return  mAppInfoHandler.getAppInfo(packageName);
        }
        return "";
    }

    public void setLoadingDialogHandler(LoadingDialogHandler handler){
        mLoadingDialogHandler = handler;
    }

    public void setThemeHandler(ThemeHandler handler){
        mThemeHandler = handler;
    }

    public void setCommonInfoHandler(CommonInfoHandler handler){
        mCommonInfoHandler = handler;
    }

    @NativeMethod
    public void showLoadingDialog(@Parameter("mes") final String message){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialogHandler!=null){
                    mLoadingDialogHandler.showLoadingDialog(message);
                }
            }
        });
    }

    @NativeMethod
    public void hideLoadingDialog(){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialogHandler!=null){
                    mLoadingDialogHandler.hideLoadingDialog();
                }
            }
        });
    }

    @NativeMethod
    public void setToolbarBackgroundColor(@Parameter("color") final int color){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThemeHandler!=null){
                    mThemeHandler.setToolbarBackgroundColor(color);
                }
            }
        });
    }

    @NativeMethod
    public void setDarkStatusBarIcon(@Parameter("isDark") final boolean isDark){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThemeHandler!=null){
                    mThemeHandler.setDarkStatusBarIcon(isDark);
                }
            }
        });
    }
    @NativeMethod
    public void setTitleColor(@Parameter("color") final int color){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThemeHandler!=null){
                    mThemeHandler.setTitleColor(color);
                }
            }
        });
    }
    @NativeMethod
    public void setNavigationBar(@Parameter("color") final int color, @Parameter("isDark") final boolean isDark){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThemeHandler!=null){
                    mThemeHandler.setNavigationBar(color, isDark);
                }
            }
        });
    }
    @NativeMethod
    public void hasNavigationBar(@CallBack final String callBack){
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThemeHandler!=null){
                    JsCmd cmd = JsCmd.from("").setMethod(callBack);
                    mThemeHandler.hasNavigationBar(cmd);
                }
            }
        });
    }

    @NativeMethod
    public String getCommonInfoSync(@Parameter("key") String key){
        if (mCommonInfoHandler!=null){
            return mCommonInfoHandler.getCommonInfo(key);
        }
        return null;
    }

    @NativeMethod
    public String getPhoneNumberSync(){
        if (mCommonInfoHandler!=null){
            return mCommonInfoHandler.getPhoneNumber();
        }
        return null;
    }

    @Override
    public JsToAndroidBridge getJsToAndroidBridge() {
        return new JsToAndroidBridge(this);

    }


    /**
     * Holds one listener at a time; a later call replaces the earlier one, and passing null stops
     * the notifications.
     */
    public void registerLoadingListener(ClientLoadingListener listener){
        mLoadingListener = listener;
    }


    /**
     * Notified on the UI thread from startLoading, startLoadingWithCallback and stopLoading, each
     * time after the loading handler.
     */
    public interface ClientLoadingListener{
        void onClientStartLoading();
        void onClientStopLoading();
    }



    /**
     * Has two overloads: the first answers through a callback from the UI thread, the second
     * returns the value directly to getAppInfoSync.
     */
    public interface AppInfoHandler{
        void getAppInfo(String packageName,JsCmd callback);
        String getAppInfo(String packageName);
    }

    /**
     * Called on the UI thread; the callback given with the enable flag belongs to the handler.
     */
    public interface PullToRefreshHandler{
        void setEnablePullToRefresh(boolean enable,JsCmd callback);
        void stopPullToRefresh();
    }


    /**
     * The UI-thread target for title, margin and menu calls; the margin callback handed over is
     * the one stored in mMarginCallback.
     */
    public interface SystemBarHandler {
        void setTitle(String title);

        void handleMarginCallback(JsCmd callback);

        void addMenuItem(String key, String text,String textColor, String iconMark, boolean enable, JsCmd callback);

        void updateMenuItem(String key, String text, String textColor, String iconMark, boolean enable);

        void removeAllMenuItem();

    }


    /**
     * Receives the loading calls before mLoadingListener does; stopCallback is the wrapped name
     * from startLoadingWithCallback.
     */
    public interface LoadingHandler {
        void startLoading(String message);

        void startLoadingWithCallback(String message, JsCmd stopCallback);

        void stopLoading();

        void setLoadingMessage(String message);
    }


    /**
     * alert is here beside toast and toastError, so one handler serves all three.
     */
    public interface ToastHandler {
        void toast(String toast);

        void toastError(String toast);

        void alert(String message);

    }

    /**
     * startPage gets a null callback from startPage and a wrapped one from startPageWithCallback;
     * finishPage gets null data from finishPage and a string from finishPageWithData.
     */
    public interface PageHandler {
        void startPage(String url, int startType,String data,String display,JsCmd callback);

        void startMultiPage(String data,String display);

        void finishPage(String url,String data);

        void finishModule(boolean success, String data);

        void handleBackPressed(String callback);

        void handleHomePressed(String callback);

        void showPageInfo();
    }


    /**
     * One method, called on the UI thread with the script's action string.
     */
    public interface IntentHandler{
        void startActivityWithAction(String action);
    }

    /**
     * Any of the three JsCmd arguments may be null when the script gave no callback name for it.
     */
    public interface DialogHandler{
        void showMessage(String message);

        void showDialog(String title,String message,String okText,String cancelText,JsCmd okCallback,JsCmd cancelCallback,JsCmd dismissCallback);
    }



    /**
     * Covers both the network status checks and the no-network dialog.
     */
    public interface NetworkHandler{
        void showNoNetworkDialog();

        void settingNetwork();

        void isNetworkAvailable(JsCmd callback);

        void showNetworkError();

        void showNoNetwork();
    }

    /**
     * Receives only the config; the script callback stays in mVCodeCallback, and the code is sent
     * back through handleVCodeInput.
     */
    public interface VCodeHandler{
        void addVCodeListener(JSONObject vCodeConfig);

        void removeVCodeListener();
    }


    /**
     * usageEvent is called on the caller's thread; onEvent and onEventWithProperty are called on
     * the UI thread.
     */
    public interface EventHandler{
        @Deprecated
        void usageEvent(String eventName,JSONObject eventData);
        void onEvent(String pageName,String eventName);
        void onEventWithProperty(String pageName,String eventName,JSONObject eventData);
    }

    /**
     * Called on the UI thread; it is not linked to LoadingHandler or the loading listener.
     */
    public interface LoadingDialogHandler{
        void showLoadingDialog(String message);
        void hideLoadingDialog();
    }

    /**
     * Each method gets the values sent by the script, on the UI thread; hasNavigationBar answers
     * through the callback it is given.
     */
    public interface ThemeHandler{
        void setToolbarBackgroundColor(int color);
        void setDarkStatusBarIcon(boolean isDark);
        void setTitleColor(int color);
        void setNavigationBar(int color,boolean isDark);
        void hasNavigationBar(JsCmd callBack);
    }

    /**
     * Both methods are called on the caller's thread, with no posting, and their return values go
     * straight back to the script.
     */
    public interface CommonInfoHandler{
        String getCommonInfo(String key);
        String getPhoneNumber();
    }


}
