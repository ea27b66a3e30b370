package app.background;

import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zenralix.uniads.AdsResult;
import com.zenralix.uniads.UniAds;

import adloader.AdInterstitial;
import adloader.AdLoadCallback;

/**
 * Load callback for the rewarded ad. It holds the fragment and the shared rewarded flag for the
 * listeners it creates.
 */
public class RewardAdCallback implements AdLoadCallback<AdInterstitial> {

    public final ThemeBackgroundFragment fragment;
    public final boolean[] rewarded;

    public RewardAdCallback(ThemeBackgroundFragment fragment, boolean[] rewarded) {
        this.fragment = fragment;
        this.rewarded = rewarded;
    }

    @Override
    public void onLoadSuccess(AdsResult<AdInterstitial> uniAdsProto) {
        AdInterstitial interstitial = uniAdsProto.get();
        if (interstitial != null) {
            ((UniAds) interstitial).registerCallback(new RewardAdListener(this));
            // The ad is shown only to a live activity. Otherwise the indicator is hidden and the
            // item stays pending.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
                interstitial.show(fragment.getActivity());
                AdsHelper.Companion.invokeIfKsVideo(interstitial, new AdDismissCallback(this));
            } else {
                fragment.progressHelper.dismiss();
            }
        } else {
            // A success with no ad object still applies the item, while a load failure only hides
            // the indicator.
            fragment.progressHelper.dismiss();
            fragment.applyPendingBean();
        }
    }

    @Override
    public void onLoadFailure() {
        fragment.progressHelper.dismiss();
    }
}
