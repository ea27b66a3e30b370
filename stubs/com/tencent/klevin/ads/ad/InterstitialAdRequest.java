// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.InterstitialAdRequest, only the builder members the
// app calls.
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {
    private final long posId;

    private InterstitialAdRequest(long posId) {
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

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(posId);
        }
    }
}
