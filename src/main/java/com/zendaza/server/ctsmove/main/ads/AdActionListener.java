package com.zendaza.server.ctsmove.main.ads;

/**
 * Told when the user acts on (clicks) an ad placed in a list.
 */
public interface AdActionListener {
    void onAdAction();
}
