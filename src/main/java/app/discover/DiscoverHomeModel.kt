/*
 * Holds the Discover home screen state: an optional empty state and its horizontal lists.
 */
package app.discover

data class DiscoverHomeModel(
    val emptyState: DiscoverEmptyStateModel?,
    val items: List<DiscoverHorizontalListModel>
)
