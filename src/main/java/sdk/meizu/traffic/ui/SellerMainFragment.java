/*
 * Hosts a hybrid web page and answers the page's native requests for it. Once the view exists,
 * setupNativeInterface attaches handlers to the TelNativeInterface made in getNativeInterface.
 * Those handlers cover loading, toasts, auth tokens, usage events, phone and contact data,
 * payments and the input method. Most replies are posted to mUiHandler and then run as a JsCmd on
 * the WebView, but only if the view and WebView are still present. Login and contact picking go
 * out through startActivityForResult, and onActivityResult sends their results back to the JsCmd
 * stored when the request was made. The fragment also records page start and stop for usage stats,
 * and keeps and restores WebView state across recreation.
 */
package sdk.meizu.traffic.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meizu.account.pay.ExtPayListener;
import com.meizu.account.pay.FlymePayListener;
import com.meizu.account.pay.IPayController;
import com.meizu.cloud.common.phone.PhoneUtils;
import com.meizu.flyme.sdk.ContextBuilder;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.method.BaseNativeInterface;
import com.meizu.hybrid.ui.HybridBaseFragment;
import com.meizu.hybrid.util.UrlUtil;
import com.meizu.open.pay.sdk.MzOpenPayPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.traffic.R;
import com.meizu.flyme.stepinsurancelib.auth.AuthListener;
import sdk.meizu.traffic.auth.CUserManager;
import sdk.meizu.traffic.auth.MeizuAccountInfo;
import sdk.meizu.traffic.auth.MzAccountManager;
import com.meizu.flyme.stepinsurancelib.auth.MzAuthException;
import sdk.meizu.traffic.hybird.TelPageConstants;
import sdk.meizu.traffic.hybird.method.TelNativeInterface;
import sdk.meizu.traffic.util.ContactUtil;
import sdk.meizu.traffic.util.InputMethodHelper;
import sdk.meizu.traffic.util.SimUtil;
import sdk.meizu.traffic.util.TelPhoneHelper;
import sdk.meizu.traffic.util.UsageStatsHelper;

/**
 * mHybirdView, mContext, mParent and mUiHandler come from HybridBaseFragment. The code here checks
 * mHybirdView and its WebView for null before nearly every use, because page callbacks can run
 * when no view exists.
 */
public class SellerMainFragment extends HybridBaseFragment {
    
    private static final String TAG = SellerMainFragment.class.getSimpleName();
    
    /**
     * Message id for the delayed contact search. handleMessage consumes it, and suggest re-arms it
     * each time it is called.
     */
    private static final int MESSAGE_SEARCH_CONTACT = 10000;
    /**
     * Request code for the login screen opened by mAuthListener. onActivityResult handles it;
     * codes other than this one and REQUEST_CONTACT go to the base class.
     */
    private final int REQUEST_CODE_LOGIN = 100;
    /**
     * Request code for the contact picker opened by openContacts. Its result is read in
     * onActivityResult.
     */
    private final int REQUEST_CONTACT = 1000;
    
    /**
     * Controller of the latest payment. Each pay helper releases the previous one before it stores
     * a new one, and onDestroy releases it too, so at most one is held at a time.
     */
    private IPayController mPayController;
    
    /**
     * Read only in onCreateView, and only when there is no saved state. A change made after the
     * view is created has no effect until the view is created again.
     */
    protected boolean mbNeedLoadPage = false;
    /**
     * Checked in onStart and onStop, so page start and stop events are both recorded or both
     * skipped.
     */
    protected boolean mbNeedPageUsage = true;
    private String mPageName;
    /**
     * The search waiting to run. Each suggest call replaces it, and handleMessage starts whichever
     * one is current when the delay ends.
     */
    protected SearchContactThread mSearchContactThread;
    
    //用于记住调用js 的 callback
    private TelNativeInterface.AuthRequestInfo mAuthRequestInfo;
    //保存选择联系人的 callback
    private JsCmd mGetNumberCmd;
    
    /**
     * Assigned in getNativeInterface. setupNativeInterface does nothing while it is null.
     */
    private TelNativeInterface mTelNativeInterface;
    
    /**
     * Takes effect only if called before onCreateView runs without saved state.
     */
    public void setNeedLoadPage(boolean needLoad) {
        mbNeedLoadPage = needLoad;
    }
    
