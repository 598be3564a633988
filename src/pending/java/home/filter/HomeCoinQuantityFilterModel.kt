/*
 * Pairs a coin quantity option with its title and a selected flag.
 */
package home.filter

data class HomeCoinQuantityFilterModel(
    val quantity: HomeCoinQuantity,
    val isSelected: Boolean,
    val title: String,
)
