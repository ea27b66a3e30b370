// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.SplashAdRequest, only the builder members the
// app calls.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest {
    private final long posId;

    private SplashAdRequest(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private long posId;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setWaitTime(int seconds) {
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(posId);
        }
    }
}
