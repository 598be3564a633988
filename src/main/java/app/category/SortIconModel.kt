/*
 * Pairs a view id and sort direction with a drawable resource id.
 */
package app.category

data class SortIconModel(
    val viewId: Int,
    val direction: SortDirection,
    val drawableId: Int
)
