/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Parameters of SoterWrapperApi.requestAuthorizeAndSign.
 */
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;

public class AuthenticationParam {
    private int scene;
    private Context context;
    private SoterFingerprintCanceller canceller;
    private IWrapGetChallengeStr getChallengeStr;
    private IWrapUploadSignature uploadSignature;
    private SoterFingerprintStateCallback stateCallback;

    public int getScene() {
        return scene;
    }

    public Context getContext() {
        return context;
    }

    public SoterFingerprintCanceller getFingerprintCanceller() {
        return canceller;
    }

    public IWrapGetChallengeStr getIWrapGetChallengeStr() {
        return getChallengeStr;
    }

    public IWrapUploadSignature getIWrapUploadSignature() {
        return uploadSignature;
    }

    public SoterFingerprintStateCallback getSoterFingerprintStateCallback() {
        return stateCallback;
    }

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam param = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            param.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            param.context = context;
            return this;
        }

        public AuthenticationParamBuilder setFingerprintCanceller(SoterFingerprintCanceller canceller) {
            param.canceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setIWrapGetChallengeStr(IWrapGetChallengeStr wrapper) {
            param.getChallengeStr = wrapper;
            return this;
        }

        public AuthenticationParamBuilder setIWrapUploadSignature(IWrapUploadSignature wrapper) {
            param.uploadSignature = wrapper;
            return this;
        }

        public AuthenticationParamBuilder setSoterFingerprintStateCallback(SoterFingerprintStateCallback callback) {
            param.stateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
