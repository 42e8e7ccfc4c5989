/*
 * Exposes native methods to the hybrid page's JavaScript and forwards each call to one of four
 * pluggable handlers: auth, phone, pay and input method. Each JS callback name is wrapped in a
 * JsCmd built from an empty string, which the handler receives so it can answer the page later.
 * Handlers are injected through setters and may be null; then getToken logs an error,
 * getUserIdSync returns null and the other calls are dropped. getPhoneInfo and
 * getAccountPhoneNumber are posted to the main looper, while the rest run on the calling thread.
 */
package sdk.meizu.traffic.hybird.method;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.account.pay.OutTradeOrderInfo;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.method.BaseNativeInterface;
import com.meizu.hybrid.method.CallBack;
import com.meizu.hybrid.method.JsToAndroidBridge;
import com.meizu.hybrid.method.NativeMethod;
import com.meizu.hybrid.method.Parameter;

import org.json.JSONObject;

import sdk.meizu.traffic.ui.TrafficOrder;

public class TelNativeInterface extends BaseNativeInterface {

    private AuthHandler mAuthHandler;

    private PhoneHandler mPhoneHandler;

    private PayHandler mPayHandler = null;

    private ImHandler mImHandler = null;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * bridge call arrives on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = TelNativeInterface.class.getSimpleName();

    /**
     * Removing callbacks with a null token cancels every pending posted phone request. mImHandler
     * is not cleared here, so showInputMethod and closeInputMethod still reach their handler after
     * a reset.
     */
    @Override
    public void reset() {
        mAuthHandler = null;
        mPhoneHandler = null;
        mUiHandler.removeCallbacksAndMessages(null);
        mPayHandler = null;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.mAuthHandler = authHandler;
    }

    @NativeMethod
    public void getToken(@Parameter("isForceUpdate") final String forceUpdate, @CallBack final String callback) {
        // An empty or null callback name makes the whole call a no-op, before the handler is
        // checked and without logging.
        if (!TextUtils.isEmpty(callback)) {
            // Boolean.valueOf yields true only for a case-insensitive "true". Null, "1" or any
            // other text gives false, so no forced refresh.
            AuthRequestInfo info = new AuthRequestInfo(
                    Boolean.valueOf(forceUpdate), //
                    JsCmd.from("").setMethod(callback));
            if (mAuthHandler != null) {
                mAuthHandler.getAuthToken(info);
            } else {
                Log.e(TAG, "getToken must have native handler");
            }
        }
    }

    @NativeMethod
    public String getUserIdSync() {
        if (null != mAuthHandler) {
            return mAuthHandler.getUserId();
        }
        return null;
    }

    /**
     * Immutable pair of the refresh flag and the JsCmd naming the page's callback, handed to
     * AuthHandler.getAuthToken.
     */
    public static final class AuthRequestInfo {
        public final boolean invalidate;
        public final JsCmd jsCmd;

        protected AuthRequestInfo(boolean invalidate, JsCmd jsCmd) {
            super();
            this.invalidate = invalidate;
            this.jsCmd = jsCmd;
        }
    }

    /**
     * Implemented by the host. getAuthToken answers asynchronously through requestInfo.jsCmd,
     * while getUserId must return at once.
     */
    public interface AuthHandler {
        void getAuthToken(AuthRequestInfo requestInfo);

        String getUserId();
    }


    public void setPhoneHandler(PhoneHandler handler) {
        mPhoneHandler = handler;
    }

