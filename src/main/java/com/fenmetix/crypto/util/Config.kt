package com.fenmetix.crypto.util

import ads.actions.AppGlobals

/**
 * The app config values older screens read: taken from the config the app loads at start
 * (v2/config, published by [AppGlobals]).
 */
object Config {

    @JvmStatic
    fun getTwitterUsername(): String? = AppGlobals.configState.value?.twitterUsername

    /**
     * Friends a user refers to earn unlimited access (GetUnlimitedFreeFragment's referral task, which marks it
     * done from 3 invited friends on): the config the app loads carries no such number, so it is that count.
     */
    @JvmStatic
    fun referralRequiredNumber(): Int = 3
}
