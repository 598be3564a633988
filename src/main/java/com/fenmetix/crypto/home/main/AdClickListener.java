package com.fenmetix.crypto.home.main;

/**
 * Told when the ad a coin list shows is tapped, with the ad's network and id.
 */
public interface AdClickListener {
    void onAdClick(String adNetwork, String adId);
}
