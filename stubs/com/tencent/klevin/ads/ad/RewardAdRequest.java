// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.RewardAdRequest, only the builder members the
// app calls.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    private final long posId;

    private RewardAdRequest(long posId) {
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

        /**
         * Unlike Klevin's builder, these three setters ignore their argument; only posId is kept.
         */
        public Builder autoMute(boolean mute) {
            return this;
        }

        public Builder setRewardTrigger(int trigger) {
            return this;
        }

        public Builder setRewardTime(int seconds) {
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(posId);
        }
    }
}
