/*
 * Fetches a portfolio view's hidden coins. It builds a GET URL from the view model's state, then
 * suspends until PortfolioResponseCallback resumes the coroutine with the list. Explorer types use
 * the explorer endpoint; the others use the portfolio items one.
 */
package app.portfolio3

import kotlin.coroutines.suspendCoroutine
import app.portfolio2.PortfolioResponseCallback
import net.api.ApiClient
import app.factories.FragmentViewModelFactories

class HiddenCoinsFetcher(
    private val context: PortfolioViewModel2
) {
    suspend fun fetch(): List<PortfolioCoinModel> {
        val repo = context.portfoliosRepository
        val portfolioId = context.estimatedValue
        val selectionType = context.selectionType
        val searchQuery = context.searchQuery
        val client = ApiClient.getInstance()
        val baseUrl = ApiClient.getBaseUrl()
        val typeKey = selectionType.type
        val isSharedPortfolio = FragmentViewModelFactories.isExplorerType(selectionType)

        return suspendCoroutine { continuation ->
            val callback = PortfolioResponseCallback(
                continuation,
                repo,
                0
            )

            // Build endpoint
            val endpoint = if (isSharedPortfolio)
                baseUrl + "v1/explorer/"
            else
                baseUrl + "v6/portfolio_items/"

            var url = endpoint + "hidden_coins?"

            // The query carries at most one filter. It sends portfolioId when one is set;
            // otherwise it sends visibility, unless the type is an explorer type or its key is
            // "shared_portfolio", which send neither.
            when {
                portfolioId != null -> {
                    url = url + "portfolioId=" + portfolioId
                }
                !isSharedPortfolio && typeKey != "shared_portfolio" -> {
                    url = url + "visibility=" + typeKey
                }
            }

            // searchQuery goes to the client beside the URL, not into its query string.
            client.getWithShareToken(url, searchQuery, callback)
        }
    }
}
