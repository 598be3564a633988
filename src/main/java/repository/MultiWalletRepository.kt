package repository

import com.google.gson.Gson
import loyalty.LoyaltyReferralMapper

/**
 * Missing from the first commit; written from its callers (loyalty.referrals.ReferralsViewModel,
 * network2.ResponseCallback): what the referrals tab's answers are read with and mapped by.
 */
class MultiWalletRepository(val gson: Gson, val mapper: LoyaltyReferralMapper)
