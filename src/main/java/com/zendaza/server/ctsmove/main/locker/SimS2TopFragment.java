package com.zendaza.server.ctsmove.main.locker;

/**
 * Lock-screen page of the top-bar style: a one-line clock at the top.
 */
public class SimS2TopFragment extends SimSLFragment {

    @Override
    protected float timeTextSize() {
        return 24f;
    }
}
