package com.fenmetix.crypto.billing

/**
 * The ad options of the app's own ads.
 */
object BillingAds {
    /** What the user asked for from an ad's "more" icon. */
    enum class MoreAction {
        HIDE_AD,
        CONTACT_US,
    }
}
