package com.fenmetix.crypto.loyalty.model

/** One line of the referral banner, a quest's name and its value. */
data class LoyaltyReferralBannerItem(val name: String?, val value: String?)
