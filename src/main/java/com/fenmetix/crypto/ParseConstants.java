/*
 * String keys for two flags: followed on Facebook, followed on Twitter.
 */
package com.fenmetix.crypto;

public interface ParseConstants {
    String FACEBOOK_FOLLOWED = "userDidFollowOnFacebook";
    String TWITTER_FOLLOWED = "userDidFollowOnTwitter";
}
