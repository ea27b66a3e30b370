/*
 * When invoked, it sets needRefreshOnResume on the page, so the next onResume clears the lock and
 * opens the photo wall; it returns null rather than Unit.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * KsVideo 奖励到账回调：标记需在 onResume 中刷新页面
 */
public class RewardGrantCallback implements Function0<Unit> {
    public final RewardAdLoadListener loadListener;

    public RewardGrantCallback(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public Unit invoke() {
        loadListener.activity.needRefreshOnResume = true;
        return null;
    }
}
