/*
 * Groups a plan card's limit rows with its colors, action button and current-plan flag.
 */
package account.limits

data class AccountLimitsModel(
    val fields: List<AccountLimitFieldModel>,
    val gradientColors: List<Int>,
    val background: Int,
    val showManagePortfolios: Boolean,
    val actionText: String,
    val showButton: Boolean,
    val isCurrent: Boolean,
    val type: String?
)
