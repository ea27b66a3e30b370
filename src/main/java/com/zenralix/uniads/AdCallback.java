package com.zenralix.uniads;

/**
 * Events of a shown ad.
 */
public interface AdCallback {
    void onAdShow(Ad ad);

    void onAdInteraction(Ad ad);

    void onAdDismiss(Ad ad);
}
