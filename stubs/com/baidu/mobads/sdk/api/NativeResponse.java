// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.NativeResponse, a loaded feed ad. The stand-in SDK never
// loads one, so these members only keep the callers compiling.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();

        void onAdClick();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }

    MaterialType getMaterialType();

    String getECPMLevel();

    void registerViewForInteraction(View container, AdInteractionListener listener);

    void setAdDislikeListener(AdDislikeListener listener);

    void handleClick(View view, boolean downloadConfirm);

    void biddingSuccess(String price);

    void biddingFail(String reason);
}
