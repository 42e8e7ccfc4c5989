/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;

    SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
