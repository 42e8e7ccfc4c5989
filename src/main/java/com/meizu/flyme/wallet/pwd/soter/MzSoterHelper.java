/*
 * Drives SOTER fingerprint payment: initialisation salted with the account name, preparing the app
 * secure key and the payment auth key, and authenticate-and-sign for opening fingerprint pay or
 * committing a payment. Each operation builds its network wrappers and registers them on a
 * MzSoterCallbackWrapper, so the caller gets the server result that matches the outcome, then
 * hands both to SoterWrapperApi. Initialisation stores whether SOTER reported success, and
 * isSoterSupport reads that value back. Static helpers remove the payment auth key and the global
 * app secure key.
 */
package com.meizu.flyme.wallet.pwd.soter;

import android.accounts.Account;
import android.content.Context;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.pwd.soter.net.FingerprintCommitWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.GetSoterSupportWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterBaseNetWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.PaymentCommitWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.UploadASKWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.UploadAuthKeyWrapper;
import com.tencent.soter.core.SoterCore;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class MzSoterHelper {

    private String mUserId;
    private Context mContext;
    private boolean mSoterSupport;

    public MzSoterHelper(Context context) {
        // Keeps the application context, so the helper holds no reference to the caller's context.
        mContext = context.getApplicationContext();
        mUserId = getUid();
        // Account names longer than 24 characters are cut to their first 24 before they are used
        // as the distinguish salt; the empty string for no account passes unchanged.
        if (mUserId != null && mUserId.length() > 24) {
            mUserId = mUserId.substring(0, 24);
        }
    }

    /**
     * Returns the empty string when no account is signed in; protected so a subclass can supply
     * another id.
     */
    protected String getUid() {
        Account account = AccountAssist.getMzAccount(mContext);
        return account != null ? account.name : "";
    }

    public void initSoter(boolean isGetSupport, IMzSoterOpCallback callback) {
        InitializeParam.InitializeParamBuilder builder = new InitializeParam.InitializeParamBuilder()
                .setScenes(MzSoterConstant.SCENE_PAYMENT).setDistinguishSalt(mUserId);
        GetSoterSupportWrapper netWrapper = null;
        // When false, netWrapper stays null and a null is registered, which findResult ignores.
        if (isGetSupport) {
            netWrapper = new GetSoterSupportWrapper();
            builder.setGetSupportNetWrapper(netWrapper);
        }
        InitializeParam initializeParam = builder.build();
        // InitCallback records support before forwarding; callback may be null, as in
        // getFpPayInfo, in which case nothing is delivered.
        SoterWrapperApi.init(mContext, new InitCallback(callback).addNetWrappers(netWrapper), initializeParam);
    }

    /**
     * False until an init result has reached this instance.
     */
    public boolean isSoterSupport() {
        return mSoterSupport;
    }

    public void prepareASK(IMzSoterOpCallback callback) {
        UploadASKWrapper uploadASKWrapper = new UploadASKWrapper();
        // The same wrapper both uploads the key and is registered, so its server result reaches
        // the callback.
        SoterWrapperApi.prepareAppSecureKey(new MzSoterCallbackWrapper<>(callback)
                .addNetWrappers(uploadASKWrapper), false, uploadASKWrapper);
    }

    public void prepareAuthKey(String paypwd, IMzSoterOpCallback callback) {
        UploadASKWrapper uploadASKWrapper = new UploadASKWrapper();
        UploadAuthKeyWrapper uploadAuthKeyWrapper = new UploadAuthKeyWrapper(paypwd);
        // The ASK upload is registered before the auth-key upload, so a success reports the
        // auth-key server result and a failure reports whichever upload failed first.
        SoterWrapperApi.prepareAuthKey(new MzSoterCallbackWrapper<>(callback)
                        .addNetWrappers(uploadASKWrapper).addNetWrappers(uploadAuthKeyWrapper),
                true, true, MzSoterConstant.SCENE_PAYMENT, uploadAuthKeyWrapper, uploadASKWrapper
        );
    }

    /**
     * 打开支付功能
     */
    public IOperateTracker requestOpenPayment(String paypwd, IWrapGetChallengeStr openChallengeRequester,
                                              IMzSoterOpCallback callback,
                                              SoterFingerprintStateCallback fingerprintStateCallback) {
        FingerprintCommitWrapper commitWrapper = new FingerprintCommitWrapper(paypwd);
        // Opening and committing differ only in the challenge requester and in the commit wrapper
        // that uploads the signature.
        return requestAuthAndSign(openChallengeRequester, commitWrapper, callback, fingerprintStateCallback);
    }

    /**
     * 支付提交
     */
    public IOperateTracker requestPaymentCommit(String paypwd, IWrapGetChallengeStr paymentChallengeRequester,
                                                IMzSoterOpCallback callback,
                                                SoterFingerprintStateCallback fingerprintStateCallback) {
        PaymentCommitWrapper commitWrapper = new PaymentCommitWrapper(paypwd);
        return requestAuthAndSign(paymentChallengeRequester, commitWrapper, callback, fingerprintStateCallback);
    }

    private IOperateTracker requestAuthAndSign(IWrapGetChallengeStr wrapGetChallengeStr, IWrapUploadSignature wrapUploadSignature, IMzSoterOpCallback callback, SoterFingerprintStateCallback fingerprintStateCallback) {
        // Created first so its canceller can be wired into the authentication parameters.
        IOperateTracker tracker = new IOperateTracker();

        AuthenticationParam authenticationParam = new AuthenticationParam.AuthenticationParamBuilder()
                .setScene(MzSoterConstant.SCENE_PAYMENT)
                .setContext(mContext)
                .setFingerprintCanceller(tracker.mSoterCanceller)
                .setIWrapGetChallengeStr(wrapGetChallengeStr)
                .setIWrapUploadSignature(wrapUploadSignature)
                .setSoterFingerprintStateCallback(fingerprintStateCallback)
                .build();

        // Only requesters that are MzSoterBaseNetWrapper can report a server result; the challenge
        // is registered before the upload, so a success prefers the upload's result.
        MzSoterCallbackWrapper callbackWrapper = new MzSoterCallbackWrapper<>(callback);
        if (wrapGetChallengeStr instanceof MzSoterBaseNetWrapper) {
            callbackWrapper.addNetWrappers((MzSoterBaseNetWrapper<?>) wrapGetChallengeStr);
        }
        if (wrapUploadSignature instanceof MzSoterBaseNetWrapper) {
            callbackWrapper.addNetWrappers((MzSoterBaseNetWrapper<?>) wrapUploadSignature);
        }

        SoterWrapperApi.requestAuthorizeAndSign(callbackWrapper, authenticationParam);
        // Returned at once; the result arrives later through the callback, and the tracker can
        // cancel the fingerprint prompt in the meantime.
        return tracker;
    }


    private static void log(String log) {
        MzSoterLogger.log(log);
    }

    public static void removeAuthKey() {
        boolean result = SoterWrapperApi.removeAuthKeyByScene(MzSoterConstant.SCENE_PAYMENT);
        log("remove auth key result:" + result);
    }

    public static void removeAsk() {
        // Only removes and logs when a global key exists, so a missing key is skipped silently.
        if (SoterCore.hasAppGlobalSecureKey()) {
            boolean result = SoterCore.removeAppGlobalSecureKey();
            log("remove ask result:" + result);
        }
    }

    /**
     * Lets a caller cancel a running fingerprint prompt; after release, cancel does nothing
     * because the canceller is gone.
     */
    public static class IOperateTracker {
        private SoterFingerprintCanceller mSoterCanceller = new SoterFingerprintCanceller();

        public void cancel() {
            if (mSoterCanceller != null) {
                mSoterCanceller.asyncCancelFingerprintAuthentication();
            }
        }

        public void release() {
            mSoterCanceller = null;
        }
    }


    /**
     * Non-static so it can write the enclosing helper's support flag.
     */
    private class InitCallback extends MzSoterCallbackWrapper<SoterProcessNoExtResult> {

        InitCallback(IMzSoterOpCallback callback) {
            super(callback);
        }

        @Override
        public void onResult(SoterProcessNoExtResult t) {
            // Set before forwarding, so the caller already sees the new value of isSoterSupport in
            // its callback.
            mSoterSupport = t.isSuccess();
            super.onResult(t);
        }
    }

}
