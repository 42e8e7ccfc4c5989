/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Server step that gives the challenge to sign.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetChallengeStr extends ISoterNetBaseWrapper<IWrapGetChallengeStr.GetChallengeRequest,
        IWrapGetChallengeStr.GetChallengeResult> {

    class GetChallengeRequest {
    }

    class GetChallengeResult {
        public String challenge;

        public GetChallengeResult(String challenge) {
            this.challenge = challenge;
        }
    }
}
