/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Without a TEE no key can be made or used: every step answers, on the main thread, with
 * ERR_SOTER_NOT_SUPPORTED, and no server step is run (there is nothing to upload or sign).
 * Callers then fall back to the payment password.
 */
package com.tencent.soter.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class SoterWrapperApi {

    private static final String NOT_SUPPORTED = "soter is not supported on this device (no TEE)";

    private static void answerNotSupported(final SoterProcessCallback<? super SoterProcessNoExtResult> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new SoterProcessNoExtResult(SoterProcessResultBase.ERR_SOTER_NOT_SUPPORTED, NOT_SUPPORTED));
            }
        });
    }

    public static void init(Context context, SoterProcessCallback<? super SoterProcessNoExtResult> callback,
                            InitializeParam param) {
        answerNotSupported(callback);
    }

    public static void prepareAppSecureKey(SoterProcessCallback<? super SoterProcessNoExtResult> callback,
                                           boolean isAutoSignedWithAndUploadToServer, IWrapUploadKeyNet askNet) {
        answerNotSupported(callback);
    }

    public static void prepareAuthKey(SoterProcessCallback<? super SoterProcessNoExtResult> callback,
                                      boolean isAutoDeleteIfExists, boolean isAutoPrepareASKWhenNotFound, int scene,
                                      IWrapUploadKeyNet authKeyNet, IWrapUploadKeyNet askNet) {
        answerNotSupported(callback);
    }

    public static void requestAuthorizeAndSign(SoterProcessCallback<? super SoterProcessNoExtResult> callback,
                                               AuthenticationParam param) {
        answerNotSupported(callback);
    }

    public static boolean removeAuthKeyByScene(int scene) {
        return false;
    }
}
