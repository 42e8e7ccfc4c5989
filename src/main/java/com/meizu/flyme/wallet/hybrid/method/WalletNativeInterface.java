/*
 * Exposes wallet features to hybrid web pages as @NativeMethod calls and forwards each one to a
 * pluggable handler interface that the hosting screen installs through the setters. Calls that
 * take a @CallBack wrap the page's callback name in a JsCmd and hand it to the handler along with
 * the request. Most calls are posted to mUiHandler and check their handler only when the runnable
 * runs. The pay, broken-screen, getUserInfo, getFingerprintPayInfo and all *Sync calls instead run
 * directly on the calling thread, and getToken starts its own worker thread. reset clears every
 * handler, after which handler-backed calls do nothing or return null until the setters are called
 * again; the two token calls also log an error.
 */
package com.meizu.flyme.wallet.hybrid.method;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.common.util.MD5Util;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.method.BaseNativeInterface;
import com.meizu.hybrid.method.CallBack;
import com.meizu.hybrid.method.NativeMethod;
import com.meizu.hybrid.method.Parameter;

public class WalletNativeInterface extends BaseNativeInterface {
    private static final String TAG = "WalletNativeInterface";
    /**
     * Each handler field starts null, is set only through its setter and is nulled again by reset.
     * Every bridge method that uses a handler null-checks it first, so a missing handler turns the
     * call into a no-op rather than a crash.
     */
    private ChooseCityHandler mChooseCityHandler;
    private CouponHandler mCouponHandler;
    private AuthHandler mAuthHandler;
    private ScanCardHandler mScanCardHandler;
    private PhoneHandler mPhoneHandler;
    private WalletPageHandler mWalletPageHandler;
    /**
     * Holds the JsCmd built by the latest getToken call that had a callback, and reset clears it.
     * The worker thread keeps its own local reference, so clearing this field does not affect a
     * token request already in flight.
     */
    private JsCmd mAuthCallBack;
    private SecurityHandler mSecurityHandler;
    private LoadingDialogHandler mLoadingDialogHandler;
    private PayHandler mPayHandler;
    private BrokenScreenHandler mBrokenScreenHandler;


    public void setChooseCityHandler(ChooseCityHandler chooseCityHandler) {
        this.mChooseCityHandler = chooseCityHandler;
    }

    public void setCouponHandler(CouponHandler couponHandler) {
        this.mCouponHandler = couponHandler;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.mAuthHandler = authHandler;
    }

    public void setScanCardHandler(ScanCardHandler scanCardHandler) {
        mScanCardHandler = scanCardHandler;
    }

    public void setPhoneHandler(PhoneHandler phoneHandler) {
        mPhoneHandler = phoneHandler;
    }

    public void setWalletPageHandler(WalletPageHandler walletPageHandler) {
        mWalletPageHandler = walletPageHandler;
    }

    public void setSecurityHandler(SecurityHandler securityHandler) {
        this.mSecurityHandler = securityHandler;
    }

    public void setLoadingDialogHandler(LoadingDialogHandler loadingDialogHandler) {
        this.mLoadingDialogHandler = loadingDialogHandler;
    }

    public void setPayHandler(PayHandler payHandler) {
        this.mPayHandler = payHandler;
    }

    public void setBrokenScreenHandler(BrokenScreenHandler brokenScreenHandler) {
        this.mBrokenScreenHandler = brokenScreenHandler;
    }

    /**
     * Both pickers get the page's raw dataSet string unparsed, plus a JsCmd holding the callback
     * name. Both are invoked from a runnable posted to mUiHandler.
     */
    public interface ChooseCityHandler {
        void chooseLocation(String dataSet, JsCmd callback);
        void chooseCity(String dataSet, JsCmd callback);
    }

    public interface CouponHandler {
        void checkCouponUsable(String params, JsCmd callback);

        void useCoupon(String params, JsCmd callback);
    }

