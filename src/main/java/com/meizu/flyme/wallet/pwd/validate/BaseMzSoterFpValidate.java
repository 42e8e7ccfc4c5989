/*
 * Drives one fingerprint operation, either opening fingerprint pay or committing a payment, and
 * ties the UI to it. invoke shows a loading dialog and starts the operation through MzSoterHelper,
 * which reports fingerprint states and the final result back to this object. The states swap the
 * dialog for the fingerprint window, update hints or close the window. onResult hides loaders and
 * hands off to the subclass's handleOpResult. onPause and onResume cancel a pending fingerprint
 * wait and later ask the subclass to restart it, using three shared fields: the tracker, the
 * dispatched flag and the paused flag.
 */
package com.meizu.flyme.wallet.pwd.validate;

import android.app.AlertDialog;
import android.content.Context;

import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.view.BasePwdAlertWindow;
import com.meizu.flyme.wallet.pwd.view.FpInfoDisplayWindow;
import com.meizu.flyme.wallet.pwd.view.FpOpenDisplayWindow;
import com.meizu.flyme.wallet.utils.VibrateUtil;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;

public abstract class BaseMzSoterFpValidate implements IMzSoterOpCallback,
        SoterFingerprintStateCallback, BasePwdAlertWindow.IDismissListener {
    protected MzSoterHelper mSoterHelper;
    // context instance
    protected Context mContext;
    protected BasePwdAlertWindow mFpInfoWindow;
    /**
     * show while show pwd dialog
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Handle of the operation still waiting for a finger. It is cleared on success, cancel and
     * error, so pause and dismiss only cancel an operation that is still waiting.
     */
    private MzSoterHelper.IOperateTracker mOpTracker;
    // if the result has dispatch, should clear this flag before start fp pay
    private boolean mIsResultDispatch;
    // if stopped by pause, resume the validate
    private boolean mIsStopByPause;

    /**
     * mContext is assigned before initPopWindow because subclass windows are built from it.
     * initPopWindow runs inside this constructor, before any subclass field is initialized.
     */
    public BaseMzSoterFpValidate(Context context) {
        this.mContext = context;
        mSoterHelper = new MzSoterHelper(context);
        mFpInfoWindow = initPopWindow();
        mFpInfoWindow.setDismissListener(this);
    }

    /**
     * When showFpWindow is false, as on a restart after resume, no loading dialog is shown. isOpen
     * picks the open flow over the payment commit, and this object serves as both the operation
     * callback and the fingerprint state callback.
     */
    void invoke(String pwd, boolean isOpen, boolean showFpWindow, IWrapGetChallengeStr wrapper) {
        if (showFpWindow) {
            showLoading();
        }
        if (isOpen) {
            mOpTracker = mSoterHelper.requestOpenPayment(pwd, wrapper, this, this);
        } else {
            mOpTracker = mSoterHelper.requestPaymentCommit(pwd, wrapper, this, this);
        }
    }

    private void showFpWindow() {
        mFpInfoWindow.show();
    }

    protected void hideFpWindow() {
        mFpInfoWindow.dismiss();
    }

    @Override
    public void onResult(SoterProcessResultBase<?> result, MzSoterServerResult serverResult) {
        // Both the fingerprint loader and the dialog loader are hidden first, whichever of them is
        // showing.
        hideFpLoading();
        hideLoading();
        // Error code 24, which OpenFpValidateManager handles as a cancel, is dropped while paused
        // because it comes from onPause's own cancel. The dispatched flag then stays false, so
        // onResume can still restart the operation.
        if (mIsStopByPause && result.getErrCode() == 24) {
            MzSoterLogger.log("cancel while pauseStop, skip it");
        } else {
            handleOpResult(result, serverResult);
            // Once this is set, onPause stops cancelling and onResume stops restarting until
            // resetResultDispatchStatus clears it.
            mIsResultDispatch = true;
        }
    }

    @Override
    public void onWindowDismiss() {
        // Closing the window cancels whatever operation is still waiting. The state callbacks
        // below clear mOpTracker before hiding the window, so their own dismissals find nothing to
        // cancel.
        cancelFpOperation();
    }

    private void cancelFpOperation() {
        // The null check lets repeated dismissals pass harmlessly, and nulling the field
        // afterwards keeps cancel and release from running twice on one tracker.
        if (mOpTracker != null) {
            MzSoterLogger.log("cancel fp operation!");
            mOpTracker.cancel();
            mOpTracker.release();
            mOpTracker = null;
        }
    }

    protected void showErrorMsg(CharSequence msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(msg);
        builder.setPositiveButton(R.string.confirm, null);
        // The dialog can only be closed with its confirm button, which has no click handler of its
        // own.
        builder.setCancelable(false);
        builder.show();
    }

    protected void showLoading() {
        // The dialog is built lazily on first use, and the isShowing check keeps a second call
        // from showing it twice.
        initLoadingDialog();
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
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setMessage(R.string.wait_tip);
        }
    }

    @Override
    public void onStartAuthentication() {
        MzSoterLogger.log("onStartAuthentication");
        // The wait dialog gives way to the fingerprint window once the sensor is listening.
        hideLoading();
        showFpWindow();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        MzSoterLogger.log("onAuthenticationHelp:" + helpCode + "," + helpString);
    }

    @Override
    public void onAuthenticationSucceed() {
        VibrateUtil.vibratePass();
        MzSoterLogger.log("onAuthenticationSucceed");
        // The fingerprint part is over, so the tracker is dropped. A pause or dismiss during the
        // server step that follows then cancels nothing, and the fingerprint loader stays up until
        // onResult hides it.
        mOpTracker = null;
        showFpLoading();
    }

    @Override
    public void onAuthenticationFailed() {
        MzSoterLogger.log("onAuthenticationFailed");
        setFpWindowHint(mContext.getString(R.string.fp_validate_failed_retry));
    }

    @Override
    public void onAuthenticationCancelled() {
        MzSoterLogger.log("onAuthenticationCancelled");
        mOpTracker = null;
        // A cancel caused by onPause keeps the window on screen, because onResume only restarts
        // while the window is showing.
        if (!mIsStopByPause) {
            hideFpWindow();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        MzSoterLogger.log("onAuthenticationError:" + errMsgId + "," + errString);
        mOpTracker = null;
        hideFpWindow();
    }

    protected void setFpWindowHint(String hint) {
        // Vibration happens for every window type, but text is set only on the two known window
        // classes.
        VibrateUtil.vibrateFailed();
        if (mFpInfoWindow instanceof FpInfoDisplayWindow) {
            ((FpInfoDisplayWindow) mFpInfoWindow).setFpStateText(hint);
        } else if (mFpInfoWindow instanceof FpOpenDisplayWindow) {
            ((FpOpenDisplayWindow) mFpInfoWindow).setFpStateText(hint);
        }
    }

    public void onResume() {
        // A restart needs all three conditions: no result handed off yet, a stop caused by pause,
        // and the window still visible. For example, a pause while waiting for a finger sets the
        // paused flag, the cancel result with code 24 is skipped, and resume restarts. The flag is
        // cleared afterwards in every case.
        if (!mIsResultDispatch && mIsStopByPause && mFpInfoWindow.isShowing()) {
            MzSoterLogger.log("should resume validate");
            onRestartValidateWhileResume();
        }
        mIsStopByPause = false;
    }

    public void onPause() {
        // Only a live, undispatched operation is stopped. After a fingerprint success mOpTracker
        // is null, so pausing during the server step leaves it running.
        if (!mIsResultDispatch && mOpTracker != null) {
            MzSoterLogger.log("stop validate while pause");
            mIsStopByPause = true;
            mOpTracker.cancel();
            mOpTracker.release();
            mOpTracker = null;
            onStopValidateWhilePause();
        }
    }

    /**
     * Must run before each new operation, or the flag left from the last result would turn off
     * pause and resume handling.
     */
    protected void resetResultDispatchStatus() {
        MzSoterLogger.log("resetResultDispatchStatus");
        mIsResultDispatch = false;
    }

    /**
     * Called from the base constructor, so implementations can only rely on mContext and base
     * fields.
     */
    abstract BasePwdAlertWindow initPopWindow();

    protected abstract void showFpLoading();

    protected abstract void hideFpLoading();

    /**
     * when stop validate while pause, give different ui control
     */
    protected abstract void onStopValidateWhilePause();

    /**
     * when entry resume, should restart validate
     */
    protected abstract void onRestartValidateWhileResume();

    /**
     * operation result callback
     *
     * @param result       lib result
     * @param serverResult server result
     */
    abstract void handleOpResult(SoterProcessResultBase<?> result, MzSoterServerResult serverResult);
}
