package loyalty

/**
 * A row of the loyalty referrals list (missing from the first commit; written from its subclasses
 * ShowMoreItem and LoyaltyReferralLoaded, which the list's adapter tells apart by type).
 */
abstract class LoyaltyItem
