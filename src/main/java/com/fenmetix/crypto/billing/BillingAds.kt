package com.fenmetix.crypto.billing

/**
 * The ad options of the app's own ads (written from its caller: TopAdView's "more" listener gets
 * the option the user picked in the ad's options).
 */
object BillingAds {
    /** What the user asked for from an ad's "more" icon. */
    enum class MoreAction {
        HIDE_AD,
        CONTACT_US,
    }
}
