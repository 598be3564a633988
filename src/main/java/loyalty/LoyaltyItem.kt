package loyalty

/**
 * A row of the loyalty referrals list (ShowMoreItem and LoyaltyReferralLoaded, which the list's
 * adapter tells apart by type).
 */
abstract class LoyaltyItem
