// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.KlevinConfig, only the builder members the
// app calls.
package com.tencent.klevin;

public final class KlevinConfig {
    public final String appId;
    public final int networkType;
    public final String fileProvider;

    private KlevinConfig(Builder builder) {
        appId = builder.appId;
        networkType = builder.networkType;
        fileProvider = builder.fileProvider;
    }

    public static final class Builder {
        private String appId;
        private int networkType;
        private String fileProvider;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder networkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setFileProvider(String authority) {
            this.fileProvider = authority;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(this);
        }
    }
}
