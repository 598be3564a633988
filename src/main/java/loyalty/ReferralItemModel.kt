/*
 * Holds one referral entry, and it keeps amount as a String.
 */
package loyalty

data class ReferralItemModel(
    val userId: String?,
    val status: String,
    val name: String?,
    val avatar: String?,
    val amount: String
)
