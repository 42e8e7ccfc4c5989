/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Parameters of SoterWrapperApi.init.
 */
package com.tencent.soter.wrapper.wrap_task;

import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;

public class InitializeParam {
    private int[] scenes;
    private String distinguishSalt;
    private IWrapGetSupportNet getSupportNetWrapper;

    public int[] getScenes() {
        return scenes;
    }

    public String getDistinguishSalt() {
        return distinguishSalt;
    }

    public IWrapGetSupportNet getGetSupportNetWrapper() {
        return getSupportNetWrapper;
    }

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParamBuilder setDistinguishSalt(String salt) {
            param.distinguishSalt = salt;
            return this;
        }

        public InitializeParamBuilder setGetSupportNetWrapper(IWrapGetSupportNet wrapper) {
            param.getSupportNetWrapper = wrapper;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }
}
