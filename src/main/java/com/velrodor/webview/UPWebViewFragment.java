/*
 * Hybrid web fragment that loads the url from its arguments, tells the page who is logged in and
 * routes page events. The hybrid user is built from UserManager2's session and user info at
 * creation, and again whenever LoginStateReceiver sees the login-state broadcast; the receiver is
 * registered at creation and unregistered in onDestroyView. Scheme links and opened URLs go to
 * SchemeRouter, and PDFs to PdfLauncher. Pages call the up_java bridge's Android_SendData, which
 * dispatches on funid; replies reach the page as javascript: URLs posted through the main-thread
 * handler.
 */
package com.velrodor.webview;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velrodor.base.crypto.BlowfishCipher;
import com.velrodor.base.ui.widget.AlertDialogWrapper;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.common.SchemeRouter;
import com.velrodor.common.UrlConfig;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.hybrid.UPHybridFragment;
import com.velrodor.hybrid.UPHybridUser;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.upstocksdk.R;
import com.velrodor.webview.plugin.NavigationPlugin;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义fragment
 */
public class UPWebViewFragment extends UPHybridFragment implements View.OnClickListener {

    /**
     * Selects the error layout: 0 gives the default view with a button, 1 the simple view with a
     * clickable subtitle.
     */
    protected static final int ERROR_VIEW_TYPE_DEFAULT = 0;
    protected static final int ERROR_VIEW_TYPE_SIMPLE  = 1;

    private static final String TAG = "UPWebViewFragment";

    /**
     * Created in onUPHybridFragmentCreated. Bridge calls arrive on the WebView's JavaScript
     * thread, so page loads are posted here to run on the main looper. It must exist before
     * onResume calls reloadPage.
     */
    private Handler mHandler;
    /**
     * The last funid and callback name sent by the page; showPayResult answers through
     * mCallbackName.
     */
    private String  mFunId;
    private String  mCallbackName;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Read only when getErrorView inflates a view, so a change affects only error views created
     * afterwards.
     */
    private int          mErrorType = ERROR_VIEW_TYPE_DEFAULT;
    private UPEmptyView  mErrorView;

    private NavigationPlugin mNavigationPlugin;