    /**
     * getToken calls getAuthToken on a freshly started worker thread that has prepared a Looper.
     * getTokenSync calls getAuthTokenSync directly on whichever thread invoked the bridge, and its
     * return value goes straight back to the page.
     */
    public interface AuthHandler {
        void getAuthToken(boolean isForceUpdate, JsCmd callback);

        String getAuthTokenSync(boolean isForceUpdate);
    }

    /**
     * getUserInfo, getUserInfoSync and getFingerprintPayInfo are called on the bridge's calling
     * thread, while the other methods run from runnables posted to mUiHandler. The four-argument
     * getDate serves the getDate bridge call, and the five-argument overload serves pickDate.
     */
    public interface PhoneHandler {
        void openContacts(JsCmd jsCmd);

        void getMobileInfo(JsCmd jsCmd);

        void getUserInfo(JsCmd jsCmd);

        String getUserInfoSync();

        String getFingerprintPayInfo();

        void getDate(String curDate, String minDate, String maxDate, JsCmd jsCmd);

        void getDate(String curDate, String minDate, String maxDate, boolean isShowDay, JsCmd jsCmd);

        void getToday(JsCmd jsCmd);
    }

    public interface ScanCardHandler {
        void scanCard(JsCmd jsCmd);
    }

    /**
     * Some page-facing names differ from these method names; for example, addReloadListener maps
     * to registerResumeCallback. startScreenSdk receives its arguments in the order of this
     * signature, not under their JS parameter names.
     */
    public interface WalletPageHandler {
        void registerResumeCallback(JsCmd jsCmd);
        void startUserInfoActivity();
        void startSettingsActivity();
        void startPaySettingsActivity();
        void startScreenSdk(String sign, String mer_id, String verify_url, String bns_order_no, String uid, String brand, String model, JsCmd jsCmd);
        void startBioDetector(String params , JsCmd back);
        void showPwdKeyboard(JsCmd back);
        void hidePwdKeyboard();
        void requestPwdConfirm(String scenario, String params, JsCmd back);
        void cancelPayment();
        void refreshPaymentDesc(String paymentDesc);
    }

    /**
     * Only encryptAndSign and decryptAndVerify are asynchronous and go through mUiHandler. The
     * four Sync methods run on the calling thread, and their string result, or null, is returned
     * straight to the page.
     */
    public interface SecurityHandler {
        void encryptAndSign(String src, JsCmd back);
        String encryptAndSignSync(String src);
        String pwdEncryptAndSignSync(String src);

        void decryptAndVerify(String src, JsCmd back);
        String decryptAndVerifySync(String src);
        String pwdDecryptAndVerifySync(String src);
    }

    public interface LoadingDialogHandler {
        void showLoadingDialog(String message);

        void hideLoadingDialog();
    }

    /**
     * Unlike most handlers here, these are invoked directly on the thread that delivered the
     * bridge call, without posting to mUiHandler. Any thread switching is therefore left to the
     * implementation.
     */
    public interface PayHandler {

        void doPayAction(String order, JsCmd jsCmd);

        void doPayActionWithCoupon(String order, String cardNo, JsCmd jsCmd);

        void doExtPayAction(String order, JsCmd jsCmd);

        void doExtPayActionWithCoupon(String order, String cardNo, JsCmd jsCmd);
    }

    public interface BrokenScreenHandler {
        void onBuySuccess();
    }

    /**
     * super.reset() runs first, and then every field is nulled. Runnables already posted to
     * mUiHandler read the fields only when they run, so a call made just before reset is dropped
     * and its callback is never invoked.
     */
    @Override
    public void reset() {
        super.reset();
        mChooseCityHandler = null;
        mCouponHandler = null;
        mAuthHandler = null;
        mScanCardHandler = null;
        mPhoneHandler = null;
        mWalletPageHandler = null;
        mAuthCallBack = null;
        mSecurityHandler = null;
        mLoadingDialogHandler = null;
        mPayHandler = null;
        mBrokenScreenHandler = null;
    }

