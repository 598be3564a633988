/*
 * Holds display data for one account limit row, including its value text and styled span.
 */
package account.limits

data class AccountLimitFieldModel(
    val title: String,
    val showUnlimited: Boolean = false,
    val valueText: String,
    val spanColorAttr: Int,
    val spanText: String,
    val planValue: Boolean = false,
    val gradientColors: List<Int> = emptyList()
)
