package loyalty

/**
 * The referrals list's row above the referred friends (ReferralsViewModel, ReferralTabAdapter), whose
 * two labels open the referral info sheets.
 */
object StatusItem : LoyaltyItem()
