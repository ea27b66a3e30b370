/*
 * Kotlin Function0 callback that, when invoked, sets the needRefreshOnResume flag on the activity
 * reached through its RewardLoadListener and returns null as its Unit result.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

class KsAdShowListener implements Function0<Unit> {
    final RewardLoadListener loadListener;

    KsAdShowListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public Unit invoke() {
        loadListener.activity.needRefreshOnResume = true;

        return null;
    }
}
