/*
 * Runs fingerprint payment validation for one trade and reports the outcome through
 * PaymentValidateCallback. startValidate builds a GetPayChallengeWrapper for the trade id and
 * hands it to the inherited invoke, and handleOpResult receives the result of that run. On success
 * the fingerprint window plays its verified animation before the server's validator token is
 * forwarded. Cancellation becomes onCanceled, and every other failure asks the caller to switch to
 * password payment, as does the window's "use password" action. mCallEnd lets endValidate silence
 * the cancel that follows it, and on resume the challenge already fetched is replayed instead of
 * being requested again.
 */
package com.meizu.flyme.wallet.pwd.validate;

import android.content.Context;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.net.GetPayChallengeWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.soter.net.StaticChallengeWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.model.GetChallengeModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.PaymentModel;
import com.meizu.flyme.wallet.pwd.view.BasePwdAlertWindow;
import com.meizu.flyme.wallet.pwd.view.FpInfoDisplayWindow;
import com.meizu.flyme.wallet.widget.CustomStatusView;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public class PaymentFpValidateManager extends BaseMzSoterFpValidate implements IPaymentValidate {

    /**
     * Every use is null-guarded, so with no callback set the results are simply dropped.
     */
    private PaymentValidateCallback mCallback;
    /**
     * Set by endValidate and read by callbackCanceled: one cancel arriving after endValidate is
     * swallowed, and the flag is then cleared.
     */
    private boolean mCallEnd;

    /**
     * Kept after startValidate so onRestartValidateWhileResume can reuse the challenge this
     * request already fetched.
     */
    private GetPayChallengeWrapper mChallengeWrapper;
    private String mTradeId;
    private String mTradeScene;

    public PaymentFpValidateManager(Context context) {
        super(context);
    }

    @Override
    BasePwdAlertWindow initPopWindow() {
        final FpInfoDisplayWindow popWindow = new FpInfoDisplayWindow(mContext, mContext.getString(R.string.validate_fp), "");
        popWindow.setFpEventListener(new FpInfoDisplayWindow.IFpEventListener() {
            @Override
            public void onUsePwd() {
                // The user chose password payment, so the auth key is not flagged for
                // regeneration.
                changeToPwdPay(false);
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
        });
        popWindow.setBackPressedListener(new BasePwdAlertWindow.IBackPressedListener() {
            @Override
            public boolean handleBackPressed() {
                // Back presses are handled entirely by the window's own backHandled decision.
                return popWindow.backHandled();
            }
        });
        return popWindow;
    }

    /**
     * mFpInfoWindow is cast to FpInfoDisplayWindow because initPopWindow is what creates it.
     */
    public void setPaymentTitleInfo(PaymentCustomPresentInfo presentInfo) {
        ((FpInfoDisplayWindow) mFpInfoWindow).setAboutVisible(presentInfo.aboutVisible());
        ((FpInfoDisplayWindow) mFpInfoWindow).setDescText(presentInfo.getTitle(), presentInfo.titleClickable());
    }

    @Override
    public void refreshPaymentDesc(PaymentCustomPresentInfo presentInfo) {
        ((FpInfoDisplayWindow) mFpInfoWindow).setDescText(presentInfo.getTitle(), presentInfo.titleClickable());
    }

    @Override
    public void startValidate(String tradeId, String tradeScene) {
        // Clears state left by any earlier run, and resets mCallEnd so a cancel in this new run
        // reaches the caller.
        resetResultDispatchStatus();
        mCallEnd = false;
        mTradeScene = tradeScene;
        mTradeId = tradeId;
        // A fresh wrapper is built for each trade, so a later resume replays this trade's
        // challenge and not an older one.
        mChallengeWrapper = new GetPayChallengeWrapper(tradeId);
        invoke(tradeId, false, true, mChallengeWrapper);
    }

    @Override
    public void endValidate() {
        // Set before hiding the window, so a cancel result that comes after this call is not
        // forwarded as onCanceled.
        mCallEnd = true;
        hideFpWindow();
        hideLoading();
    }

    public void setPaymentCallback(PaymentValidateCallback callback) {
        mCallback = callback;
    }

    @Override
    void handleOpResult(SoterProcessResultBase<?> result, MzSoterServerResult requestResult) {
        if (result.isSuccess()) {
            PayPwdUsageHelper.onPaymentValidateEvent("event_fp_pay_success", mTradeScene);
            ((FpInfoDisplayWindow) mFpInfoWindow).setNormalFpStateText(mContext.getString(R.string.fp_validate_succeed));
            ((FpInfoDisplayWindow) mFpInfoWindow).startVerifiedAnim(new CustomStatusView.IAnimEndListener() {
                @Override
                public void onSucceedAnimEnd() {
                    hideFpWindow();
                    // The token is delivered only after the success animation ends, not as soon as
                    // the result arrives.
                    callbackSuccess(requestResult);
                }

                @Override
                public void onFailedAnimEnd() {
                    // No callback is made here, so the window closes while the caller keeps
                    // waiting for another action.
                    hideFpWindow();
                    // User can fallback to password payment by click on 'use psw'.
                }
            });
        } else if (result.getErrCode() == 24) { // cancelled
            // Code 24 only hides the window and reports a cancel, without logging the failure
            // event.
            hideFpWindow();
            callbackCanceled();
        } else {
            hideFpWindow();
            PayPwdUsageHelper.onPaymentValidateEvent("event_fp_pay_failed", mTradeScene);
            // Codes 12, 11 and 3 call onUsePwdToPay(true); every other failure, including 25,
            // calls onUsePwdToPay(false). For example, code 11 makes the password flow regenerate
            // the auth key first, while code 25 does not.
            if (result.getErrCode() == 12 || result.getErrCode() == 11 || result.getErrCode() == 3) {
                MzSoterLogger.log("soterdemo: auth key expired or keys not found. regen and upload");
                changeToPwdPay(true);
            } else if (result.getErrCode() == 25) {
                // fall back to password authentication
                MzSoterLogger.log("soterdemo: fingerprint sensor is locked because of too many failed trials. fall back to password payment");
                changeToPwdPay(false);
            } else {
                MzSoterLogger.log("soterdemo: unknown error in doUseFingerprintPayment : " + result.getErrCode());
                changeToPwdPay(false);
            }
        }
    }

    private void callbackSuccess(MzSoterServerResult<?> requestResult) {
        // Only a PaymentModel result carries validator_token; any other result, or null, is just
        // logged and no success callback is made.
        if (requestResult != null && requestResult.getResult() != null && requestResult.getResult() instanceof PaymentModel) {
            PaymentModel paymentModel = (PaymentModel) requestResult.getResult();
            callbackSuccess(paymentModel.validator_token);
        } else {
            MzSoterLogger.log("callbackSuccess while no PaymentModel!");
        }
    }

    private void callbackSuccess(String token) {
        if (mCallback != null) {
            mCallback.onSuccess(token);
        }
    }

    private void callbackCanceled() {
        // A cancel is reported only if endValidate has not been called since the last
        // startValidate.
        if (!mCallEnd) {
            if (mCallback != null) {
                mCallback.onCanceled();
            }
        } else {
            mCallEnd = false;
        }
    }

    private void changeToPwdPay(final boolean reGenAuthKey) {
        if (mCallback != null) {
            mCallback.onUsePwdToPay(reGenAuthKey);
        }
    }

    @Override
    protected void onRestartValidateWhileResume() {
        // Replays only when the earlier challenge request produced a GetChallengeModel; otherwise
        // nothing restarts and no callback fires.
        if (mChallengeWrapper != null && mChallengeWrapper.getRequestResult() != null &&
                mChallengeWrapper.getRequestResult().getResult() != null &&
                mChallengeWrapper.getRequestResult().getResult() instanceof GetChallengeModel) {
            GetChallengeModel challengeModel = (GetChallengeModel) mChallengeWrapper.getRequestResult().getResult();
            MzSoterLogger.log("get last challenge str");
            StaticChallengeWrapper challengeWrapper = new StaticChallengeWrapper(challengeModel);
            // Here the third argument is false, unlike the true passed from startValidate, and the
            // challenge is served from the saved model.
            invoke(mTradeId, false, false, challengeWrapper);
        } else {
            MzSoterLogger.log("cant get last challenge! stop restart");
        }
    }

    @Override
    protected void onStopValidateWhilePause() {

    }

    @Override
    protected void showFpLoading() {
        ((FpInfoDisplayWindow) mFpInfoWindow).setNormalFpStateText(mContext.getString(R.string.fp_validate_ing));
        // The state text is set to the in-progress message before the window shows its loading
        // indicator.
        mFpInfoWindow.showPwdLoading();
    }

    @Override
    protected void hideFpLoading() {
        mFpInfoWindow.hidePwdLoading();
    }
}