    @NativeMethod
    public void getPhoneInfo(@Parameter("key") final String key, @CallBack final String callback) {
        // The null check happens when the runnable runs, not when it is posted. A handler set or
        // cleared in between decides the outcome.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhoneHandler != null) {
                    final JsCmd cmd = JsCmd.from("").setMethod(callback);
                    mPhoneHandler.getPhoneInfo(key, cmd);
                }
            }
        });
    }

    @NativeMethod
    public void getAccountPhoneNumber(@CallBack final String callback) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mPhoneHandler) {
                    mPhoneHandler.getAccountPhoneNumber(JsCmd.from("").setMethod(callback));
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike getPhoneInfo and getAccountPhoneNumber.
     */
    @NativeMethod
    public void getDefaultNumber(@CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.getDefaultNum(JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void getPhoneImei(@CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.getPhoneImei(JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void getPackageName(@CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.getPackageName(JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void getTrafficSDKInfo(@CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.getTrafficSDKInfo(JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void getAreaMISP(@Parameter("phoneNum") final String phNum, @Parameter("misp") final String misp,
                            @CallBack final String callback) {
        // The misp parameter is read from the page, but only phNum and the callback reach the
        // handler.
        if (null != mPhoneHandler) {
            mPhoneHandler.getAreaMISP(phNum, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void suggest(@Parameter("pNums") final String pNums,
                        @CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.suggest(pNums, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void openContacts(@CallBack final String callback) {
        if (null != mPhoneHandler) {
            mPhoneHandler.openContacts(JsCmd.from("").setMethod(callback));
        }
    }

    @Override
    public JsToAndroidBridge getJsToAndroidBridge() {
        return new JsToAndroidBridge(this);
    }

    /**
     * Host-side phone services. Every method answers the page through the JsCmd it receives.
     */
    public interface PhoneHandler {
        void getPhoneInfo(String key, JsCmd callback);

        void getAccountPhoneNumber(JsCmd callback);

        void getDefaultNum(JsCmd callback);

        void getPhoneImei(JsCmd callback);

        void getPackageName(JsCmd callback);

        void getTrafficSDKInfo(JsCmd callback);

        void getAreaMISP(String phNum, JsCmd callback);

        void suggest(String pNums, JsCmd callback);

        void openContacts(JsCmd callback);
    }


    public void setPayHandler(PayHandler handler) {
        mPayHandler = handler;
    }

    @NativeMethod
    public void openBuyComp(@Parameter("order") JSONObject jsonOrder, @CallBack final String callback) {
        if (mPayHandler != null) {

            TrafficOrder order = new TrafficOrder(jsonOrder);

            // Passing a TrafficOrder where an OutTradeOrderInfo is expected means TrafficOrder is
            // a subtype of it.
            String payStr = this.toParamStr(order);
            final JsCmd cmd = JsCmd.from("").setMethod(callback);
            mPayHandler.doPayAction(payStr, cmd);
        }
    }

    /**
     * Joins ten fields in a fixed order as key=value pairs separated by "&", with values appended
     * as they are. For example, partner "p1", empty subject and total_fee "5" begin
     * "partner=p1&subject=&total_fee=5&out_trade_no=...". The string ends with
     * "&pay_accounts=...".
     */
    private String toParamStr(OutTradeOrderInfo order) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=" + getValueStr(order.getPartner()));
        sb.append("&subject=" + getValueStr(order.getSubject()));
        sb.append("&total_fee=" + getValueStr(order.getTotalFee()));
        sb.append("&out_trade_no=" + getValueStr(order.getOutTrade()));
        sb.append("&notify_url=" + getValueStr(order.getNotifyUrl()));
        sb.append("&body=" + getValueStr(order.getBody()));
        sb.append("&ext_content=" + getValueStr(order.getExtContent()));
        sb.append("&sign=" + getValueStr(order.getSign()));
        sb.append("&sign_type=" + getValueStr(order.getSignType()));
        sb.append("&pay_accounts=" + getValueStr(order.getPayAccounts()));

        return sb.toString();
    }

    /**
     * Maps both null and "" to "". A missing field therefore yields "key=" rather than the
     * "key=null" plain string concatenation would produce.
     */
    private String getValueStr(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }


    /**
     * Four pay entry points: plain or "ext" order string, each with or without a coupon JSON. Each
     * one reports back through the JsCmd.
     */
    public interface PayHandler {
        void doPayAction(String payStr, JsCmd callback);

        void doPayActionWithCoupon(String payStr, String couponJson, JsCmd callback);

        void doExtPayAction(String payStrExt, JsCmd callback);

        void doExtPayActionWithCoupon(String payStrExt, String couponJson, JsCmd callback);
    }

    /**
     * The order string is passed through unchanged; no TrafficOrder conversion happens here.
     */
    @NativeMethod
    public void pay(@Parameter("order") final String order, @CallBack final String callback) {
        if (null != mPayHandler) {
            mPayHandler.doPayAction(order, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payWithCoupon(@Parameter("order") final String order, @Parameter("coupon") final String coupon,
                              @CallBack final String callback) {
        if (null != mPayHandler) {
            mPayHandler.doPayActionWithCoupon(order, coupon, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payByExt(@Parameter("order") final String order, @CallBack final String callback) {
        if (null != mPayHandler) {
            mPayHandler.doExtPayAction(order, JsCmd.from("").setMethod(callback));
        }
    }

    @NativeMethod
    public void payByExtWithCoupon(@Parameter("order") final String order, @Parameter("coupon") final String coupon,
                                   @CallBack final String callback) {
        if (null != mPayHandler) {
            mPayHandler.doExtPayActionWithCoupon(order, coupon, JsCmd.from("").setMethod(callback));
        }
    }


    public void setImHandler(ImHandler handler) {
        mImHandler = handler;
    }

    /**
     * Lets the page ask the host to show or hide the soft keyboard.
     */
    public interface ImHandler {
        void showInputMethod();

        void closeInputMethod();
    }

    @NativeMethod
    public void showInputMethod() {
        if (null != mImHandler) {
            mImHandler.showInputMethod();
        }
    }

    @NativeMethod
    public void closeInputMethod() {
        if (null != mImHandler) {
            mImHandler.closeInputMethod();
        }
    }
}
