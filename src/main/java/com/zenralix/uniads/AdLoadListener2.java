package com.zenralix.uniads;

/**
 * Result of one {@link AdLoader#load()}: exactly one of the two methods is called, on the main
 * looper.
 */
public interface AdLoadListener2<T extends Ad> {
    void onLoadSuccess(AdResult<T> result);

    void onLoadFailure();
}
