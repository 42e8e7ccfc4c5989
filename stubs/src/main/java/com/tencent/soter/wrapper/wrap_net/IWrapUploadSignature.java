/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Server step that verifies a signed challenge.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadSignature extends ISoterNetBaseWrapper<IWrapUploadSignature.UploadSignatureRequest,
        IWrapUploadSignature.UploadSignatureResult> {

    class UploadSignatureRequest {
        public String signatureJson;
        public String signatureData;
        public int signatureSaltLength;

        public UploadSignatureRequest(String signatureJson, String signatureData, int signatureSaltLength) {
            this.signatureJson = signatureJson;
            this.signatureData = signatureData;
            this.signatureSaltLength = signatureSaltLength;
        }
    }

    class UploadSignatureResult {
        public boolean isVerified;

        public UploadSignatureResult(boolean isVerified) {
            this.isVerified = isVerified;
        }
    }
}
