/*
 * Wraps one ReferralItemModel as a LoyaltyItem subtype; despite its plural name, referrals holds a
 * single item.
 */
package loyalty

class LoyaltyReferralLoaded(val referrals: ReferralItemModel) : LoyaltyItem()
