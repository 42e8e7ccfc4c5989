// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): settings of a host lookup. There is
// no GSLB service here, so requests go to the host in their URL.
package com.meizu.gslb;

import java.util.Map;

public class GslbConfiguration {
    private final boolean mGslbEnable;
    private final Map<String, String> mCustomParams;

    private GslbConfiguration(Builder builder) {
        mGslbEnable = builder.mGslbEnable;
        mCustomParams = builder.mCustomParams;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isGslbEnable() {
        return mGslbEnable;
    }

    public Map<String, String> getCustomParams() {
        return mCustomParams;
    }

    public static class Builder {
        private boolean mGslbEnable;
        private Map<String, String> mCustomParams;

        public Builder gslbEnable(boolean enable) {
            mGslbEnable = enable;
            return this;
        }

        public Builder customParams(Map<String, String> params) {
            mCustomParams = params;
            return this;
        }

        public GslbConfiguration build() {
            return new GslbConfiguration(this);
        }
    }
}