    /**
     * mPhoneHandler is checked inside the posted runnable, not at call time. Whether a handler is
     * present when the runnable runs decides whether the contacts request happens at all.
     */
    @NativeMethod
    public void openContacts(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    mPhoneHandler.openContacts(JsCmd.from("").setMethod(callback));
                }
            }
        });
    }

    /**
     * dataSet is passed through untouched. When mChooseCityHandler is null at run time, the
     * request and its callback are silently dropped.
     */
    @NativeMethod
    public void chooseLocation(@Parameter("dataSet") final String dataSet, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChooseCityHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mChooseCityHandler.chooseLocation(dataSet, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void chooseCity(@Parameter("dataSet") final String dataSet, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChooseCityHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mChooseCityHandler.chooseCity(dataSet, jsCmd);
                }
            }
        });
    }

    /**
     * The JS parameter is named "intent" and reaches the handler unchanged as its params argument.
     * useCoupon below follows the same pattern.
     */
    @NativeMethod
    public void checkCouponUsable(@Parameter("intent") final String intent, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCouponHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mCouponHandler.checkCouponUsable(intent, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void useCoupon(@Parameter("intent") final String intent, @CallBack final String callBack) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCouponHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callBack);
                    mCouponHandler.useCoupon(intent, jsCmd);
                }
            }
        });
    }

    /**
     * A null or empty callback makes this a no-op: no JsCmd is stored and no thread is started.
     * isForceUpdate arrives as a string, and Boolean.valueOf yields true only for "true" in any
     * letter case, so "1", "yes" or null all give false.
     */
    @NativeMethod
    public void getToken(@Parameter("isForceUpdate") final String isForceUpdate, @CallBack final String callback) {
        if (!TextUtils.isEmpty(callback)) {
            final JsCmd authCallBack = JsCmd.from("");
            authCallBack.setMethod(callback);
            mAuthCallBack = authCallBack;
            // Token is fetched off the UI thread; the worker needs a Looper for the auth handler
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    // The field is read once into a local, which keeps the null check and the call
                    // on the same object even if reset clears mAuthHandler on another thread
                    // meanwhile.
                    AuthHandler authHandler = mAuthHandler;
                    if (authHandler != null) {
                        authHandler.getAuthToken(Boolean.valueOf(isForceUpdate), authCallBack);
                    } else {
                        Log.e(TAG, "getToken must have native handler");
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the calling thread and returns the handler's token string directly; with no handler
     * it logs and returns null. The same Boolean.valueOf rule applies, so "TRUE" forces an update
     * but "1" does not.
     */
    @NativeMethod
    public String getTokenSync(@Parameter("isForceUpdate") String isForceUpdate) {
        if (mAuthHandler != null) {
            return mAuthHandler.getAuthTokenSync(Boolean.valueOf(isForceUpdate));
        } else {
            Log.e(TAG, "getTokenSync must have native handler");
            return null;
        }
    }

    @NativeMethod
    public void scanCardNo(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mScanCardHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mScanCardHandler.scanCard(jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void getMobileInfo(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mPhoneHandler.getMobileInfo(jsCmd);
                }
            }
        });
    }

    /**
     * Unlike getMobileInfo above, this call is not posted. The handler is called immediately on
     * the bridge's calling thread, and nothing happens when mPhoneHandler is null.
     */
    @NativeMethod
    public void getUserInfo(@CallBack final String callback) {
        if (mPhoneHandler  != null) {
            JsCmd jsCmd = JsCmd.from("");
            jsCmd.setMethod(callback);
            mPhoneHandler.getUserInfo(jsCmd);
        }
    }

    /**
     * Returns whatever the handler returns, or null when there is no handler.
     * getFingerprintPayInfo below works the same way.
     */
    @NativeMethod
    public String getUserInfoSync() {
        if (mPhoneHandler  != null) {
            return mPhoneHandler.getUserInfoSync();
        }
        return null;
    }

    @NativeMethod
    public String getFingerprintPayInfo() {
        if (mPhoneHandler  != null) {
            return mPhoneHandler.getFingerprintPayInfo();
        }
        return null;
    }

    /**
     * The page-facing name addReloadListener registers the callback through
     * WalletPageHandler.registerResumeCallback, inside a runnable posted to mUiHandler.
     */
    @NativeMethod
    public void addReloadListener(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mWalletPageHandler.registerResumeCallback(jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void startUserInfoActivity() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.startUserInfoActivity();
                }
            }
        });
    }

    @NativeMethod
    public void startSettingsActivity() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.startSettingsActivity();
                }
            }
        });
    }

    @NativeMethod
    public void startPaySettingsActivity() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.startPaySettingsActivity();
                }
            }
        });
    }

    /**
     * The JS parameter names differ from the handler's: "tag" is passed as mer_id, "url" as
     * verify_url, "productCode" as bns_order_no and "imei" as uid. They are forwarded by position,
     * so the argument order in the posted call must match WalletPageHandler.startScreenSdk.
     */
    @NativeMethod
    public void startScreenSdk(@Parameter("sign") final String sign,
                               @Parameter("tag") final String mer_id,
                               @Parameter("url") final String verify_url,
                               @Parameter("productCode") final String bns_order_no,
                               @Parameter("imei") final String uid,
                               @Parameter("brand") final String brand,
                               @Parameter("model") final String model,
                               @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mWalletPageHandler.startScreenSdk(sign, mer_id, verify_url, bns_order_no, uid, brand, model, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void startBioDetector(@Parameter("paramJson") final String params, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mWalletPageHandler.startBioDetector(params, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void showPwdKeyboard(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mWalletPageHandler.showPwdKeyboard(jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void hidePwdKeyboard() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.hidePwdKeyboard();
                }
            }
        });
    }

    /**
     * The JS names "validate_scene" and "json_param" arrive as scenario and params.
     * refreshPaymentDesc below also reads its value from "json_param".
     */
    @NativeMethod
    public void requestPwdConfirm(@Parameter("validate_scene") final String scenario, @Parameter("json_param") final String params, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mWalletPageHandler.requestPwdConfirm(scenario, params, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void cancelPayment() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.cancelPayment();
                }
            }
        });
    }

    @NativeMethod
    public void refreshPaymentDesc(@Parameter("json_param") final String paymentDesc) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWalletPageHandler != null) {
                    mWalletPageHandler.refreshPaymentDesc(paymentDesc);
                }
            }
        });
    }

    /**
     * The asynchronous encrypt runs through mUiHandler with src unchanged. decryptAndVerify below
     * is its counterpart and has the same shape.
     */
    @NativeMethod
    public void encryptAndSign(@Parameter("src") final String src, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSecurityHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mSecurityHandler.encryptAndSign(src, jsCmd);
                }
            }
        });
    }

    /**
     * Called on the bridge thread, it returns the handler's output directly. A null result means
     * either that there is no handler or that the handler itself returned null, and the page
     * cannot tell which. The three other security Sync methods below behave the same way.
     */
    @NativeMethod
    public String encryptAndSignSync(@Parameter("src") String src) {
        if (mSecurityHandler != null) {
            return mSecurityHandler.encryptAndSignSync(src);
        } else {
            return null;
        }
    }

    @NativeMethod
    public String pwdEncryptAndSignSync(@Parameter("src") String src) {
        if (mSecurityHandler != null) {
            return mSecurityHandler.pwdEncryptAndSignSync(src);
        } else {
            return null;
        }
    }

    @NativeMethod
    public void decryptAndVerify(@Parameter("src") final String src, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSecurityHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mSecurityHandler.decryptAndVerify(src, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public String decryptAndVerifySync(@Parameter("src") String src) {
        if (mSecurityHandler != null) {
            return mSecurityHandler.decryptAndVerifySync(src);
        } else {
            return null;
        }
    }

    @NativeMethod
    public String pwdDecryptAndVerifySync(@Parameter("src") String src) {
        if (mSecurityHandler != null) {
            return mSecurityHandler.pwdDecryptAndVerifySync(src);
        } else {
            return null;
        }
    }

    /**
     * Uses the four-argument PhoneHandler.getDate, passing the three date strings through
     * unchanged. pickDate below adds the isShowDay flag and calls the five-argument overload.
     */
    @NativeMethod
    public void getDate(@Parameter("date") final String curDate, @Parameter("minDate") final String minDate, @Parameter("maxDate") final String maxDate, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mPhoneHandler.getDate(curDate, minDate, maxDate, jsCmd);
                }
            }
        });
    }

    /**
     * Exposed to pages as pickDate but routed to PhoneHandler.getDate, with isShowDay as the extra
     * argument. Otherwise it matches getDate, including the posting and the null check at run
     * time.
     */
    @NativeMethod
    public void pickDate(@Parameter("date") final String curDate, @Parameter("minDate") final String minDate, @Parameter("maxDate") final String maxDate, @Parameter("isShowDay")final boolean isShowDay, @CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mPhoneHandler.getDate(curDate, minDate, maxDate, isShowDay, jsCmd);
                }
            }
        });
    }

    @NativeMethod
    public void getToday(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    JsCmd jsCmd = JsCmd.from("");
                    jsCmd.setMethod(callback);
                    mPhoneHandler.getToday(jsCmd);
                }
            }
        });
    }

    /**
     * Overrides the base class's dialog call without invoking super, so the dialog shown comes
     * entirely from LoadingDialogHandler. The page's "mes" parameter becomes the message, and with
     * no handler at run time nothing is shown.
     */
    @NativeMethod
    @Override
    public void showLoadingDialog(@Parameter("mes") final String message) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialogHandler != null) {
                    mLoadingDialogHandler.showLoadingDialog(message);
                }
            }
        });
    }

    @NativeMethod
    @Override
    public void hideLoadingDialog() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialogHandler != null) {
                    mLoadingDialogHandler.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Calls the pay handler inline on the bridge thread and forwards the order string as is. A
     * null handler drops the payment request without notifying the callback. The three variants
     * below differ only in the coupon argument and in which handler method they reach.
     */
    @NativeMethod
    public void pay(@Parameter("order") final String order, @CallBack final String callback) {
        if (mPayHandler != null) {
            mPayHandler.doPayAction(order, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payWithCoupon(@Parameter("order") final String order, @Parameter("coupon") final String couponNo, @CallBack final String callback) {
        if (mPayHandler != null) {
            mPayHandler.doPayActionWithCoupon(order, couponNo, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payByExt(@Parameter("order") final String order, @CallBack final String callback) {
        if (mPayHandler != null) {
            mPayHandler.doExtPayAction(order, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payByExtWithCoupon(@Parameter("order") final String order, @Parameter("coupon") final String couponNo, @CallBack final String callback) {
        if (mPayHandler != null) {
            mPayHandler.doExtPayActionWithCoupon(order, couponNo, JsCmd.from("").setMethod(callback));
        }
    }

    /**
     * Forwards a purchase-success signal with no data and no callback, running on the calling
     * thread.
     */
    @NativeMethod
    public void onBrokenScreenBuySuccess() {
        if (mBrokenScreenHandler != null) {
            mBrokenScreenHandler.onBuySuccess();
        }
    }

    // MD5 of the current account name, or an empty string when there is none
    @NativeMethod
    public String getAccountUiSignature() {
        // WalletApplication supplies the context rather than the page, so this works without any
        // handler set. Three paths lead to the empty result: no context, no current account, or an
        // account whose name is empty. For example, a signed-out user gets "".
        Context context = WalletApplication.getInstance().getContext();
        String accountSignature = null;
        if(context != null){
            Account currentAccount = AccountAssist.getMzAccount(context);
            String accountName = (null == currentAccount) ? "" : currentAccount.name;
            if (!TextUtils.isEmpty(accountName)) {
                accountSignature = MD5Util.MD5Encode(accountName);
            }
        }
        // Covers both the branches that skipped MD5Encode and a null returned from it, so the page
        // always receives a string and never null.
        if(accountSignature == null){
            accountSignature = "";
        }
        return accountSignature;
    }

}
