/*
 * Holds a referral banner's info block together with its list of items.
 */
package loyalty

import com.fenmetix.crypto.info_view.model.InfoModel

/**
 * items is untyped and non-null, while info may be null.
 */
data class LoyaltyReferralBanner(
    val info: InfoModel?,
    val items: List<*>
)
