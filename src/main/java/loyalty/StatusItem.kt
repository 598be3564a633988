package loyalty

/**
 * Missing from the first commit; written from its callers (ReferralsViewModel, ReferralTabAdapter):
 * the referrals list's row above the referred friends, whose two labels open the referral info sheets.
 */
object StatusItem : LoyaltyItem()
