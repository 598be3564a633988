/*
 * Routes search bar events to the portfolio view model by a numeric mode. Mode 0 ignores typed
 * text and reacts only to retry; any other mode sends each text change to the debounced search and
 * ignores retry.
 */
package portfolio.connection.ui

import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import searchbar.SearchCallback

class ConnectionPortfoliosCallback(
    private val activity: ConnectionPortfoliosActivity,
    private val type: Int
) : SearchCallback {

    override fun onSearchTextChanged(searchTerm: String?) {
        when (type) {
            0 -> Unit

            else -> {
                activity.viewModel.searchPortfolios(searchTerm)
            }
        }
    }

    override fun onQueryTyped(searchTerm: String?) = Unit

    override fun onQueryCleared() = Unit

    override fun onRetry() {
        when (type) {
            0 -> {
                // Retry reloads only when an earlier search left a non-blank term, so a null,
                // empty or whitespace-only term leaves the list as it is.
                if (!activity.viewModel.lastSearchTerm.isNullOrBlank()) {
                    activity.viewModel.reloadPortfolios()
                }
            }

            else -> Unit
        }
    }
}
