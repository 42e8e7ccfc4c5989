/*
 * Hosts a wallet web page in a hybrid web view and answers the page's JavaScript bridge calls with
 * native features: account tokens and user info, contact, city, location and date pickers,
 * encryption, payment SDKs, a password keyboard, menus and usage events. onCreateView attaches one
 * handler object per bridge area to the WalletNativeInterface, which only getNativeInterface
 * creates. Calls that need another activity store the page's JsCmd in a field and start that
 * activity with a request code. onActivityResult then routes the result by that code to the stored
 * callback and executes it in the web view. WalletUrlHandler intercepts page navigations to
 * payment URLs and passes the rest to CpAuthHelper, while the lifecycle methods register the
 * connectivity receiver, fire the page's resume callback and release helpers.
 */
package com.meizu.flyme.wallet.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.meizu.account.pay.ExtPayListener;
import com.meizu.account.pay.FlymePayListener;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.widget.DatePicker;
import com.meizu.common.widget.DatePickerDialog;
import com.meizu.flyme.sdk.ContextBuilder;
import com.meizu.flyme.wallet.activity.ChooseCityActivity;
import com.meizu.flyme.wallet.activity.SettingMoreActivity;
import com.meizu.flyme.wallet.activity.SettingPayActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.base.fragment.AbsBaseLazyLoadHybridFragment;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.dialog.AppInstallDialogHelper;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.entry.CityEntry;
import com.meizu.flyme.wallet.fragment.FragmentLifecycle;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.hybrid.menu.HybridMenuHelper;
import com.meizu.flyme.wallet.hybrid.method.WalletNativeInterface;
import com.meizu.flyme.wallet.location.LocationActivity;
import com.meizu.flyme.wallet.model.AccountInfo;
import com.meizu.flyme.wallet.mucfc.BioHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.pwd.JsPwdPaymentHandler;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.view.KeyboardPopWindow;
import com.meizu.flyme.wallet.pwd.view.KeyboardView;
import com.meizu.flyme.wallet.security.Base64Coder;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.meizu.flyme.wallet.service.NewPhoneService;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.Constants;
import com.meizu.flyme.wallet.utils.EmulatorDetector;
import com.meizu.flyme.wallet.utils.IntentUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.method.BaseNativeInterface;
import com.meizu.hybrid.method.IUrlHandler;
import com.meizu.hybrid.util.DeviceUtil;
import com.meizu.hybrid.util.NetworkUtil;
import com.meizu.open.pay.sdk.MzOpenPayPlatform;
import com.meizu.statsapp.UsageStatsProxy;

import flyme.support.v7.app.ActionBar;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.traffic.util.ContactUtil;

/**
 * Implements FragmentLifecycle so a host can drive page resume and pause through onResumeFragment
 * and onPauseFragment; once ignoreSelfLifecycle is called, the page's resume callback follows the
 * host instead of the fragment's own onResume.
 */
public class WalletHybridFragment extends AbsBaseLazyLoadHybridFragment implements FragmentLifecycle {
    private static final String TAG = "WalletHybridFragment";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to choose the
     * stored callback, so each must stay distinct from the others and from the literal 123 that
     * the account listener uses for login.
     */
    private static final int REQUEST_CODE_USE_COUPON = 100;
    private static final int REQUEST_CODE_WEIXIN_PAY = 102;
    private static final int REQUEST_CODE_START_SCREEN_SDK = 103;
    private static final int REQUEST_CODE_CHOOSE_CITY = 104;
    private static final int REQUEST_CODE_CHOOSE_LOCATION = 105;
    private static final int REQUEST_CODE_CONTACTS = 106;
    private static final int REQUEST_CODE_NO_NETWORK = 107;
    private static final int REQUEST_CODE_CP_AUTH = 1000;

    /**
     * Values of the optional "type" field in a coupon info JSON; only TYPE_INSTALL changes what
     * getIntent returns when the target package is not installed.
     */
    private static int TYPE_DEFAULT = 0;
    private static int TYPE_INSTALL = 1;

    private AccountAssist mAccountAssist;
    private HybridMenuHelper mMenuHelper;
    /**
     * Pending page callbacks, one per kind of native request that finishes later; each new request
     * of a kind overwrites the field, so only the most recent caller receives the result.
     */
    private JsCmd mUseCouponCallback;
    private JsCmd mChooseCityCallback;
    private JsCmd mChooseLocationCallback;
    private JsCmd mOpenContactCallback;
    private JsCmd mResumeCallback;
    private JsCmd mAuthCallback;
    private JsCmd mGetDateCallback;
    private JsCmd mPwdKeyboardCallback;
    private JsCmd mStartScreenSdkCallback;
    /**
     * Date chosen in the open picker; showDatePicker resets it to empty each time, so a dialog
     * dismissed without a choice answers the page with an empty string.
     */
    private String mFormatedDateString;
    private BioHelper.IBioDetectCallback mBioDetectCallback;
    private CpAuthHelper mCpAuthHelper;
    private JsPwdPaymentHandler mJsPwdPaymentHandler;
    private WalletNativeInterface mWalletNativeInterface;

