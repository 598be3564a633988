package com.fenmetix.crypto.home.main;

/**
 * Written from its caller (BaseCoinsFragment.adClickListener): told when the ad a coin list shows
 * is tapped, with the ad's network and id.
 */
public interface AdClickListener {
    void onAdClick(String adNetwork, String adId);
}
