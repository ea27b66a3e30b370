// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.XAdNativeResponse, the SDK's feed ad response. The
// stand-in SDK never creates one.
package com.baidu.mobads.sdk.api;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public void registerViewForInteraction(View container, AdInteractionListener listener) {
    }

    @Override
    public void setAdDislikeListener(AdDislikeListener listener) {
    }

    @Override
    public void handleClick(View view, boolean downloadConfirm) {
    }

    @Override
    public void biddingSuccess(String price) {
    }

    @Override
    public void biddingFail(String reason) {
    }
}