    private LoadingDialog mLoadingDialog;
    /**
     * Set when the page navigates to a payment URL; while true, canGoBack neither steps back in
     * web history nor reports that it could.
     */
    private boolean mForbidGoBack = false;
    /**
     * Set when a waiting dialog is shown just before leaving for an external pay app; onStop then
     * dismisses that dialog and clears the flag.
     */
    private boolean mShouldHideLoadingAuto;
    // Keeps the web view's navigator.onLine state in sync with the connectivity.
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against broadcasts that arrive before the view exists or after it is gone;
            // the online state comes from a fresh connectivity check rather than from the intent
            // extras.
            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                mHybirdView.getWebView().setNetworkAvailable(NetUtils.checkNetConnected(getContext()));
            }
        }
    };
    /**
     * Feeds AccountAssist's token results into onGetToken; an error passes an empty string, so the
     * page's pending auth callback still resolves instead of waiting forever.
     */
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onGetTokenSuccess(String token) {
            onGetToken(token);
        }

        @Override
        public void onGetTokenError(int errorCode) {
            onGetToken("");
        }

        @Override
        public void onAccountLogin() {}

        @Override
        public void onAccountLogout() {}

        @Override
        public void onAccountUpdate(AccountEntry entry) {}

        @Override
        public boolean onLoginRequst(Intent intent) {
            // Starts the login screen under request code 123, which onActivityResult hands back to
            // AccountAssist; returning false for a null intent tells AccountAssist that nothing
            // was launched.
            if (intent != null) {
                startActivityForResult(intent, 123);
                return true;
            }
            return false;
        }
    };
    /**
     * Created on the first showPwdKeyboard call and reused for every later show and hide.
     */
    private KeyboardPopWindow mKeyboardWindow;
    /**
     * When true, the page's resume callback fires from onResumeFragment instead of onResume, so
     * the two paths never both fire it.
     */
    private boolean mIgnoreSelfLifecycle = false;

    /**
     * Page name for StatsAssist start and stop events; while empty, no page stats are recorded.
     */
    private String mUsageStatsName;

    /**
     * Passes the page URL through the fragment arguments so it survives recreation of the fragment
     * by the framework.
     */
    public static WalletHybridFragment newInstance(String pageUrl) {
        WalletHybridFragment fragment = new WalletHybridFragment();
        Bundle args = new Bundle();
        args.putString("url", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu helper must exist before onCreateView, because the system bar handler forwards
        // the page's menu calls to it.
        mMenuHelper = new HybridMenuHelper(getActivity());
    }

    /**
     * Steps back one entry in web history and returns true if it did; returns false, leaving the
     * back press to the caller, when history is empty or a payment page set mForbidGoBack.
     */
    public boolean canGoBack() {
        if (!mForbidGoBack) {
            if (getWebView() != null && getWebView().canGoBack()) {
                getWebView().goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call builds the hybrid view; the handlers below are attached to
        // mWalletNativeInterface without a null check, and only getNativeInterface assigns it, so
        // that method must have run by this point.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Two info types are answered locally (location and the emulator check, returned as "true"
        // or "false"); every other type falls through to DeviceUtil.
        mWalletNativeInterface.setCommonInfoHandler(new BaseNativeInterface.CommonInfoHandler() {

            @Override
            public String getCommonInfo(String type) {

                if ("location".equals(type)) {
                    return SysUtils.getLocationInfo(mContext);
                } else if ("isEmulator".equals(type)) {
                    return String.valueOf(EmulatorDetector.detect());
                }

                return DeviceUtil.getCommonInfo(mContext, type);
            }

            @Override
            public String getPhoneNumber() {
                return DeviceUtil.getPhoneNumber(mContext);
            }
        });

        // Both pickers store the page callback and open an activity; the answer arrives in
        // onActivityResult under the matching request code.
        mWalletNativeInterface.setChooseCityHandler(new WalletNativeInterface.ChooseCityHandler() {
            @Override
            public void chooseCity(String city, JsCmd callback) {
                mChooseCityCallback = callback;
                Intent chooseCityIntent = ChooseCityActivity.getActivityIntent(mContext, city);
                startActivityForResult(chooseCityIntent, REQUEST_CODE_CHOOSE_CITY);
            }

            @Override
            public void chooseLocation(String params, JsCmd callback) {
                mChooseLocationCallback = callback;
                Intent intent = LocationActivity.getLaunchIntent(mContext, params);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_LOCATION);

            }
        });
        mWalletNativeInterface.setCouponHandler(new WalletNativeInterface.CouponHandler() {

            @Override
            public void checkCouponUsable(String infoJson, JsCmd callback) {
                // Reports whether getIntent can build a launch or install intent for the described
                // app, without starting anything; with no web view the page is not answered.
                if (mHybirdView == null || mHybirdView.getWebView() == null) {
                    return;
                }

                Intent intent = getIntent(infoJson);
                callback.setBooleanArg(intent != null).execute(mHybirdView.getWebView());
            }

            @Override
            public void useCoupon(String infoJson, JsCmd callback) {
                // The started activity's result is not inspected: onActivityResult always answers
                // this callback with an empty argument.
                mUseCouponCallback = callback;
                Intent intent = getIntent(infoJson);
                if (getIntent(infoJson) != null) {
                    startActivityForResult(intent, REQUEST_CODE_USE_COUPON);
                } else {
                    Log.w(TAG, "can not found intent for:" + infoJson);
                }
            }
        });

        mWalletNativeInterface.setSystemBarHandler(new BaseNativeInterface.SystemBarHandler() {
            @Override
            public void setTitle(String title) {
                // The title goes to the parent's support action bar; without a parent or action
                // bar it is dropped and only a warning is logged.
                ActionBar actionBar = null;
                if (mParent != null) {
                    actionBar = mParent.getSupportActionBar();
                }
                if (actionBar != null) {
                    actionBar.setTitle(title);
                } else {
                    Log.w(TAG, "Can not setup title, action bar is null.");
                }
            }

            @Override
            public void handleMarginCallback(JsCmd callback) {
            }

            @Override
            public void addMenuItem(String id, String title, String imgUrl, String linkUrl,
                    boolean more, JsCmd callback) {
                // Menu items are only recorded in the helper here; they appear when
                // onPrepareOptionsMenu asks the helper to fill the menu, and a tap is mapped back
                // to the item's callback in onOptionsItemSelected.
                mMenuHelper.addMenuItem(id, title, imgUrl, linkUrl, more, callback);
            }

            @Override
            public void updateMenuItem(String id, String title, String imgUrl, String linkUrl,
                    boolean more) {
                mMenuHelper.updateMenuItem(id, title, imgUrl, linkUrl, more);
            }

            @Override
            public void removeAllMenuItem() {
                mMenuHelper.removeAllMenuItem();
            }
        });
        mWalletNativeInterface.setLoadingHandler(new BaseNativeInterface.LoadingHandler() {
            @Override
            public void startLoading(String title) {
                // Start and stop drive the hybrid view's own loading state; the message and
                // callback variants below do nothing.
                if (mHybirdView != null) {
                    mHybirdView.startLoading(title);
                }
            }

            @Override
            public void setLoadingMessage(String message) {

            }

            @Override
            public void stopLoading() {
                if (mHybirdView != null) {
                    mHybirdView.stopLoading();
                }
            }

            @Override
            public void startLoadingWithCallback(String s, JsCmd jsCmd) {

            }
        });
        mWalletNativeInterface.setAuthHandler(new WalletNativeInterface.AuthHandler() {
            @Override
            public void getAuthToken(boolean refresh, JsCmd callback) {
                // Requests made before onAttach creates AccountAssist are ignored; otherwise the
                // callback is stored and AccountAssist's listener later delivers the token through
                // onGetToken, with a newer request replacing an older pending callback.
                if (callback == null || mAccountAssist == null) {
                    return;
                }

                mAuthCallback = callback;
                mAccountAssist.getTokenAsync(refresh);
            }

            @Override
            public String getAuthTokenSync(boolean refresh) {
                // Returns the token directly to the bridge call instead of going through the
                // stored-callback path.
                return AccountAssist.getTokenSync(mContext, refresh);
            }
        });
        mWalletNativeInterface.setEventHandler(new BaseNativeInterface.EventHandler() {

            @Override
            public void usageEvent(String eventName, JSONObject eventAttrs) {
                // Events from this entry point are recorded with this fragment's TAG as the page
                // name; an empty event name is dropped.
                if (!TextUtils.isEmpty(eventName)) {
                    UsageStatsProxy usageStatsProxy = UsageStatsProxy.getInstance(mContext, true);
                    Map<String, String> eventMap = parseJsonToMap(eventAttrs);
                    usageStatsProxy.onEvent(eventName, TAG, eventMap);

                    Log.v("UsageEvent", "eventName:" + eventName);
                }
            }

            @Override
            public void onEvent(String pageName, String eventName) {
                // Records the event with a null property map and no check on the event name.
                UsageStatsProxy usageStatsProxy = UsageStatsProxy.getInstance(mContext, true);
                usageStatsProxy.onEvent(eventName, pageName, (Map<String, String>) null);
                Log.v("UsageEvent", "pageName:" + pageName + ", eventName:" + eventName);
            }

            @Override
            public void onEventWithProperty(String pageName, String eventName,
                    JSONObject properties) {
                if (!TextUtils.isEmpty(eventName)) {
                    UsageStatsProxy usageStatsProxy = UsageStatsProxy.getInstance(mContext, true);
                    Map<String, String> eventMap = parseJsonToMap(properties);
                    usageStatsProxy.onEvent(eventName, pageName, eventMap);

                    Log.v("UsageEvent", "pageName:" + pageName + ", eventName:" + eventName +
                            ", property:" + eventMap.toString());
                }
            }

            // Flattens the top-level keys of a JSON object into strings via getString, so numbers
            // and nested objects become their JSON text; keys whose value is empty or unreadable
            // are skipped, and a null object gives an empty map. Example: {"a":1,"b":""} yields a
            // map holding only a=1.
            private Map<String, String> parseJsonToMap(JSONObject eventAttrs) {
                Map<String, String> eventMap = new HashMap<String, String>();
                if (eventAttrs != null) {
                    Iterator keysIterator = eventAttrs.keys();
                    while (keysIterator.hasNext()) {
                        String key = (String) keysIterator.next();
                        String value = null;
                        try {
                            value = eventAttrs.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(value)) {
                            eventMap.put(key, value);
                        }
                    }
                }
                return eventMap;
            }

        });
        mWalletNativeInterface.setScanCardHandler(new WalletNativeInterface.ScanCardHandler() {
            @Override
            public void scanCard(JsCmd callback) {
                // Only logs; the page's callback is never executed.
                Log.w(TAG, "Scan card not support any more.");
            }
        });
        mWalletNativeInterface.setPhoneHandler(new WalletNativeInterface.PhoneHandler() {
            @Override
            public void openContacts(JsCmd callback) {
                // The callback is stored before the isAdded check, so a detached fragment keeps
                // the callback but starts nothing. The picker is tried in the dialer package
                // first; if no activity there matches, an unrestricted pick intent is tried, and a
                // second failure is only logged.
                mOpenContactCallback = callback;
                try {
                    if (!isAdded()) {
                        return;
                    }
                    Intent pickIntent =
                            new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    pickIntent.setPackage("com.android.dialer");
                    startActivityForResult(pickIntent, REQUEST_CODE_CONTACTS);
                } catch (ActivityNotFoundException anf) {
                    try {
                        Intent pickIntent =
                                new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(pickIntent, REQUEST_CODE_CONTACTS);
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "can not open contact activity.");
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }

            @Override
            public void getMobileInfo(JsCmd callback) {
                // Answers immediately on the calling thread with the JSON built by the fragment's
                // own getMobileInfo.
                if (callback == null || mHybirdView == null || mHybirdView.getWebView() == null) {
                    return;
                }
                JsCmd retCallback = callback.setArg(WalletHybridFragment.this.getMobileInfo());
                retCallback.execute(mHybirdView.getWebView());
            }

            @Override
            public void getUserInfo(final JsCmd callback) {
                // getUserInfoSync may make a network request with a 3000 ms timeout, so it runs on
                // the background handler and the result is posted back to the UI thread; a missing
                // account is sent as "{}" rather than null.
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String user = getUserInfoSync();

                        if (TextUtils.isEmpty(user)) {
                            user = "{}";
                        }
                        // Stops if the activity went away during the lookup, because posting the
                        // answer back needs getActivity() to be live.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        final String userInfo = user;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null &&
                                        mHybirdView != null && mHybirdView.getWebView() != null) {
                                    JsCmd retCallback = callback.setArg(userInfo);
                                    retCallback.execute(mHybirdView.getWebView());
                                }

                            }
                        });

                    }
                });

            }

            @Override
            public void getDate(String curDate, String minDate, String maxDate, JsCmd callback) {
                // The short variant always shows the day column; in both variants the page is
                // answered only when the dialog is dismissed.
                mGetDateCallback = callback;
                showDatePicker(curDate, minDate, maxDate, true);
            }

            @Override
            public void getDate(String curDate, String minDate, String maxDate,
                    boolean showDayColumn, JsCmd callback) {
                mGetDateCallback = callback;
                showDatePicker(curDate, minDate, maxDate, showDayColumn);
            }

            @Override
            public void getToday(JsCmd callback) {
                if (callback == null || mHybirdView == null || mHybirdView.getWebView() == null) {
                    return;
                }

                // Uses the device's default time zone and the same yyyy-MM-dd form that
                // showDatePicker parses and returns.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = dateFormat.format(calendar.getTime());

                JsCmd cmd = callback.setStringArg(strDate);
                cmd.execute(mHybirdView.getWebView());
            }

            @Override
            public String getUserInfoSync() {
                // Resolution order: null when the view is gone or no account is signed in; then
                // the live account entry; then a network fetch with a 3000 ms timeout that also
                // refreshes the local cache; finally the cached entry. parseToUserInfo rejects
                // entries that are not live, so each stage can fall through to the next.
                if (mHybirdView == null || mHybirdView.getWebView() == null) {
                    return null;
                }

                Context context = mContext.getApplicationContext();
                if (AccountAssist.getMzAccount(context) == null) {
                    return null;
                }

                AccountEntry account = AccountAssist.getFlymeAccountInfo();
                if (account != null) {
                    String userInfo = parseToUserInfo(account);
                    if (userInfo != null) {
                        return userInfo;
                    }
                }
                AccountInfo accountInfo = RequestManager.getInstance(context)
                        .getAccountInfoSync(context, 3000L);
                if (accountInfo != null) {
                    AccountAssist.saveLocalAccountCache(accountInfo);
                    return accountInfo.toJson();
                } else {
                    AccountEntry localEntry = AccountAssist.getLocalAccountCache();
                    String localInfo = parseToUserInfo(localEntry);
                    if (localInfo != null) {
                        return localInfo;
                    }
                }
                return null;
            }

            @Override
            public String getFingerprintPayInfo() {
                return MzSoterPrefData.getFpPayInfo();
            }
        });

        mWalletNativeInterface.setWalletPageHandler(new WalletNativeInterface.WalletPageHandler() {

            @Override
            public void registerResumeCallback(JsCmd callback) {
                // The stored callback is re-run on every resume (from onResume or
                // onResumeFragment) until the page registers another; nothing clears it.
                mResumeCallback = callback;
            }

            @Override
            public void startUserInfoActivity() {
                CompatUtils.startUserInfoActivity(getContext(), TAG);
            }

            @Override
            public void startSettingsActivity() {
                Intent intent = new Intent(getContext(), SettingMoreActivity.class);
                startActivity(intent);
            }

            @Override
            public void startPaySettingsActivity() {
                Intent intent = new Intent(getContext(), SettingPayActivity.class);
                startActivity(intent);
            }

            @Override
            public void startScreenSdk(String appId, String appKey, String channel, String time,
                    String imei, String brand, String model, JsCmd jsCmd) {
                mStartScreenSdkCallback = jsCmd;

                // 对imei、brand、model进行校验
                String currImei = CommonSysUtils.getDeviceIMEI();
                String currBrand = DeviceUtil.getBrand();
                String currModel = DeviceUtil.getModel();
                // Any empty value or mismatch with the device's values, compared without case,
                // answers 0 to the page through returnScreenSdkResult; a later
                // REQUEST_CODE_START_SCREEN_SDK result answers 1 or 0 according to RESULT_OK.
                if (TextUtils.isEmpty(imei)
                        || TextUtils.isEmpty(brand)
                        || TextUtils.isEmpty(model)
                        || !imei.equalsIgnoreCase(currImei)
                        || !brand.equalsIgnoreCase(currBrand)
                        || !model.equalsIgnoreCase(currModel)) {
                    LogUtils.e("startScreenSdk some info error:" + imei + ","
                            + brand + "," + model);
                    returnScreenSdkResult(false);
                    return;
                }
            }

            @Override
            public void startBioDetector(String type, final JsCmd callback) {
                // Builds a one-shot callback that forwards the status as an int argument and then
                // clears itself from mBioDetectCallback.
                mBioDetectCallback = new BioHelper.IBioDetectCallback() {
                    @Override
                    public void onResult(int bioStatus) {
                        if (mHybirdView != null && mHybirdView.getWebView() != null) {
                            JsCmd retCallback = callback.setIntArg(bioStatus);
                            retCallback.execute(mHybirdView.getWebView());
                        }
                        mBioDetectCallback = null;
                    }
                };
            }

            @Override
            public void showPwdKeyboard(JsCmd callback) {
                // Keyboard and confirmation calls go to fragment methods, so the back and home
                // handling can close the same keyboard window.
                pwdKeyboardShow(callback);
            }

            @Override
            public void hidePwdKeyboard() {
                WalletHybridFragment.this.hidePwdKeyboard();
            }

            @Override
            public void requestPwdConfirm(String title, String desc, JsCmd callback) {
                WalletHybridFragment.this.requestPwdConfirm(title, desc, callback);
            }

            @Override
            public void cancelPayment() {
                // Cancel and description updates only reach a handler that requestPwdConfirm has
                // already created; before that they are ignored.
                if (mJsPwdPaymentHandler != null) {
                    mJsPwdPaymentHandler.cancelPayment();
                }
            }

            @Override
            public void refreshPaymentDesc(String desc) {
                if (mJsPwdPaymentHandler != null) {
                    mJsPwdPaymentHandler.refreshPaymentDesc(desc);
                }
            }
        });
        mWalletNativeInterface.setSecurityHandler(new WalletNativeInterface.SecurityHandler() {

            @Override
            public void encryptAndSign(String body, final JsCmd callback) {
                // Empty input or a missing view skips the callback entirely; an encryption failure
                // still answers, with an empty string.
                if (callback == null || TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return;

                }
                final String encryptBody = encryptAndSyncInner(body, false);
                callback.setStringArg(encryptBody).execute(mHybirdView.getWebView());
            }

            // The boolean selects the RSARC4Coder mode: the pwd* variants pass true and the others
            // false. Any exception is swallowed and reported as an empty result.
            private String encryptAndSyncInner(String body, boolean fromFlymeWallet) {
                String encryptBody = "";
                try {
                    encryptBody = RSARC4Coder.requestEncryptAndSign(body, fromFlymeWallet);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(encryptBody)) {
                    Log.w(TAG, "encrypt info failed!");
                }

                return encryptBody;
            }

            @Override
            public void decryptAndVerify(String body, JsCmd callback) {
                if (callback == null || TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return;
                }

                String decryptBody = decryptAndVerifyInner(body, false);
                JsCmd retCallback = callback.setStringArg(decryptBody);
                retCallback.execute(mHybirdView.getWebView());
            }

            // After a successful decrypt and signature check, the plaintext is Base64-encoded from
            // its UTF-8 bytes, so the page receives Base64 text rather than raw plaintext; any
            // failure returns an empty string.
            private String decryptAndVerifyInner(String body, boolean fromFlymeWallet) {
                String decryptBody = "";
                try {
                    decryptBody = RSARC4Coder.responseDecryptAndVerifySign(body, fromFlymeWallet);
                    if (!TextUtils.isEmpty(decryptBody)) {
                        decryptBody = Base64Coder.encode2String(decryptBody.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(decryptBody)) {
                    Log.w(TAG, "decrypt info failed!");
                }

                return decryptBody;
            }

            @Override
            public String encryptAndSignSync(String body) {
                // The sync variants return null for empty input or a missing view, but an empty
                // string when the crypto step itself fails, so the page can tell the two cases
                // apart.
                if (TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return null;
                }

                return encryptAndSyncInner(body, false);
            }

            @Override
            public String pwdEncryptAndSignSync(String body) {
                if (TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return null;
                }

                return encryptAndSyncInner(body, true);
            }

            @Override
            public String decryptAndVerifySync(String body) {
                if (TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return null;
                }

                return decryptAndVerifyInner(body, false);
            }

            @Override
            public String pwdDecryptAndVerifySync(String body) {
                if (TextUtils.isEmpty(body) || mHybirdView == null ||
                        mHybirdView.getWebView() == null) {
                    return null;
                }

                return decryptAndVerifyInner(body, true);
            }
        });
        mWalletNativeInterface.setLoadingDialogHandler(new WalletNativeInterface.LoadingDialogHandler() {

            @Override
            public void showLoadingDialog(String msg) {
                // A new dialog replaces any one already showing, because showWaitingDialog hides
                // the old dialog first.
                showWaitingDialog(msg);
            }

            @Override
            public void hideLoadingDialog() {
                hideWaitingDialog();
            }
        });
        mWalletNativeInterface.setPayHandler(new WalletNativeInterface.PayHandler() {
            @Override
            public void doPayAction(String payInfo, final JsCmd callback) {
                // The token is read on the calling thread, since getToken may fetch it
                // synchronously; the SDK call is then posted to the UI handler, and its listener
                // reports through returnPayResult.
                final String sessionId = getToken(false);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MzOpenPayPlatform.flymePay(mContext, payInfo, sessionId, new FlymePayListener() {
                            @Override
                            public void onPayResult(int resultCode, String tradeNo, String message) {
                                returnPayResult(resultCode, message, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void doPayActionWithCoupon(String payInfo, String couponId, final JsCmd callback) {
                // Of the four pay entry points, only this one forces a fresh token instead of
                // reusing the cached AccountAssist.mAccessToken.
                final String sessionId = getToken(true);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MzOpenPayPlatform.flymePayPreSelectCoupon(mContext, payInfo, couponId, sessionId, new FlymePayListener() {
                            @Override
                            public void onPayResult(int resultCode, String tradeNo, String message) {
                                returnPayResult(resultCode, message, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void doExtPayAction(String payInfo, final JsCmd callback) {
                final String sessionId = getToken(false);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MzOpenPayPlatform.extOpenPay(mContext, payInfo, sessionId, new ExtPayListener() {
                            @Override
                            public void onPayResult(int resultCode, String tradeNo, String message) {
                                returnPayResult(resultCode, message, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void doExtPayActionWithCoupon(String payInfo, String couponId, final JsCmd callback) {
                final String sessionId = getToken(false);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MzOpenPayPlatform.extPayPreSelectCoupon(mContext, payInfo, couponId, sessionId, new ExtPayListener() {
                            @Override
                            public void onPayResult(int resultCode, String tradeNo, String message) {
                                returnPayResult(resultCode, message, callback);
                            }
                        });
                    }
                });
            }

            // Uses the cached static access token unless it is empty or forceToLatest is set, and
            // otherwise fetches a token synchronously; returnPayResult empties the cache on result
            // code 6, so the next payment fetches a new token.
            private String getToken(boolean forceToLatest) {
                String sessionId;
                if (!forceToLatest && !TextUtils.isEmpty(AccountAssist.mAccessToken)) {
                    sessionId = AccountAssist.mAccessToken;
                } else {
                    sessionId = AccountAssist.getTokenSync(mContext, forceToLatest);
                }
                return sessionId;
            }

            // Maps the SDK result code to a boolean for the page: 0 is success, 2 and 6 are
            // failures without a toast, and any other code shows resultDesc as a toast. The page
            // is answered only if the web view still exists.
            private void returnPayResult(int resultCode, String resultDesc, JsCmd callback) {
                boolean isSuccess = false;
                switch (resultCode) {
                    case 0:
                        isSuccess = true;
                        break;
                    case 2:
                        break;
                    case 6:
                        // Cached token is no longer valid.
                        AccountAssist.mAccessToken = "";
                        break;
                    default:
                        Toast.makeText(mContext, resultDesc, Toast.LENGTH_SHORT).show();
                        break;
                }

                if (mHybirdView != null && mHybirdView.getWebView() != null) {
                    JsCmd retCallback = callback.setBooleanArg(isSuccess);
                    retCallback.execute(mHybirdView.getWebView());
                }
            }
        });
        mWalletNativeInterface.setBrokenScreenHandler(new WalletNativeInterface.BrokenScreenHandler() {
            @Override
            public void onBuySuccess() {
                // A purchase success reported by the page stops NewPhoneService.
                stopNewPhoneService();
            }
        });
        // enableHTML5AppCache also sets a cache mode on the same settings, so whichever of the two
        // runs last decides the final mode.
        if (mHybirdView != null && mHybirdView.getWebView() != null) {
            mHybirdView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        return v;
    }

    private void stopNewPhoneService() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, NewPhoneService.class);
            mContext.stopService(intent);
        }
    }

    @Override
    protected Context getInitViewContext() {
        return ContextBuilder.build(getActivity(), true, true);
    }

    @Override
    protected void initHybridView() {
        // Once the base view exists, this wires the no-network tap, removes two JavaScript
        // interfaces from the web view, turns on the app cache and the online-state receiver,
        // installs WalletUrlHandler, and points CpAuthHelper's auth activity at this fragment
        // under REQUEST_CODE_CP_AUTH.
        super.initHybridView();
        mHybirdView.setNoNetworkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With connectivity back, the tap reloads directly; otherwise it opens system
                // settings, and onActivityResult reloads on return whatever the result.
                if(NetworkUtil.isNetworkAvailable(mContext)) {
                    noNetworkRetry();
                }else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    WalletHybridFragment.this.startActivityForResult(intent, REQUEST_CODE_NO_NETWORK);
                }
            }
        });
        if(mHybirdView.getWebView()!=null){
            // Page script can no longer reach objects registered under these two names.
            mHybirdView.getWebView().removeJavascriptInterface("accessibility");
            mHybirdView.getWebView().removeJavascriptInterface("accessibilityTraversal");
        }
        enableHTML5AppCache();
        // Registers the connectivity receiver; onDestroy unregisters it, so the two calls must
        // stay paired.
        setNavigatorIsOnlineEnabled(true);
        mUrlHandler = new WalletUrlHandler();
        mCpAuthHelper = new CpAuthHelper(getActivity());
        mCpAuthHelper.setTargetFragment(this);
        mCpAuthHelper.setStartAuthActivityReqCode(REQUEST_CODE_CP_AUTH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume callback fires here only while the host has not taken over the lifecycle;
        // otherwise onResumeFragment fires it. Resume and pause are also forwarded to
        // JsPwdPaymentHandler once one exists.
        if (!mIgnoreSelfLifecycle && mResumeCallback != null &&
                mHybirdView != null && mHybirdView.getWebView() != null) {
            mResumeCallback.execute(mHybirdView.getWebView());
        }
        if (mJsPwdPaymentHandler != null) {
            mJsPwdPaymentHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mJsPwdPaymentHandler != null) {
            mJsPwdPaymentHandler.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the waiting dialog shown before the external pay app opened, once that app covers
        // this screen.
        if (mShouldHideLoadingAuto) {
            hideWaitingDialog();
            mShouldHideLoadingAuto = false;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new AccountAssist is created with this fragment's listener on each attach;
        // onDestroyView cancels it and expects onAttach to have run first.
        mAccountAssist = new AccountAssist(getActivity(), mAccountListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAccountAssist.cancel();
    }

    @Override
    public void onDestroy() {
        // Drops the bridge object, unregisters the connectivity receiver (a receiver that was
        // never registered is only logged), hides the keyboard and releases CpAuthHelper.
        super.onDestroy();
        if (mWalletNativeInterface != null) {
            mWalletNativeInterface = null;
        }
        setNavigatorIsOnlineEnabled(false);
        hidePwdKeyboard();
        if (mCpAuthHelper != null) {
            mCpAuthHelper.release();
            mCpAuthHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled request code returns early; only unknown codes reach the base class.
        switch (requestCode) {
            case REQUEST_CODE_USE_COUPON: {
                if (mUseCouponCallback != null &&
                        mHybirdView != null && mHybirdView.getWebView() != null) {
                    // The page always gets an empty argument, whatever the started app returned.
                    mUseCouponCallback.setArg("").execute(mHybirdView.getWebView());
                }
                return;
            }
            case REQUEST_CODE_WEIXIN_PAY:
                // Coming back from the external pay app only requires the waiting dialog to be
                // gone.
                hideWaitingDialog();
                return;
            case REQUEST_CODE_START_SCREEN_SDK:
                boolean success = (resultCode == Activity.RESULT_OK);
                LogUtils.w("check screen result:" + success);
                returnScreenSdkResult(success);
                return;
            case REQUEST_CODE_CHOOSE_CITY:
                // A cancelled pick sends nothing, so the page's callback stays pending until the
                // next request replaces it.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    CityEntry entry = bundle.getParcelable("extra_result_city");
                    if (entry != null && mChooseCityCallback != null &&
                            mHybirdView != null && mHybirdView.getWebView() != null) {
                        mChooseCityCallback.setArg(entry.toJson()).execute(mHybirdView.getWebView());
                    }
                }
                return;
            case REQUEST_CODE_CHOOSE_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String city = extras.getString("extra_selected_location");
                    if (mChooseLocationCallback != null &&
                            mHybirdView != null && mHybirdView.getWebView() != null) {
                        mChooseLocationCallback.setArg(city).execute(mHybirdView.getWebView());
                    }
                }
                return;
            case REQUEST_CODE_CONTACTS: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Uri uri = data.getData();
                // A null pair shows the empty-contact toast and leaves the page unanswered;
                // otherwise the page receives {"pName": name, "pNum": number}.
                Pair<String, String> namePhonePair = ContactUtil.loadPhoneData(mContext, uri);
                if (namePhonePair == null) {
                    Toast.makeText(mContext, getString(R.string.msg_empty_contact), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOpenContactCallback != null &&
                        mHybirdView != null && mHybirdView.getWebView() != null) {
                    JSONObject arg = new JSONObject();
                    try {
                        arg.put("pName", namePhonePair.first);
                        arg.put("pNum", namePhonePair.second);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsCmd retCallback = mOpenContactCallback.setJsonArg(arg);
                    retCallback.execute(mHybirdView.getWebView());
                }
                return;
            }
            case REQUEST_CODE_NO_NETWORK: {
                // Always reloads after returning from settings, whether or not connectivity came
                // back.
                noNetworkRetry();
                return;
            }
            case 123:
                // Login result for the screen opened by onLoginRequst, handed back to
                // AccountAssist.
                mAccountAssist.handleActivityResult(requestCode, resultCode, data);
                return;
            case REQUEST_CODE_CP_AUTH:
                if (mCpAuthHelper != null) {
                    mCpAuthHelper.handleActivityResult(requestCode, resultCode, data);
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after the base preparation, so the helper adds its items to the menu the base class
        // produced.
        mMenuHelper.handlePrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on a helper item runs that item's page callback and consumes the event; other
        // items go to the base class.
        JsCmd cmd = mMenuHelper.getJsCmdByOptionsItemSelected(item);
        if (cmd != null && mHybirdView != null && mHybirdView.getWebView() != null) {
            cmd.execute(mHybirdView.getWebView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an intent from a coupon info JSON with the keys package, type and intent. For an
     * installed package it parses "intent", restricts it to that package, and falls back to the
     * package's launcher intent if that fails or the target is not exported. For a missing
     * package, type 1 returns an app-store detail intent when something can open it, and any other
     * type returns null. Bad JSON or an empty package also gives null. Example:
     * {"package":"p","type":1} with p absent returns the detail intent.
     */
    private Intent getIntent(String infoJson) {
        Intent intent = null;
        try {
            JSONObject jsonObject = new JSONObject(infoJson);
            String packageName = jsonObject.optString("package");
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            int type = jsonObject.optInt("type");
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "package not found:" + packageName);
            }
            if (packageInfo == null) {
                if (type == TYPE_INSTALL) {
                    intent = IntentUtil.getAppCenterDetailIntent(packageName);
                    if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                        return null;
                    } else {
                        return intent;
                    }
                } else {
                    return null;
                }
            }
            jsonObject.optString("version");
            String mainIntent = jsonObject.optString("intent");
            if (!TextUtils.isEmpty(mainIntent)) {
                // The intent string comes from the page; restrictToPackage returns null when its
                // explicit component belongs to another package, which sends control to the
                // launcher fallback below.
                intent = CommonSysUtils.getIntent(mainIntent);
                if (intent != null) {
                    intent = restrictToPackage(intent, packageName);
                }
            }
            if (intent == null || !isExportedActivity(intent)) {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null || (intent != null && mContext.getPackageManager().resolveActivity(intent, 0) == null)) {
                    return null;
                }
            }
            return intent;
        } catch (JSONException e) {
        }
        Log.d(TAG, "invalidate json string:" + infoJson);
        return null;
    }

    /**
     * Returns null if an explicit component names a different package. Otherwise it clears any
     * selector, sets the package and strips the four URI-grant flags, so the intent can only open
     * an activity of the named package and carries no URI permission grants. It changes and
     * returns the same intent object.
     */
    private Intent restrictToPackage(Intent intent, String packageName) {
        ComponentName component = intent.getComponent();
        if (component != null && !packageName.equals(component.getPackageName())) {
            return null;
        }
        intent.setSelector(null);
        intent.setPackage(packageName);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    private boolean isExportedActivity(Intent intent) {
        // True only when the intent resolves to an activity marked as exported; an unresolved
        // intent counts as not exported, which triggers the launcher fallback in getIntent.
        ResolveInfo info = mContext.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && info.activityInfo.exported;
    }

    @Override
    protected Class<?> getAimActivity() {
        return WalletHybridActivity.class;
    }

    @Override
    protected void noNetworkRetry() {
        loadWebPage();
    }

    @Override
    protected String getNativePath() {
        return Constants.NATIVE_DEBUG_PATH;
    }

    @Override
    protected BaseNativeInterface getNativeInterface() {
        // Creates the single bridge object on first call and caches it; onCreateView then fills it
        // with handlers.
        if (mWalletNativeInterface == null) {
            mWalletNativeInterface = new WalletNativeInterface();
        }
        return mWalletNativeInterface;
    }

    /**
     * Collects device identifiers, the MAC address, location and the step-counter sensor state (1
     * when open, 0 otherwise) into one JSON string; ext_sim is always empty, and a JSON error
     * still returns whatever keys were put before it.
     */
    private String getMobileInfo() {
        String imsi = CommonSysUtils.getDeviceIMSI();
        String imei = CommonSysUtils.getDeviceIMEI();
        String device = CommonSysUtils.getDeviceSerialNumber();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ext_sim", "");
            jsonObject.put("ext_imsi", imsi);
            jsonObject.put("ext_imei", imei);
            jsonObject.put("ext_device", device);
            jsonObject.put("ext_mac", NetUtils.getMACAddress(getContext()));
            jsonObject.put("ext_lbs", SysUtils.getLocation(getContext()));
            jsonObject.put("ext_step_counter", CommonSysUtils.isSensorOpen(getContext()) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String parseToUserInfo(AccountEntry entry) {
        // A null or not-live entry gives null, so callers fall through to their next source.
        // org.json's put removes a key whose value is null, so missing fields are simply absent
        // from the output.
        if (entry == null || !entry.isAccountLive()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", entry.userId);
            jsonObject.put("account", entry.account);
            jsonObject.put("nickName", entry.nickName);
            jsonObject.put("icon", entry.icon);
            jsonObject.put("phone", entry.phone);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * The stored name drives the StatsAssist page start and stop calls in onResumeFragment and
     * onPauseFragment.
     */
    public void enableUsageStats(String pageName) {
        // Only takes effect before the fragment is added.
        if (!isAdded()) {
            mUsageStatsName = pageName;
        }
    }

    @Override
    public void onResumeFragment() {
        // Host-driven counterpart of onResume: the resume callback fires here only after
        // ignoreSelfLifecycle, while page stats start whenever a name was set.
        if (mIgnoreSelfLifecycle && mResumeCallback != null &&
                mHybirdView != null && mHybirdView.getWebView() != null) {
            mResumeCallback.execute(mHybirdView.getWebView());
        }
        if (!TextUtils.isEmpty(mUsageStatsName)) {
            StatsAssist.onPageStart(mUsageStatsName);
        }
    }

    @Override
    public void onPauseFragment() {
        if (!TextUtils.isEmpty(mUsageStatsName)) {
            StatsAssist.onPageStop(mUsageStatsName);
        }
    }

    @Override
    public void ignoreSelfLifecycle() {
        // One-way switch; nothing in this class turns it back off.
        mIgnoreSelfLifecycle = true;
    }

    private void onGetToken(String token) {
        // Delivers the token at most once and clears the pending callback even when the view is
        // gone, so a late token is dropped rather than sent to a later request.
        if (mAuthCallback != null) {
            if (mHybirdView != null && mHybirdView.getWebView() != null) {
                JsCmd cmd = mAuthCallback.setStringArg(token);
                cmd.execute(mHybirdView.getWebView());
            }
            mAuthCallback = null;
        }
    }

    /**
     * Parses curDate, minDate and maxDate as yyyy-MM-dd, and an empty or unparsable curDate keeps
     * today. The page is answered in onDismiss rather than onDateSet, so every close of the dialog
     * answers exactly once: with the chosen date if onDateSet ran first, otherwise with an empty
     * string.
     */
    private void showDatePicker(String curDate, String minDate, String maxDate, boolean showDayColumn) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.isEmpty(curDate)) {
            try {
                Date date = dateFormat.parse(curDate);
                calendar.setTime(date);
            } catch (ParseException e) {
                Log.e(TAG, "Can not parse date:" + curDate);
            }
        }

        mFormatedDateString = "";
        DatePickerDialog dateDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Without a pending callback or view the choice is not recorded, so onDismiss
                    // has nothing to send either.
                    if (mGetDateCallback == null || mHybirdView == null || mHybirdView.getWebView() == null) {
                        return;
                    }

                    Calendar calendar = Calendar.getInstance();
                    // The picker's month is 0-based like Calendar's, so no adjustment is needed;
                    // the time of day stays at now, which the format drops.
                    calendar.set(year, month, dayOfMonth);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    mFormatedDateString = dateFormat.format(calendar.getTime());
                }
            }
        , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The callback is cleared only when it was actually executed; if the view was
                // gone, the same callback stays stored.
                if (mGetDateCallback != null && mHybirdView != null && mHybirdView.getWebView() != null) {
                    JsCmd cmd = mGetDateCallback.setStringArg(mFormatedDateString);
                    cmd.execute(mHybirdView.getWebView());
                    mGetDateCallback = null;
                }
            }
        });

        dateDialog.setShowDayColumn(showDayColumn);

        // Compute min and max date.
        long minDateLong = 0;
        if (!TextUtils.isEmpty(minDate)) {
            Calendar minCalendar = Calendar.getInstance();
            try {
                Date date = dateFormat.parse(minDate);
                minCalendar.setTime(date);
                minDateLong = minCalendar.getTimeInMillis();
            } catch (ParseException e) {
                Log.e(TAG, "Can not parse min date:" + minDate);
            }
        }
        long maxDateLong = 0;
        if (!TextUtils.isEmpty(maxDate)) {
            Calendar maxCalendar = Calendar.getInstance();
            try {
                Date date = dateFormat.parse(maxDate);
                maxCalendar.setTime(date);
                maxDateLong = maxCalendar.getTimeInMillis();
            } catch (ParseException e) {
                Log.e(TAG, "Can not parse max date:" + maxDate);
            }
        }

        DatePicker dp = dateDialog.getDatePicker();
        if (minDateLong > 0) {
            dp.setMinDate(minDateLong);
        }
        if (maxDateLong > 0) {
            dp.setMaxDate(maxDateLong);
        }

        dateDialog.show();
    }

    /**
     * Replaces any existing dialog, and the new one cannot be cancelled by the user, so it stays
     * until hideWaitingDialog runs from the page, from the pay activity result or from onStop.
     */
    private void showWaitingDialog(String message) {
        hideWaitingDialog();
        mLoadingDialog = new LoadingDialog(getActivity());
        if (!TextUtils.isEmpty(message)) {
            mLoadingDialog.setMessage(message);
        }

        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    private void hideWaitingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Judge whether it's an alipay url, i.e. its host (or authority) is "mapi.alipay.com"
     * or "mclient.alipay.com".
     *
     * @param url
     * @return
     */
    private boolean isAlipayUrl(String url) {
        // The host is checked first, and the authority only when no host was parsed; a URL that
        // cannot be parsed counts as not matching.
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String authority = uri.getAuthority();

            if (!TextUtils.isEmpty(host)) {
                if ("mapi.alipay.com".equalsIgnoreCase(host)
                        || "mclient.alipay.com".equalsIgnoreCase(host)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(authority)) {
                if ("mapi.alipay.com".equalsIgnoreCase(authority)
                        || "mclient.alipay.com".equalsIgnoreCase(authority)) {
                    return true;
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void returnScreenSdkResult(boolean result) {
        // The page receives 1 for success and 0 for failure; the stored callback is not cleared,
        // so a later result reuses it.
        if (mStartScreenSdkCallback != null &&
                mHybirdView != null && mHybirdView.getWebView() != null) {
            JsCmd retCallback = mStartScreenSdkCallback.setIntArg(result ? 1 : 0);
            retCallback.execute(mHybirdView.getWebView());
        }
    }

    /**
     * Places the HTML5 app cache in the external cache dir with a cap of 8 * 1024 * 1024 = 8388608
     * bytes, and switches the cache mode to LOAD_DEFAULT; without that dir no setting is changed.
     */
    private void enableHTML5AppCache() {
        if (mHybirdView != null && mHybirdView.getWebView() != null) {
            File outterCacheDir = getContext().getExternalCacheDir();
            if (outterCacheDir == null) {
                Log.e(TAG, "cannot get externalCacheDir, will disable HTML5AppCache.");
                return;
            }

            long AppCacheMaxSize = 8 * 1024 * 1024;  //make it 8M just.

            mHybirdView.getWebView().getSettings().setAppCacheMaxSize(AppCacheMaxSize);
            mHybirdView.getWebView().getSettings().setAppCachePath(outterCacheDir.getPath());
            mHybirdView.getWebView().getSettings().setAllowFileAccess(true);
            mHybirdView.getWebView().getSettings().setAppCacheEnabled(true);
            mHybirdView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void setNavigatorIsOnlineEnabled(boolean enabled) {
        if (mNetworkChangeReceiver == null) {
            return;
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught and only logged, so onDestroy can call this unconditionally.
        if (enabled) {
            getContext().registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            try {
                getContext().unregisterReceiver(mNetworkChangeReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.e("mNetworkChangeReceiver has not been registered.");
            }
        }
    }

    /**
     * Needs the fragment's view as anchor, so nothing happens before onCreateView or after
     * onDestroyView. The window and its listener are built once, but the listener reads
     * mPwdKeyboardCallback on every key press, so a later show with a new callback redirects
     * digits there; resetArgs makes each press send only the new digit.
     */
    private void pwdKeyboardShow(JsCmd callback) {
        View container = getView();
        if (container == null) {
            return;
        }
        mPwdKeyboardCallback = callback;
        if (mKeyboardWindow == null) {
            mKeyboardWindow = new KeyboardPopWindow(mContext, container);
            mKeyboardWindow.setNumEnterListener(new KeyboardView.NumEnterListener() {
                @Override
                public void onEnter(int number) {
                    if (mHybirdView != null && mHybirdView.getWebView() != null &&
                            mPwdKeyboardCallback != null) {
                        mPwdKeyboardCallback.resetArgs().setIntArg(number).execute(mHybirdView.getWebView());
                    }
                }
            });
            mKeyboardWindow.setCompressView(container);
        }

        if (!mKeyboardWindow.isShowing()) {
            mKeyboardWindow.show();
        }
    }

    /**
     * Returns whether a visible keyboard was closed; handleBackPressed uses that to consume the
     * back press.
     */
    private boolean hidePwdKeyboard() {
        if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
            return true;
        }
        return false;
    }

    private void requestPwdConfirm(String title, String desc, JsCmd cmd) {
        // The handler is created once with the current activity and view, then reused; each
        // request restarts it with the new title, description and callback.
        if (mJsPwdPaymentHandler == null) {
            mJsPwdPaymentHandler = new JsPwdPaymentHandler(getActivity(), mHybirdView);
        }
        mJsPwdPaymentHandler.initAndStart(title, desc, cmd);
    }

    @Override
    public boolean handleBackPressed() {
        if (hidePwdKeyboard()) {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public boolean handleHomePressed() {
        hidePwdKeyboard();
        return super.handleHomePressed();
    }

    protected boolean handleCpAuthUrl(String url) {
        // Returns true when CpAuthHelper claims the URL, which stops the web view from loading it;
        // the helper later either loads the resulting page or shows the network error. Both paths
        // go through runOnUiThread before touching the view.
        if (mCpAuthHelper != null && mCpAuthHelper.isTargetUrl(url)) {
            mCpAuthHelper.handleTargetUrl(url, new CpAuthHelper.HandleListener() {
                @Override
                public void onLoad(String pageUrl) {
                    LogUtils.e("mCpAuthHelper handle url success");
                    innerLoadUrl(pageUrl);
                }

                @Override
                public void onError(boolean showToast, String errorMsg) {
                    LogUtils.e("mCpAuthHelper handle url error:" + errorMsg);
                    innerShowError();
                }
            });
            return true;
        }
        return false;
    }

    private void innerLoadUrl(final String url) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHybirdView != null) {
                    mHybirdView.getWebView().loadUrl(url);
                }
            }
        });
    }

    private void innerShowError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHybirdView != null) {
                    mHybirdView.showNetworkError();
                }
            }
        });
    }

    /**
     * Checks each URL in order: the weixin pay scheme, then marking of the two payment hosts, then
     * the Alipay SDK's web-pay interception, and finally CP auth. Returning true means the web
     * view does not load the URL itself.
     */
    private class WalletUrlHandler implements IUrlHandler {

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // The URL opens in an external app if one can resolve it; otherwise an install prompt
            // for com.tencent.mm is shown. Either way back navigation is disabled and the URL is
            // consumed.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    mShouldHideLoadingAuto = true;
                    showWaitingDialog(getResources().getString(R.string.weixin_loading_message));
                    startActivityForResult(intent, REQUEST_CODE_WEIXIN_PAY);
                } else {
                    AppInstallDialogHelper helper = new AppInstallDialogHelper(getActivity(),
                            "com.tencent.mm", R.string.weixin_install_title, R.string.weixin_install_message);
                    helper.create().show();
                }
                mForbidGoBack = true;
                return true;
            }

            // Only disables back navigation; the URL still goes through the SDK check below and
            // may load normally.
            if (isAlipayUrl(url)) {
                mForbidGoBack = true;
            }

            // fetchOrderInfoFromH5PayUrl pulls an order out of a web pay URL. When it finds one
            // and the Alipay app is installed, h5Pay runs on the background handler, off the UI
            // thread, and the URL is consumed.
            final PayTask task = new PayTask(getActivity());
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)
                    && SysUtils.checkAppInstalledByPackage("com.eg.android.AlipayGphone")) {
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        H5PayResultModel result = task.h5Pay(orderInfo, true);
                        if (result != null && mHybirdView != null && mHybirdView.getWebView() != null) {
                            String returnUrl = result.getReturnUrl();
                            // With no return URL while the current page is itself one of the
                            // payment hosts, the activity is closed instead of reloaded; otherwise
                            // the page reloads the return URL, falling back to mPageUrl.
                            if (TextUtils.isEmpty(returnUrl) && isAlipayUrl(mPageUrl)) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().finish();
                                }
                                return;
                            }

                            if (TextUtils.isEmpty(returnUrl)) {
                                returnUrl = mPageUrl;
                            }
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            final String reloadUrl = returnUrl;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHybirdView.getWebView().loadUrl(reloadUrl);
                                }
                            });
                        }
                    }
                });

                return true;
            }

            // Any other URL is offered to CpAuthHelper; a false result lets the web view load it
            // normally.
            return handleCpAuthUrl(url);
        }
    }

}