    public void setNeedPageUsage(boolean needPageUsage) {
        mbNeedPageUsage = needPageUsage;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. With no bundle, mPageName stays null, and that null is what
        // onStart and onStop pass to UsageStatsHelper.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageName = bundle.getString("page_name");
            // When no explicit page name is given, the url argument passed through
            // UrlUtil.getUrlWithoutQuery becomes the name used for page statistics.
            if (TextUtils.isEmpty(mPageName)) {
                //统计一下页面的访问量
                mPageName = UrlUtil.getUrlWithoutQuery(bundle.getString("url"));
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // On recreation the WebView gets back the state written in onSaveInstanceState, so
        // loadWebPage is not called. The history is then cleared.
        if (savedInstanceState != null) {
            //重建
            mHybirdView.getWebView().restoreState(savedInstanceState);
            //恢复时清空历史记录
            mHybirdView.getWebView().clearHistory();
        } else {
            // Runs only on a fresh creation, and only when setNeedLoadPage(true) was called
            // beforehand.
            if (mbNeedLoadPage) {
                loadWebPage();
            }
        }
        return view;
    }
    
    @Override
    protected Context getInitViewContext() {
        // The view is inflated with a context that ContextBuilder builds around the hosting
        // activity, not with the activity itself.
        return ContextBuilder.build(getActivity(), true, true);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handlers are attached here, after the base setup, to the instance that
        // getNativeInterface stored. If that instance was never created, the page gets no native
        // handlers.
        setupNativeInterface();
    }
    
    public void showNoNetworkView() {
        if (mHybirdView != null) {
            mHybirdView.showNoNetwork();
        }
    }
    
    @Override
    protected Class<?> getAimActivity() {
        return SingleSellerActivity.class;
    }
    
    @Override
    protected Class<?> getAimMultiActivity() {
        return SellerActivity.class;
    }
    
    @Override
    protected void noNetworkRetry() {
        // Drops CUserManager's cached token and then asks the parent to reload. If the parent does
        // not implement IPageReloadInterface, only the token is cleared.
        CUserManager.getInstance(mParent).setCacheToken(null);
        if (mParent instanceof IPageReloadInterface) {
            ((IPageReloadInterface) mParent).onReload();
        }
    }
    
    @Override
    protected String getNativePath() {
        return TelPageConstants.NATIVE_DEBUG_PATH;
    }
    
    @Override
    protected BaseNativeInterface getNativeInterface() {
        // A new interface is built on each call and kept in the field, so setupNativeInterface
        // attaches handlers to the latest instance.
        mTelNativeInterface = new TelNativeInterface();
        return mTelNativeInterface;
    }
    
    private void setupNativeInterface() {
        if (mTelNativeInterface == null) {
            return;
        }
        
        //loading
        mTelNativeInterface.setLoadingHandler(new BaseNativeInterface.LoadingHandler() {
            @Override
            public void startLoading(String msg) {
                if (mHybirdView != null) {
                    mHybirdView.startLoading(msg);
                }
            }
            
            @Override
            public void startLoadingWithCallback(String msg, JsCmd callback) {
                if (mHybirdView != null) {
                    //TODO js 回调
                    mHybirdView.startLoading(msg);
                }
            }
            
            @Override
            public void stopLoading() {
                if (mHybirdView != null) {
                    mHybirdView.stopLoading();
                }
            }
            
            @Override
            public void setLoadingMessage(String msg) {
            }
        });
        
        // Plain messages, errors and alerts are all shown the same way, as a short Toast.
        mTelNativeInterface.setToastHandler(new BaseNativeInterface.ToastHandler() {
            @Override
            public void toast(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void toastError(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void alert(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
        
        // getAuthToken keeps the request in mAuthRequestInfo so that the login retry in
        // onActivityResult and callbackAuthRequest can reach its JsCmd. Only one request is kept,
        // so a newer call replaces an older pending one.
        mTelNativeInterface.setAuthHandler(new TelNativeInterface.AuthHandler() {
            @Override
            public void getAuthToken(TelNativeInterface.AuthRequestInfo requestInfo) {
                mAuthRequestInfo = requestInfo;
                invokeGetAuthToken(requestInfo);
            }
            
            @Override
            public String getUserId() {
                // Reports the base account's name as the user id, or null when no account is
                // present.
                Account account = MzAccountManager.getBaseAccount(mContext);
                if (account != null) {
                    return account.name;
                }
                return null;
            }
        });
        
        mTelNativeInterface.setEventHandler(new BaseNativeInterface.EventHandler() {
            
            // Turns a JSON object into a string map for usage stats. A null object gives an empty
            // map. Keys with empty values, or whose getString throws, are left out, so
            // {"a":"1","b":""} becomes {a=1}.
            private Map<String, String> parseJsonToMap(JSONObject jsonObj) {
                Map<String, String> map = new HashMap<String, String>();
                if (jsonObj != null) {
                    Iterator it = jsonObj.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        try {
                            String value = jsonObj.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                map.put(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return map;
            }
            
            @Override
            public void usageEvent(String event, JSONObject extData) {
                // Page-sent usage events take this fragment's TAG as their category. onEvent and
                // onEventWithProperty use the category the page supplies instead.
                UsageStatsHelper.onEvent(event, TAG, parseJsonToMap(extData));
            }
            
            @Override
            public void onEvent(String category, String eventId) {
                UsageStatsHelper.onEvent(eventId, category, null);
            }
            
            @Override
            public void onEventWithProperty(String category, String eventId, JSONObject extData) {
                UsageStatsHelper.onEvent(eventId, category, parseJsonToMap(extData));
            }
        });
        
        mTelNativeInterface.setPhoneHandler(new TelNativeInterface.PhoneHandler() {
            @Override
            public void getPhoneInfo(String type, JsCmd callback) {
                // Unlike the other phone requests, this reply is not posted. It runs the callback
                // on whatever thread called getPhoneInfo.
                String info = TelPhoneHelper.getPhoneInfo(mContext, type);
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    callback.setStringArg(info).execute(mHybirdView.getWebView());
                }
            }
            
            @Override
            public void getAccountPhoneNumber(final JsCmd callback) {
                // Starts as an empty string, so the page receives "" when no account info can be
                // loaded.
                String phoneNumber = "";
                MeizuAccountInfo mzInfo = MzAccountManager.loadMzAccountInfo(mContext);
                if (mzInfo != null) {
                    phoneNumber = mzInfo.getPhone();
                }
                final String finalPhone = phoneNumber;
                // The reply is posted to mUiHandler, which the existing comments describe as
                // running on the UI thread.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 运行在UI线程中
                        if (mHybirdView != null && mHybirdView.getWebView() != null) {
                            callback.setStringArg(finalPhone).execute(mHybirdView.getWebView());
                        }
                    }
                });
            }
            
            @Override
            public void getDefaultNum(final JsCmd callback) {
                final JSONObject defaultNumInfos;
                // The SIM's own number is tried first. Only when it is empty is the account's
                // bound phone used, and the label in pName is switched to match.
                String phoneNumber = SimUtil.getNativePhoneNumber(mContext);
                String pName = "本机号码";
                if (TextUtils.isEmpty(phoneNumber)) {
                    MeizuAccountInfo mzInfo = MzAccountManager.loadMzAccountInfo(mContext);
                    if (mzInfo != null) {
                        phoneNumber = mzInfo.getPhone();
                        pName = "账户绑定号码";
                    }
                }
                // When a number is found, the reply is a JSON string with keys pNums and pName.
                // When neither source gives one, the reply is the empty string.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    defaultNumInfos = new JSONObject();
                    try {
                        defaultNumInfos.put("pNums", phoneNumber);
                        defaultNumInfos.put("pName", pName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 运行在UI线程中
                            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                                callback.setArg(defaultNumInfos.toString()).execute(mHybirdView.getWebView());
                            }
                        }
                    });
                } else {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 运行在UI线程中
                            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                                callback.setStringArg("").execute(mHybirdView.getWebView());
                            }
                        }
                    });
                }
            }
            
            @Override
            public void getPhoneImei(final JsCmd callback) {
                // The IMEI is read on the calling thread. The page receives {"imei":...} when it
                // is non-empty, and "" otherwise.
                final String imei = PhoneUtils.getPhoneImei(mContext);
                if (!TextUtils.isEmpty(imei)) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 运行在UI线程中
                            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("imei", imei);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.setArg(result.toString()).execute(mHybirdView.getWebView());
                            }
                        }
                    });
                } else {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 运行在UI线程中
                            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                                callback.setStringArg("").execute(mHybirdView.getWebView());
                            }
                        }
                    });
                }
            }
            
            @Override
            public void getPackageName(final JsCmd callback) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 运行在UI线程中
                        if (mHybirdView != null && mHybirdView.getWebView() != null) {
                            JSONObject result = new JSONObject();
                            try {
                                // Reports the package name of the application that mContext
                                // belongs to.
                                result.put("packageName", mContext.getApplication().getPackageName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.setArg(result.toString()).execute(mHybirdView.getWebView());
                        }
                    }
                });
            }
            
            @Override
            public void suggest(String queryNum, JsCmd callback) {
                // Debounces contact search. For example, a call at 0 ms queues the message for 500
                // ms. A second call at 300 ms removes that message, replaces the thread and
                // requeues for 800 ms, so only the second query is searched.
                mSearchContactThread = new SearchContactThread(mContext, queryNum, callback);
                if (mUiHandler.hasMessages(MESSAGE_SEARCH_CONTACT)) {
                    mUiHandler.removeMessages(MESSAGE_SEARCH_CONTACT);
                }
                mUiHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH_CONTACT, 500);
            }
            
            @Override
            public void openContacts(JsCmd callback) {
                // Stored before the picker opens, because the result comes back later through
                // onActivityResult.
                mGetNumberCmd = callback;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 运行在UI线程中
                        try {
                            // startActivityForResult needs the fragment to be attached, so the
                            // posted launch is dropped if it has been detached in the meantime.
                            if (!isAdded()) {
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            // The picker is first limited to the dialer package.
                            intent.setPackage("com.android.dialer");
                            startActivityForResult(intent, REQUEST_CONTACT);
                        } catch (ActivityNotFoundException anf) {
                            // If that package cannot take the intent, the same pick intent is sent
                            // without a package. If that also fails, only a warning is logged.
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CONTACT);
                            } catch (ActivityNotFoundException anf2) {
                                Log.w(TAG, "can not open contact activity.");
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
            
            @Override
            public void getAreaMISP(String phoneNumber, JsCmd callback) {
                Log.e(TAG, "js request get phone location info!");
            }

            @Override
            public void getTrafficSDKInfo(JsCmd callback) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 运行在UI线程中
                        if (mHybirdView != null && mHybirdView.getWebView() != null) {
                            JSONObject result = new JSONObject();
                            try {
                                // Reports fixed values for version_code and version_name, not
                                // values read from the package.
                                result.put("version_code", 50005);
                                result.put("version_name", "5.0.5");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.setArg(result.toString()).execute(mHybirdView.getWebView());
                        }
                    }
                });
            }
        });

        mTelNativeInterface.setPayHandler(new TelNativeInterface.PayHandler() {
            @Override
            public void doPayAction(final String orderInfo, final JsCmd callback){
                // The token is fetched on the calling thread before posting. Passing true selects
                // the Flyme pay token, and the ext pay paths below pass false.
                final String token = getToken(true);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each pay path starts through a helper that replaces mPayController. All
                        // four paths report back through returnPayResult.
                        flymePay(orderInfo, token, new FlymePayListener() {
                            @Override
                            public void onPayResult(int resultCode, String signType, String resultInfo) {
                                returnPayResult(resultCode, resultInfo, callback);
                            }
                        });
                    }
                });

            }

            @Override
            public void doPayActionWithCoupon(final String orderInfo, final String coupon, final JsCmd callback){
                final String token = getToken(true);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flymePayPreSelectCoupon(orderInfo, coupon, token, new FlymePayListener() {
                            @Override
                            public void onPayResult(int resultCode, String signType, String resultInfo) {
                                returnPayResult(resultCode, resultInfo, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void doExtPayAction(final String order, final JsCmd callback) {
                final String orderToken = getToken(false);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        extOpenPay(order, orderToken, new ExtPayListener() {
                            @Override
                            public void onPayResult(int optCode, String orderId, String msg) {
                                returnPayResult(optCode, msg, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void doExtPayActionWithCoupon(final String order, final String coupon, final JsCmd callback) {
                final String orderToken = getToken(false);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        extPayPreSelectCoupon(order, coupon, orderToken, new ExtPayListener() {
                            @Override
                            public void onPayResult(int optCode, String orderId, String msg) {
                                returnPayResult(optCode, msg, callback);
                            }
                        });
                    }
                });
            }

            // Returns "" when CUserManager throws MzAuthException, so the payment still starts,
            // only with an empty token.
            private String getToken(boolean isFlymePay) {
                String token = "";
                try {
                    token = CUserManager.getInstance(mContext).getToken(isFlymePay);
                } catch (MzAuthException e) {
                    e.printStackTrace();
                }
                return token;
            }

            private void returnPayResult(int code, String msg, JsCmd callback) {
                boolean result = false;
                // Only code 0 counts as success. It also broadcasts a data-change intent marked
                // with ChangeType Trade. Code 2 does nothing, code 6 clears the cached token, and
                // any other code shows msg as a Toast.
                switch (code) {
                    case 0:
                        result = true;
                        try {
                            Intent intent = new Intent("sdk.meizu.traffic.DATA_CHANGE");
                            intent.putExtra("ChangeType", "Trade");
                            mContext.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // do nothing
                        break;
                    case 6:
                        CUserManager.getInstance(mContext).setCacheToken(null);
                        break;
                    default:
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                // The page always gets a boolean while the WebView exists. For example, code 6
                // gives false with no toast, and code 0 gives true.
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    callback.setBooleanArg(result)
                            .execute(mHybirdView.getWebView());
                }
            }
        });

        mTelNativeInterface.setImHandler(new TelNativeInterface.ImHandler() {
            @Override
            public void showInputMethod() {
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    // The input method is shown for, or closed from, the WebView, and only while
                    // the view exists.
                    InputMethodHelper.showInputMethod(mContext, mHybirdView.getWebView());
                }
            }

            @Override
            public void closeInputMethod() {
                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    InputMethodHelper.closeInputMethod(mContext, mHybirdView.getWebView());
                }
            }
        });
    }

    /**
     * The previous controller is released before a new payment starts, and the new controller
     * replaces it. The other three helpers follow the same order.
     */
    private void flymePay(String orderInfo, String token, FlymePayListener payListener) {
        if (mPayController != null) {
            mPayController.releasePay();
        }
        mPayController = MzOpenPayPlatform.flymePay(mContext, orderInfo, token, payListener);
    }

    private void flymePayPreSelectCoupon(String orderInfo, String coupon, String token, FlymePayListener payListener) {
        if (mPayController != null) {
            mPayController.releasePay();
        }
        mPayController = MzOpenPayPlatform.flymePayPreSelectCoupon(mContext, orderInfo, coupon, token, payListener);
    }

    private void extOpenPay(String order, String token, ExtPayListener payListener) {
        if (mPayController != null) {
            mPayController.releasePay();
        }
        mPayController = MzOpenPayPlatform.extOpenPay(mContext, order, token, payListener);
    }

    private void extPayPreSelectCoupon(String order, String coupon, String token, ExtPayListener payListener) {
        if (mPayController != null) {
            mPayController.releasePay();
        }
        mPayController = MzOpenPayPlatform.extPayPreSelectCoupon(mContext, order, coupon, token, payListener);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                //登录响应
                if (resultCode == Activity.RESULT_OK) {
                    if (mAuthRequestInfo != null) {
                        //重新触发web请求
                        invokeGetAuthToken(mAuthRequestInfo);
                    }
                } else {
                    //登录失败也要回调 js
                    callbackAuthRequest("");
                }
                break;
            case REQUEST_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the intent is assumed to be present and to carry the picked
                    // contact's uri.
                    Uri uri = data.getData();
                    // Loads the name and number for the picked uri. A null result means nothing
                    // usable was found, and the user gets the empty-contact toast instead.
                    Pair<String, String> pnumPair = ContactUtil.loadPhoneData(mContext, uri);
                    if (pnumPair != null) {
                        if (mGetNumberCmd != null && mHybirdView != null && mHybirdView.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("pName", pnumPair.first);
                                jsonObject.put("pNum", pnumPair.second);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The reply is a JSON object with keys pName and pNum. It is sent only
                            // if a callback was stored by openContacts.
                            mGetNumberCmd.setJsonArg(jsonObject)
                                    .execute(mHybirdView.getWebView());
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.msg_empty_contact), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Request codes not handled here go to the base class, so it can handle its own
                // requests.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SEARCH_CONTACT:
                if (mSearchContactThread != null) {
                    // Starts the latest SearchContactThread when the debounce delay ends. The
                    // search runs off the handler's thread, and the thread posts its result back.
                    mSearchContactThread.start();
                }
                break;
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageStop in onStop, using the same mPageName.
        if (mbNeedPageUsage) {
            UsageStatsHelper.onPageStart(mPageName);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (mbNeedPageUsage) {
            UsageStatsHelper.onPageStop(mPageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the active payment controller and clears the field, so no controller is held
        // after the fragment is destroyed.
        if (mPayController != null) {
            mPayController.releasePay();
            mPayController = null;
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView state saved here is what onCreateView restores on recreation.
        if (mHybirdView != null && mHybirdView.getWebView() != null) {
            mHybirdView.getWebView().saveState(outState);
        }
    }
    
    private void invokeGetAuthToken(TelNativeInterface.AuthRequestInfo requestInfo) {
        // The invalidate flag from the page is passed on to CUserManager. Results arrive through
        // mAuthListener, not as a return value.
        CUserManager.getInstance(mContext).getTokenAsync(requestInfo.invalidate, mAuthListener);
    }
    
    /**
     * Handles the outcome of getTokenAsync. A login request opens the login screen, success sends
     * the token to the page, and an error sends "".
     */
    private AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onLoginRequest(final Intent intent) {
            // The login screen is opened from a posted task, and only while the fragment is
            // attached. Its result comes back as REQUEST_CODE_LOGIN.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 运行在UI线程中
                    if (isAdded()) {
                        startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    }
                }
            });
        }
        
        @Override
        public void onSuccess(String token) {
            callbackAuthRequest(token);
        }
        
        @Override
        public void onError(int errorCode) {
            callbackAuthRequest("");
        }
        
    };
    
    private void callbackAuthRequest(final String token) {
        // If the view, the WebView or the saved request is missing at call time, nothing is posted
        // and the page gets no answer.
        if (mHybirdView != null && mHybirdView.getWebView() != null && mAuthRequestInfo != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 运行在UI线程中
                    mAuthRequestInfo.jsCmd.setStringArg(token).execute(mHybirdView.getWebView());
                    Log.e("TelNativeInterface", "token callback :" + mAuthRequestInfo.jsCmd.toString());
                }
            });
        }
    }
    
    /**
     * Searches contacts that match a number off the handler's thread. Each instance is made per
     * suggest call and started at most once, by handleMessage.
     */
    protected class SearchContactThread extends Thread {
        
        private String mQueryPhone = "";
        private JsCmd mSearchCallback;
        private Activity activity;
        
        public SearchContactThread(Activity activity, String queryPhone, JsCmd callback) {
            super();
            mQueryPhone = queryPhone;
            mSearchCallback = callback;
            this.activity = activity;
        }
        
        @Override
        public void run() {
            // The query is matched against contacts through the activity passed in, which suggest
            // supplies as mContext.
            ArrayList<Pair<String, String>> dataList = ContactUtil.searchContactsByNum(activity, mQueryPhone);
            
            final JSONArray callbackDatas = new JSONArray();
            try {
                // Each match becomes {"pName":...,"pNums":...}. A JSONException stops the loop, so
                // the page receives the entries built up to that point.
                for (Pair<String, String> item : dataList) {
                    JSONObject data = new JSONObject();
                    data.put("pName", item.first);
                    data.put("pNums", item.second);
                    callbackDatas.put(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // The array is sent back through mUiHandler, and only while the WebView exists.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 运行在UI线程中
                    if (mHybirdView != null && mHybirdView.getWebView() != null) {
                        mSearchCallback.setJsonArrayArg(callbackDatas)
                                .execute(mHybirdView.getWebView());
                    }
                }
            });
        }
    }
}