    @Override
    public void onUPHybridFragmentCreated() {
        mHandler = new Handler(Looper.getMainLooper());

        mNavigationPlugin = new NavigationPlugin();
        addPlugin(mNavigationPlugin);

        // The page starts with the current session; later changes arrive through the receiver
        // registered next.
        setUser(buildUPHybridUser());
        registerBroadcastReceiver();

        // Pages reach JsBridge under the global name up_java.
        addJavascriptInterface(new JsBridge(), "up_java");
        setTitleColor(getContext().getResources().getColor(R.color.up_base_title_bar_bg));
        setProgressType(2);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            //url为空时不加载
            if(!TextUtils.isEmpty(url)) {
                Log.e(TAG, "onUPHybridFragmentCreated");
                loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavigationPlugin != null) {
            mNavigationPlugin.onResume();
        }
        // Every resume, including the first one after creation, posts a page reload.
        reloadPage();
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView");
        super.onDestroyView();
        if (null != mBroadcastReceiver) {
            // This pairs with the registration on the activity; the field is cleared so a later
            // register call builds a new receiver.
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        Log.e(TAG, "shouldOverrideUrl");
        // Scheme links open natively, and returning true keeps the WebView from loading them.
        if (SchemeRouter.isSchemeLink(url)) {
            SchemeRouter.openLink(getContext(), url);
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    @Override
    public void onUPHybridFragmentOpenUrl(String url) {
        Log.e(TAG, "onUPHybridFragmentOpenUrl");
        SchemeRouter.openLink(getContext(), url);
    }

    @Override
    public void onDownloadUrl(String url, String userAgent, String mimeType) {
        Log.e(TAG, "onDownloadUrl:" + url);
        // Only an exact "application/pdf" type opens the PDF launcher; every other type goes to
        // the base class.
        if (TextUtils.equals(mimeType, "application/pdf")) {
            PdfLauncher.launch(getContext(), url);
        } else {
            super.onDownloadUrl(url, userAgent, mimeType);
        }
    }

    /**
     * 设置错误类型
     */
    public void setErrorViewType(int errorType) {
        this.mErrorType = errorType;
    }

    @Override
    protected View getErrorView() {
        // Any value other than 1 gives the default view.
        if (mErrorType == ERROR_VIEW_TYPE_SIMPLE) {
            mErrorView = (UPEmptyView) LayoutInflater.from(getContext()).inflate(R.layout.uphybrid_simple_error_view, null);
            mErrorView.setSubTitleClickListener(this);
        } else {
            mErrorView = (UPEmptyView) LayoutInflater.from(getContext()).inflate(R.layout.uphybrid_default_error_view, null);
            mErrorView.setButtonClickListener(this);
        }
        return mErrorView;
    }

    /**
     * 注册广播监听登录状态
     */
    public void registerBroadcastReceiver() {
        // The receiver is created once and reused, but each call registers it again.
        if (null == mBroadcastReceiver) {
            mBroadcastReceiver = new LoginStateReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        if(getActivity() != null){
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Package-private so LoginStateReceiver can rebuild the user.
     */
    final UPHybridUser buildUPHybridUser() {
        LoginSession session = UserManager2.getAccount(getContext());
        UserInfo2 userInfo = UserManager2.getUserInfo(getContext());
        // Every field defaults to "", so with no session and no user info the page gets a
        // logged-out user with blank values.
        String id = "";
        String token = "";
        String nick = "";
        String mobile = "";
        String rqverify = "";
        String ru = "";
        String rquverify = "";
        String rquid = "";
        if (userInfo != null) {
            nick = userInfo.userName;
            mobile = userInfo.mobile;
        }
        if (session != null) {
            token = session.token;
            id = session.userId;
            // Each sign array is read at indexes 0 and 1; the constructor takes index 1 before
            // index 0 for both pairs.
            String[] rs = session.signByUserId();
            rqverify = rs[0];
            ru = rs[1];
            String[] rsu = session.signByToken();
            rquverify = rsu[0];
            rquid = rsu[1];
        }
        Log.e(TAG, "buildUPHybridUser.");
        // The user counts as logged in exactly when the session token is non-empty.
        return new UPHybridUser(id, token, nick, mobile, ru, rqverify, rquid, rquverify, !TextUtils.isEmpty(token));
    }

    @Override
    public boolean onJsAlert(final String message) {
        Log.e(TAG, "onJsAlert.");
        // Without resources the alert is not shown and false is returned; otherwise a native
        // dialog appears whose confirm button has no action, and a touch outside dismisses it.
        final Resources resources = getResources();
        if (resources == null) {
            return false;
        }
        AlertDialogWrapper dialog = new AlertDialogWrapper(getContext());
        dialog.setTitle(resources.getString(R.string.up_hybrid_alert_title));
        dialog.setMessage(message);
        dialog.setConfirmButton(resources.getString(R.string.up_hybrid_alert_confirm), null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A retry happens only when the clicked view is the error view itself; any other view goes
        // to the base class.
        if (v == mErrorView) {
            Log.e(TAG, "mErrorView onClick->");
            retryLoading();
        } else {
            super.onClick(v);
        }
    }
    /**
     * 通知页面重新载入
     */
    private void reloadPage() {
        Log.e(TAG, "reloadPage.");
        // Posted to the main handler rather than run inline, so it is safe from any calling
        // thread.
        mHandler.post(new ReloadPageRunnable(this));
    }

    class JsBridge {
        /**
         * 数据发送接收器，接收h5发送过来的数据
         *
         * @param paramLength:参数长度
         * @param paramValue:参数值
         * @param funid:功能名称
         * @param mob_formid:表单id
         * @param callbackname:h5的回调函数名字
         * @param mob_funcname:功能名称
         */
        @JavascriptInterface
        public void Android_SendData(final String paramLength, final String paramValue, final String funid, final String mob_formid, final String callbackname, final String mob_funcname) {
            Log.e(TAG, "========send data receiver paramLength:" + paramLength);
            Log.e(TAG, "========send data receiver paramValue:" + paramValue);
            Log.e(TAG, "========send data receiver funid:" + funid);
            Log.e(TAG, "========send data receiver mobFormid:" + mob_formid);
            Log.e(TAG, "========send data receiver callbackName:" + callbackname);
            Log.e(TAG, "========send data receiver mobFuncname:" + mob_funcname);

            // Stored before dispatch, so a later showPayResult answers through this call's
            // callback.
            mFunId = funid;
            mCallbackName = callbackname;

            // userpayinfo, see_order and retdetail match case-sensitively, while the two pay ids
            // are compared after upper-casing, so "payorder" also matches. Unmatched ids do
            // nothing.
            if (funid.equals("userpayinfo")) { //获取用户信息
                getUserInfo(funid, callbackname);
            } else if (funid.toUpperCase().equals("DDU_PAYORDER")) { //DDU订单支付
                payDDUOrder(paramValue);
            } else if (funid.toUpperCase().equals("PAYORDER")) { //l2充值
                payL2Order(paramValue);
            } else if (funid.equals("see_order")) {//查看订单
                SchemeNavigator.openOrders(getContext(), 1, 0);
            } else if (funid.equals("retdetail")) {
                retDetail(paramValue);
            }
        }
    }

    /**
     * 获取用户信息并回调给h5
     */
    private void getUserInfo(String funid, String callbackname) {
        LoginSession session = UserManager2.getAccount(getContext());

        JSONObject jb = new JSONObject();//用户基本信息
        new HashMap<String, String>();
        try {
            jb.put("uname",/*account*/
                    session == null ? "" : session.token);
            jb.put("cid",/*cid*/ session == null ? "" : session.userId);
            jb.put("qdh",/*qdh*/ "");
            jb.put("zfb", "1");
            jb.put("wx", "1");
            jb.put("sfbs",/*sfbs*/ "");
            if (session != null) {
                // The trimmed nickname is Blowfish-encrypted with the token as key; cipher,
                // hqrights and rd are added only when a session exists.
                jb.put("cipher",/*CIPHER*/
                        BlowfishCipher.encrypt(session.nickname == null ? "" : session.nickname.trim(), session.token));
                jb.put("hqrights",/*hqrights*/
                        session.sessionKey);
                jb.put("rd",/*rd*/
                        session.nickname == null ? "" : session.nickname.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = "[" + jb.toString() + "]";
        // For callback "cb" this yields javascript:cb("userpayinfo",[{...}]), with the single user
        // object wrapped in an array.
        String url = "javascript:" + callbackname + "("
                + "\"" + funid + "\"" + ","
                + params + ")";
        mHandler.post(new LoadUserInfoRunnable(this, url));
    }

    private void payDDUOrder(String orderparam) {
    }

    private void payL2Order(String orderparam) {
    }

    private void showPayResult(String params) {
        // params is inserted raw, so it must already be a valid JavaScript argument list.
        String url = "javascript:" + mCallbackName + "(" + params + ")";
        mHandler.post(new LoadPayResultRunnable(this, url));
    }

    /**
     * 根据类型跳转详情页并关闭当前页面
     */
    private void retDetail(String paramValue) {
        try {
            // Expects a JSON array whose first object has string type and pid. A missing key
            // throws JSONException, which is caught, and the activity then stays open.
            JSONArray myJsonArray = new JSONArray(paramValue);
            String type = myJsonArray.getJSONObject(0).getString("type");
            String pid = myJsonArray.getJSONObject(0).getString("pid");
            //7、9 打开tips介绍页，5 打开投顾页面
            if ("7".equals(type) || "9".equals(type)) {
                if (!TextUtils.isEmpty(pid)) {
                    SchemeRouter.openLink(getContext(), UrlConfig.metgUrl + "/tips/intro?tipid=" + pid);
                }
            } else if ("5".equals(type)) {
                if (!TextUtils.isEmpty(pid)) {
                    SchemeNavigator.openAdvisorChat(getContext(), 1, pid, pid, null);
                }
            }
            // Once parsing succeeds, the host activity is finished whether or not a page was
            // opened.
            getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
