/*
 * Holds the empty-state data for display, where the JSON "cta" becomes buttonTitle.
 */
package app.discover

data class DiscoverEmptyStateModel(
    val title: String,
    val message: String,
    val buttonTitle: String,
    val url: String,
)
