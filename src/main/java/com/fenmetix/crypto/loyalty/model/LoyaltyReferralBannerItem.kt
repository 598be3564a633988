package com.fenmetix.crypto.loyalty.model

/** Written from its callers (shared_ui s17): one line of the referral banner, a quest's name and its value. */
data class LoyaltyReferralBannerItem(val name: String?, val value: String?)
