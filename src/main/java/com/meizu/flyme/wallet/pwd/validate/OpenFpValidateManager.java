/*
 * Runs the flow that turns on fingerprint payment. startOpen keeps the password, creates a
 * challenge wrapper that fetches a challenge, and starts the open operation through the base
 * class. On success it stores the open flag in preferences, plays the verified animation and tells
 * the listener true once the animation ends. Cancel and failure close the window and tell the
 * listener false, and failure also shows an error dialog. A restart after pause reuses the
 * challenge already fetched, through a StaticChallengeWrapper, together with the stored password.
 */
package com.meizu.flyme.wallet.pwd.validate;

import android.content.Context;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.soter.ErrorAnalyseUtil;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.soter.net.GetOpenChallengeWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.soter.net.StaticChallengeWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.model.GetChallengeModel;
import com.meizu.flyme.wallet.pwd.view.BasePwdAlertWindow;
import com.meizu.flyme.wallet.pwd.view.FpOpenDisplayWindow;
import com.meizu.flyme.wallet.widget.CustomStatusView;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

/**
 * manage the flow when fingerprint open
 */
public class OpenFpValidateManager extends BaseMzSoterFpValidate {
    /**
     * Kept so onRestartValidateWhileResume can repeat the request with the same password.
     */
    private String mPwd;
    private GetOpenChallengeWrapper mChallengeWrapper;
    /**
     * set by client
     */
    private IOpenResultListener mOpenResultListener;

    public OpenFpValidateManager(Context context) {
        super(context);
    }

    @Override
    BasePwdAlertWindow initPopWindow() {
        final FpOpenDisplayWindow popWindow = new FpOpenDisplayWindow(mContext);
        popWindow.setBackPressedListener(new BasePwdAlertWindow.IBackPressedListener() {
            @Override
            public boolean handleBackPressed() {
                return popWindow.backHandled();
            }
        });
        return popWindow;
    }

    @Override
    protected void showFpLoading() {
        mFpInfoWindow.showPwdLoading();
    }

    @Override
    protected void hideFpLoading() {
        mFpInfoWindow.hidePwdLoading();
    }

    /**
     * Nothing extra is needed on pause: the base class has already cancelled the operation and
     * keeps the window showing for the restart.
     */
    @Override
    protected void onStopValidateWhilePause() {

    }

    @Override
    protected void onRestartValidateWhileResume() {
        // A restart is possible only after the earlier request has returned a GetChallengeModel.
        // Without one, the method only logs and the window stays as it is.
        if (mChallengeWrapper != null && mChallengeWrapper.getRequestResult() != null &&
                mChallengeWrapper.getRequestResult().getResult() != null &&
                mChallengeWrapper.getRequestResult().getResult() instanceof GetChallengeModel) {
            GetChallengeModel model = (GetChallengeModel) mChallengeWrapper.getRequestResult().getResult();
            MzSoterLogger.log("get last challenge str");
            StaticChallengeWrapper wrapper = new StaticChallengeWrapper(model);
            // showFpWindow is false here, so no loading dialog appears over the window the user
            // already sees.
            invoke(mPwd, true, false, wrapper);
        } else {
            MzSoterLogger.log("cant get last challenge! stop restart");
        }
    }

    /**
     * handle the fp and server result after op finished
     *
     * @param result         soter middle layer result
     * @param clientResponse server result
     */
    @Override
    void handleOpResult(SoterProcessResultBase<?> result, MzSoterServerResult clientResponse) {
        if (result.isSuccess()) {//suc
            // The open flag is saved before the animation, so it is set even if the window goes
            // away before the animation ends.
            MzSoterPrefData.setFpPayOpen(true);
            ((FpOpenDisplayWindow) mFpInfoWindow).setNormalFpStateText(mContext.getString(R.string.fp_validate_succeed));
            ((FpOpenDisplayWindow) mFpInfoWindow).startVerifiedAnim(new CustomStatusView.IAnimEndListener() {
                @Override
                public void onSucceedAnimEnd() {
                    hideFpWindow();

                    if (mOpenResultListener != null) {
                        mOpenResultListener.onResult(true);
                    }
                }

                @Override
                public void onFailedAnimEnd() {
                    hideFpWindow();
                }
            });
        } else {
            // A cancel closes the window and reports false without an error dialog.
            if (result.getErrCode() == 24) {//cancel
                hideFpWindow();
                if (mOpenResultListener != null) {
                    mOpenResultListener.onResult(false);
                }
            } else {//failed
                hideFpWindow();
                // The error text is built from both the library result and the server response.
                showErrorMsg(ErrorAnalyseUtil.getErrorMsg(result, clientResponse));
                if (mOpenResultListener != null) {
                    mOpenResultListener.onResult(false);
                }
            }
        }
    }


    /**
     * Optional listener: every call site checks it for null, so leaving it unset only drops
     * notifications.
     */
    public void setResultListener(IOpenResultListener listener) {
        this.mOpenResultListener = listener;
    }

    public void startOpen(String pwd) {
        // The dispatched flag is cleared first, so pause and resume handling works for this new
        // attempt.
        resetResultDispatchStatus();
        this.mPwd = pwd;
        // A fresh wrapper is created each time. Its result is what a later restart reads as the
        // last challenge.
        mChallengeWrapper = new GetOpenChallengeWrapper(pwd);
        invoke(pwd, true, true, mChallengeWrapper);
    }

    public interface IOpenResultListener {
        void onResult(boolean result);
    }
}
