/*
 * Kotlin no-argument callback that marks the owning ThemeBackgroundFragment as waiting for an ad,
 * so its onResume later unlocks and applies the pending bean.
 */
package app.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AdDismissCallback implements Function0<Unit> {

    public final RewardAdCallback callback;

    public AdDismissCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        callback.fragment.waitingForAd = true;
        return null;
    }
}
