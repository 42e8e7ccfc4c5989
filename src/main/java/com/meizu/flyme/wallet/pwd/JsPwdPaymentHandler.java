/*
 * Runs a password or fingerprint payment started from a web page and reports the outcome back to
 * it. initAndStart parses the page's order JSON and, when it has a trade_id, asks the server to
 * create an order. The response decides whether password entry starts directly or a fingerprint
 * check runs first, whose result picks fingerprint or password validation. Both validation
 * managers call back into this object, which forwards success, cancel, error and clicks to the
 * page through a JsPwdPaymentCallback. mPaymentMethod records which manager is active so refresh
 * and cancel reach the right one; it stays 0 until a method is chosen.
 */
package com.meizu.flyme.wallet.pwd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.auth.VolleyAuthRequest;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerRequestHelper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.soter.net.model.CreateOrderModel;
import com.meizu.flyme.wallet.pwd.validate.PaymentCustomPresentInfo;
import com.meizu.flyme.wallet.pwd.validate.PaymentFpValidateManager;
import com.meizu.flyme.wallet.pwd.validate.PaymentPwdValidateManager;
import com.meizu.flyme.wallet.pwd.validate.PaymentValidateCallback;
import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.ui.HybridView;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public class JsPwdPaymentHandler implements IMzSoterOpCallback, PaymentValidateCallback {

    private HybridView mHybridView;

    private Context mContext;

    private MzSoterHelper mSoterHelper;

    private PaymentFpValidateManager mFpHelper;
    private PaymentPwdValidateManager mPwdHelper;

    /**
     * Trade id taken from the create-order response; it is passed to whichever validation manager
     * starts.
     */
    private String mTradeId;
    private VolleyAuthRequest<?> mCreateRequest;
    private LoadingDialog mLoadingDialog;

    private String mTradeScene;
    /**
     * Holds the trade_id parsed from the page's request and is sent as the order to create; when
     * it is empty, no payment starts.
     */
    private String mOrderInfo;

    private JsCmd mTitleCallback;
    private JsCmd mAboutCallback;
    private String mTitle;
    private String mMarkText;
    private int mMarkColor;
    private JsPwdPaymentCallback mJsCallback;
    private JsCmd mResultCallback;

    /** 1: 指纹支付, 2: 密码支付 */
    private int mPaymentMethod;

    public JsPwdPaymentHandler(Context context, HybridView hybridView) {
        mContext = context;
        mHybridView = hybridView;
        mSoterHelper = new MzSoterHelper(mContext);
    }

    public void initAndStart(String tradeScene, String orderInfo, JsCmd resultCallback) {
        MzSoterLogger.log("requestPwdConfirm");
        // Any parse exception is swallowed and leaves these fields unset, so malformed JSON simply
        // leads to the log branch below.
        try {
            JsPwdPaymentRequestModel model = JsPwdPaymentRequestModel.fromJsonString(orderInfo);
            if (model != null) {
                mTitle = model.title;
                mOrderInfo = model.trade_id;
                mMarkText = model.title_mark_text;
                mMarkColor = model.title_mark_color;
                // An empty function name leaves the command null, which sets the matching
                // present-info flag to false and makes that click a no-op.
                mTitleCallback = !TextUtils.isEmpty(model.title_click_callback)
                        ? JsCmd.from("").setMethod(model.title_click_callback) : null;
                mAboutCallback = !TextUtils.isEmpty(model.about_callback)
                        ? JsCmd.from("").setMethod(model.about_callback) : null;
            }
        } catch (Exception e) {}

        if (!TextUtils.isEmpty(mOrderInfo)) {
            mResultCallback = resultCallback;
            mJsCallback = new JsPwdPaymentCallback(mHybridView, resultCallback,
                    mTitleCallback, mAboutCallback);
            createOrder(tradeScene);
        } else {
            MzSoterLogger.log("JsPwdPaymentHandler title or trade_id null");
        }
    }

    /**
     * Replaces the description of an open dialog; only the title-click command is replaced, and
     * the about command is kept.
     */
    public void refreshPaymentDesc(String json) {
        if (json != null) {
            JsPwdPaymentDescModel model = JsPwdPaymentDescModel.fromJsonString(json);
            if (model != null) {
                mTitleCallback = !TextUtils.isEmpty(model.desc_click_callback)
                        ? JsCmd.from("").setMethod(model.desc_click_callback) : null;
                // The callback object is rebuilt only once initAndStart has created one, so that
                // later title clicks use the new command.
                if (mJsCallback != null) {
                    mJsCallback = new JsPwdPaymentCallback(mHybridView, mResultCallback,
                            mTitleCallback, mAboutCallback);
                }
                PaymentCustomPresentInfo presentInfo = new PaymentCustomPresentInfo(model.desc,
                        model.desc_mark_text, model.desc_mark_color,
                        (mTitleCallback != null), (mAboutCallback != null));
                // While mPaymentMethod is still 0, no manager is refreshed, so a description sent
                // before validation starts is not applied.
                switch (mPaymentMethod) {
                case 1:
                    if (mFpHelper != null) {
                        mFpHelper.refreshPaymentDesc(presentInfo);
                    }
                    break;
                case 2:
                    if (mPwdHelper != null) {
                        mPwdHelper.refreshPaymentDesc(presentInfo);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Cancels an in-flight create-order request, then ends validation; in the default case no
     * method has been chosen yet, so both managers are ended if they exist.
     */
    public void cancelPayment() {
        if (mCreateRequest != null) {
            mCreateRequest.cancel();
            hideLoading();
        }
        switch (mPaymentMethod) {
        case 2:
            if (mPwdHelper != null) {
                mPwdHelper.endValidate();
            }
            break;

        case 1:
            if (mFpHelper != null) {
                mFpHelper.endValidate();
            }
            break;

        default:
            if (mFpHelper != null) {
                mFpHelper.endValidate();
            }
            if (mPwdHelper != null) {
                mPwdHelper.endValidate();
            }
            break;
        }
    }

    /**
     * Runs on the create-order response, so both managers exist before any validation starts; they
     * get the same title info, and this object is the callback for each.
     */
    private void initHelper(String tradeScene) {
        mTradeScene = tradeScene;
        mFpHelper = new PaymentFpValidateManager(mContext);
        mFpHelper.setPaymentCallback(this);
        mPwdHelper = new PaymentPwdValidateManager(mContext, mTitle);
        mPwdHelper.setCallback(this);

        PaymentCustomPresentInfo info = new PaymentCustomPresentInfo(mTitle, mMarkText,
                mMarkColor, (mTitleCallback != null), (mAboutCallback != null));
        mFpHelper.setPaymentTitleInfo(info);
        mPwdHelper.setPaymentTitleInfo(info);
    }

    @Override
    public void onResult(SoterProcessResultBase<?> result, MzSoterServerResult serverResult) {
        // Called when the fingerprint check started in checkFpAvailable finishes; any unsuccessful
        // result falls back to password validation with mPaymentMethod 2.
        hideLoading();
        if (result.isSuccess()) {
            mPaymentMethod = 1;
            mFpHelper.startValidate(mTradeId, mTradeScene);
        } else {
            mPaymentMethod = 2;
            mPwdHelper.startValidate(mTradeId, mTradeScene);
        }
    }

    /**
     * The callbacks below all delegate to mJsCallback, which initAndStart creates before the order
     * request, so it exists by the time any manager reports.
     */
    @Override
    public void onSuccess(String token) {
        mJsCallback.callbackSuccess(token);
    }

    @Override
    public void onCanceled() {
        mJsCallback.callbackCancel();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        mJsCallback.callbackError(errCode, errMsg);
    }

    @Override
    public void onTitleClick() {
        mJsCallback.onTitleClick();
    }

    @Override
    public void onAboutClick() {
        mJsCallback.onAboutClick();
    }

    /**
     * Switching from fingerprint to password ends the fingerprint session first, and isKeyInvalid
     * is passed on to the password manager.
     */
    @Override
    public void onUsePwdToPay(boolean isKeyInvalid) {
        mFpHelper.endValidate();
        mPaymentMethod = 2;
        mPwdHelper.setIsAuthKeyError(isKeyInvalid);
        mPwdHelper.startValidate(mTradeId, mTradeScene);
    }

    /**
     * Dialogs need an Activity that is not finishing; with any other Context the loading dialog is
     * never created or shown.
     */
    private boolean checkContextSafety() {
        return (mContext != null) && (mContext instanceof Activity)
                && !((Activity) mContext).isFinishing();
    }

    protected void showLoading() {
        initLoadingDialog();
        if (checkContextSafety() && (mLoadingDialog != null) && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (checkContextSafety() && (mLoadingDialog != null) && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void initLoadingDialog() {
        if ((mLoadingDialog == null) && checkContextSafety()) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setMessage(R.string.wait_tip);
        }
    }

    /**
     * If password checks are supported, password validation starts directly when the server
     * reports no fingerprint support or fingerprint payment is off locally. Otherwise the loading
     * dialog stays up until onResult. Without password-check support, the page gets error -3 with
     * an empty message.
     */
    private void createOrder(final String tradeScene) {
        showLoading();
        mCreateRequest = MzSoterServerRequestHelper.startCreateOrder(mOrderInfo,
                new Response.Listener<CreateOrderModel>() {
                    @Override
                    public void onResponse(CreateOrderModel response) {
                        mTradeId = response.trade_id;
                        initHelper(tradeScene);
                        if (response.is_pwd_check_support) {
                            if (!response.is_fingerprint_pwd_support
                                    || !MzSoterPrefData.isFpPayOpen()) {
                                hideLoading();
                                mPaymentMethod = 2;
                                mPwdHelper.startValidate(mTradeId, mTradeScene);
                            } else {
                                checkFpAvailable();
                            }
                        } else {
                            hideLoading();
                            onError(-3, "");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        // A Volley failure is turned into a code and a message and sent to the
                        // page as an error.
                        MzSoterServerResult result = MzSoterServerResult.instanceError(mContext, error);
                        MzSoterLogger.log("server error:" + result.getCode() + "," + result.getMsg());
                        onError(result.getCode(), result.getMsg());
                    }
                });
    }

    private void checkFpAvailable() {
        mSoterHelper.initSoter(true, this);
    }

    /**
     * Lifecycle calls go only to the fingerprint manager, and only after the order response has
     * created it.
     */
    public void onResume(){
        if (mFpHelper != null) {
            mFpHelper.onResume();
        }
    }

    public void onPause(){
        if (mFpHelper != null) {
            mFpHelper.onPause();
        }
    }

}
