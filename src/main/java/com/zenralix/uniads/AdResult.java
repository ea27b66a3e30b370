package com.zenralix.uniads;

/**
 * The winning ad of a load. get() hands the ad over; recycle() drops it if it was not taken.
 */
public interface AdResult<T extends Ad> {
    T get();

    void recycle();
}
