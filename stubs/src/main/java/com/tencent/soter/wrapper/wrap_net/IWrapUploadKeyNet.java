/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Server step that stores a public key (app secure key or auth key) with its signature.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadKeyNet extends ISoterNetBaseWrapper<IWrapUploadKeyNet.UploadRequest,
        IWrapUploadKeyNet.UploadResult> {

    class UploadRequest {
        public String mKeyJson;
        public String mKeyJsonSignature;

        public UploadRequest(String keyJson, String keyJsonSignature) {
            mKeyJson = keyJson;
            mKeyJsonSignature = keyJsonSignature;
        }
    }

    class UploadResult {
        public boolean mIsUploadAndVerifiedSuccess;

        public UploadResult(boolean success) {
            mIsUploadAndVerifiedSuccess = success;
        }
    }
}
