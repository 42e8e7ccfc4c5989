/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Server step that says whether this device model may use fingerprint payment.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetSupportNet extends ISoterNetBaseWrapper<IWrapGetSupportNet.GetSupportRequest,
        IWrapGetSupportNet.GetSupportResult> {

    class GetSupportRequest {
        public String requestJson;

        public GetSupportRequest(String requestJson) {
            this.requestJson = requestJson;
        }
    }

    class GetSupportResult {
        public boolean isSupport;

        public GetSupportResult(boolean isSupport) {
            this.isSupport = isSupport;
        }
    }
}
