/*
 * Handles the result of loading the reward ad for a ThemeBackgroundFragment. On a successful load
 * it registers a RewardAdListener, shows the ad if the activity is alive, and passes an
 * AdDismissCallback to AdsHelper.invokeIfKsVideo; other outcomes only hide the progress overlay.
 * The rewarded array is the same one the reward-verify listener in showRewardAd writes to, so
 * RewardAdListener sees the verification when the ad is dismissed.
 */
package app.background;

import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
public class RewardAdCallback implements AdLoadListener2<AdContent> {

    public final ThemeBackgroundFragment fragment;
    public final boolean[] rewarded;

    public RewardAdCallback(ThemeBackgroundFragment fragment, boolean[] rewarded) {
        this.fragment = fragment;
        this.rewarded = rewarded;
    }

    @Override
    public void onLoadSuccess(AdResult<AdContent> uniAdsProto) {
        AdContent interstitial = uniAdsProto.get();
        if (interstitial != null) {
            ((Ad) interstitial).registerCallback(new RewardAdListener(this));
            // The ad is not shown on a finishing or destroyed activity; only the overlay is
            // hidden, and the pending bean stays unapplied.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
                interstitial.show(fragment.getActivity());
                AdsHelper.INSTANCE.invokeIfKsVideo(interstitial, new AdDismissCallback(this));
            } else {
                fragment.progressHelper.hide();
            }
        } else {
            // A successful load with no content applies the pending bean directly, without a
            // reward.
            fragment.progressHelper.hide();
            fragment.applyPendingBean();
        }
    }

    @Override
    public void onLoadFailure() {
        // A failed load only hides the overlay, so the locked item stays unapplied.
        fragment.progressHelper.hide();
    }
}
