/*
 * Listens to the reward ad's lifecycle: it hides the progress overlay once the ad shows, and on
 * dismissal unlocks and applies the fragment's pending bean only if the reward was verified, then
 * recycles the ad.
 */
package app.background;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdCallback;
import app.template.cache.TemplateLoader;

public class RewardAdListener implements AdCallback {
    public final RewardAdCallback callback;

    public RewardAdListener(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdInteraction(Ad ad) {
    }

    @Override
    public void onAdDismiss(Ad ad) {
        // rewarded[0] is set by the reward-verify listener in showRewardAd; while it is false,
        // dismissing the ad leaves the item locked.
        if (callback.rewarded[0]) {
            TemplateLoader.saveAdsUnlock(callback.fragment.pendingBean, 0);
            callback.fragment. pendingBean.ads_unlock = 0;
            callback.fragment.applyPendingBean();
        }
        if (ad != null) {
            ad.recycle();
        }
    }

    @Override
    public void onAdShow(Ad ad) {
        callback.fragment.progressHelper.hide();
    }
}
