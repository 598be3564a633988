/*
 * Describes one move of an item next to or after another item, with a custom hash and string.
 */
package app.portfolio.model

data class PortfolioGroupingModel(
    val order: Int,
    val fromItemId: String,
    val toItemId: String,
    val fromItemParentId: String?,
    val isNextItem: Boolean
) {
    // isNextItem comes right after order when hashing and printing
    override fun hashCode(): Int {
        // Starts from order, then multiplies by 31 and adds each field's hash; a null parent adds
        // 0. equals still compares all five fields.
        var result = order
        result = result * 31 + isNextItem.hashCode()
        result = result * 31 + fromItemId.hashCode()
        result = result * 31 + toItemId.hashCode()
        return result * 31 + (fromItemParentId?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "PortfolioGroupingModel(order=$order, isNextItem=$isNextItem, fromItemId=$fromItemId, toItemId=$toItemId, fromItemParentId=$fromItemParentId)"
}
