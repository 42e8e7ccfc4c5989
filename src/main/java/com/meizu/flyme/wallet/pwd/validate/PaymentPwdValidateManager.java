/*
 * Runs password payment validation for one trade, with PwdInfoDisplayWindow reporting key input
 * and taps back through IPwdEventListener. Once PwdUtil finds the input complete, the password is
 * sent with the trade id through MzSoterServerRequestHelper.startPwdPayment. If the caller has
 * flagged an auth key error, MzSoterHelper.prepareAuthKey runs first and the payment request
 * follows it. A server success forwards the validator token and closes the window. A server error
 * clears the input and shows a message while the window stays open for another try.
 * mInvokeCallback makes closing the window count as a cancel only when no result has been reported
 * yet.
 */
package com.meizu.flyme.wallet.pwd.validate;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.PwdUtil;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerRequestHelper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.soter.net.model.PaymentModel;
import com.meizu.flyme.wallet.pwd.view.BasePwdAlertWindow;
import com.meizu.flyme.wallet.pwd.view.PwdInfoDisplayWindow;
import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;
import com.meizu.flyme.wallet.utils.VibrateUtil;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public class PaymentPwdValidateManager implements PwdInfoDisplayWindow.IPwdEventListener, IPaymentValidate {

    private Context mContext;
    private PaymentValidateCallback mCallback;

    /**
     * Set through setIsAuthKeyError and cleared only when prepareAuthKey succeeds, so until then
     * every complete input first tries to prepare the key again.
     */
    private boolean mIsAuthKeyError; // should regen authKey
    private PwdInfoDisplayWindow mPwdPopWindow;
    private Request<?> mValidateRequest;
    private String mTradeId;
    private String mTradeScene;
    /**
     * Set to true by each callback method and reset by startValidate. The dismiss listener reads
     * it to avoid reporting a second result.
     */
    private boolean mInvokeCallback;
    private LoadingDialog mLoadingDialog;
    private IMzSoterOpCallback mPrepareAuthKeyCallback;
    private MzSoterHelper mSoterHelper;

    public PaymentPwdValidateManager(Context context, String tipTitle) {
        mContext = context;
        mPwdPopWindow = new PwdInfoDisplayWindow(mContext, tipTitle, this);
        mPwdPopWindow.setDismissListener(new BasePwdAlertWindow.IDismissListener() {
            @Override
            public void onWindowDismiss() {
                // After a success, callbackSuccess has already set mInvokeCallback before
                // hidePopWindow dismisses the window, so the dismissal does not also send
                // onCanceled.
                if (!mInvokeCallback) {
                    callbackCanceled();
                }
            }
        });
    }

    @Override
    public void refreshPaymentDesc(PaymentCustomPresentInfo presentInfo) {
        mPwdPopWindow.setDescText(presentInfo.getTitle(), presentInfo.titleClickable());
    }

    @Override
    public void startValidate(String tradeId, String tradeScene) {
        mTradeId = tradeId;
        mTradeScene = tradeScene;
        // Reset on every start so that closing the window in this run can again be reported as a
        // cancel.
        mInvokeCallback = false;
        mPwdPopWindow.show();
    }

    @Override
    public void endValidate() {
        // If the dismissal triggers the listener set in the constructor while no result has been
        // sent, the caller also receives onCanceled.
        hideLoading();
        hidePopWindow();
    }

    public void setCallback(PaymentValidateCallback callback) {
        mCallback = callback;
    }

    public void setPaymentTitleInfo(PaymentCustomPresentInfo presentInfo) {
        mPwdPopWindow.setAboutVisible(presentInfo.aboutVisible());
        mPwdPopWindow.setDescText(presentInfo.getTitle(), presentInfo.titleClickable());
    }

    private void callbackSuccess(String token) {
        mInvokeCallback = true;
        if (mCallback != null) {
            mCallback.onSuccess(token);
        }
    }

    private void callbackError(String msg) {
        mInvokeCallback = true;
        if (mCallback != null) {
            mCallback.onError(PaymentValidateCallback.CODE_FAILED, msg);
        }
    }

    private void callbackCanceled() {
        mInvokeCallback = true;
        if (mCallback != null) {
            mCallback.onCanceled();
        }
    }

    @Override
    public void onTitleClick() {
        if (mCallback != null) {
            mCallback.onTitleClick();
        }
    }

    @Override
    public void onAboutClick() {
        if (mCallback != null) {
            mCallback.onAboutClick();
        }
    }

    @Override
    public void onPwdInput(int[] input) {
        // Partial input is ignored, and nothing is sent until PwdUtil reports the password
        // complete.
        if (PwdUtil.isPwdComplete(input)) {
            String pwd = PwdUtil.convertPwd(input);
            if (mIsAuthKeyError) {
                prepareAuthKey(pwd);
            } else {
                requestValidate(pwd);
            }
        }
    }

    private void requestValidate(final String pwd) {
        showLoading();
        MzSoterLogger.log(buildLogTag() + ":start request server");
        mValidateRequest = MzSoterServerRequestHelper.startPwdPayment(pwd, mTradeId, new Response.Listener<PaymentModel>() {
            @Override
            public void onResponse(final PaymentModel response) {
                MzSoterLogger.log(buildLogTag() + ":request server success:" + response.toString());
                hideLoading();
                // This must run before hidePopWindow: the callback sets mInvokeCallback first, so
                // the dismissal that follows is not treated as a cancel.
                callbackSuccess(response.validator_token);
                hidePopWindow();
                PayPwdUsageHelper.onPaymentValidateEvent("event_pwd_pay_success", mTradeScene);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                MzSoterLogger.log(buildLogTag() + ":request server error:" + volleyError.getMessage());
                // No callback is made on a server error, so mInvokeCallback stays false and the
                // user can retry in the same window with cleared input.
                resetPwd();
                hideLoading();
                showError(MzSoterServerResult.instanceError(mContext, volleyError));
                PayPwdUsageHelper.onPaymentValidateEvent("event_pwd_pay_failed", mTradeScene);
            }
        });
    }

    private void hidePopWindow() {
        mPwdPopWindow.dismiss();
    }

    private void resetPwd() {
        mPwdPopWindow.resetPwd();
    }

    protected void showLoading() {
        initLoadingDialog();
        // Calling this twice shows the dialog only once, because a dialog already showing is left
        // as it is.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void initLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            // The dialog cannot be cancelled, so it stays until hideLoading runs after the request
            // or key preparation finishes.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setMessage(R.string.wait_tip);
        }
    }

    protected void showError(MzSoterServerResult result) {
        CharSequence errMsgToShow;
        // For a wrong password with tries left, the remaining count is inserted into the tip and
        // highlighted in colorPrimary. For example, with 2 tries left the formatted text has its
        // "2" coloured. With 0 or fewer left, a limit message is shown and an event is logged.
        if (result.isWrongPwd()) {
            final int remainTryTime = result.getPwdRemainTryTime();
            if (remainTryTime > 0) {
                errMsgToShow = CharSequenceFormatUtil.formatText(String.format(mContext.getString(R.string.pwd_error_remain_tip), remainTryTime), String.valueOf(remainTryTime), mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                PayPwdUsageHelper.onEvent("event_too_many_times_wrong_pwd");
                errMsgToShow = mContext.getString(R.string.pwd_enter_out_of_limit_try_tomorrow);
            }
        } else {
            errMsgToShow = result.getMsg();
        }
        // Every error, whether from a wrong password or a server message, vibrates the device and
        // is shown inline in the window, not as a callback.
        VibrateUtil.vibrateFailed();
        mPwdPopWindow.setErrorMsg(errMsgToShow);
    }

    public void setIsAuthKeyError(boolean isAuthKeyError) {
        mIsAuthKeyError = isAuthKeyError;
    }

    private void prepareAuthKey(final String pwdChar) {
        MzSoterLogger.log(buildLogTag() + ":start prepareAuthKey");
        if (mSoterHelper == null) {
            mSoterHelper = new MzSoterHelper(mContext);
        }
        showLoading();
        mPrepareAuthKeyCallback = null;
        if (mPrepareAuthKeyCallback == null) {
            mPrepareAuthKeyCallback = new IMzSoterOpCallback() {
                @Override
                public void onResult(SoterProcessResultBase<?> result, MzSoterServerResult serverResult) {
                    // Success clears the flag, so the next complete input goes straight to
                    // requestValidate.
                    if (result.isSuccess()) {
                        MzSoterLogger.log(buildLogTag() + ":prepareAuthKey success");
                        mIsAuthKeyError = false;
                    }
                    // Only a failed preparation caused by a wrong password stops the flow here.
                    // Any other outcome, success or other failure, goes on to requestValidate with
                    // the same password.
                    if (!result.isSuccess() && serverResult != null && serverResult.isWrongPwd()) {
                        // prepareAuthKey wrong result, show it directly
                        MzSoterLogger.log(buildLogTag() + ":prepareAuthKey pwd wrong, show msg");
                        resetPwd();
                        hideLoading();
                        PayPwdUsageHelper.onPaymentValidateEvent("event_pwd_pay_failed", mTradeScene);
                        showError(serverResult);
                    } else {
                        MzSoterLogger.log(buildLogTag() + ":request payment while prepareAuthKey end");
                        requestValidate(pwdChar);
                    }
                }
            };
        }
        mSoterHelper.prepareAuthKey(pwdChar, mPrepareAuthKeyCallback);
    }

    /**
     * Constant prefix for every log line written by this class.
     */
    private String buildLogTag() {
        return "PaymentPwdValidateManager";
    }
}
