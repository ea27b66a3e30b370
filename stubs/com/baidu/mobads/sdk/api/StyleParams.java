// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.StyleParams, only the members the app calls.
package com.baidu.mobads.sdk.api;

public class StyleParams {
    public boolean useDislike;
    public final boolean showActionButton;

    private StyleParams(Builder builder) {
        showActionButton = builder.showActionButton;
    }

    public static class Builder {
        private boolean showActionButton;

        public Builder setShowActionButton(boolean show) {
            showActionButton = show;
            return this;
        }

        public StyleParams build() {
            return new StyleParams(this);
        }
    }
}
