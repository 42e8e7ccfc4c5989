/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

public class KsScene {
    public final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int num) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
