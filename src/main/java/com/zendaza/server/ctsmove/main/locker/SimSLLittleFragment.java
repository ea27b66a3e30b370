package com.zendaza.server.ctsmove.main.locker;

/**
 * Lock-screen page with a small clock, leaving room for news below it.
 */
public class SimSLLittleFragment extends SimSLFragment {

    @Override
    protected float timeTextSize() {
        return 36f;
    }
}
