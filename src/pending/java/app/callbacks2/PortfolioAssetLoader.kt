package app.callbacks2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.portfolio.PortfolioHistoryRequest

/**
 * Requests transactions of this coin in MY_PORTFOLIOS. The selection type goes both on the request
 * and as an argument.
 */
private suspend fun CoinOverviewViewModel.loadPortfolioAssets(search: String?) =
    portfolioFetcher.fetchTransactions(
        PortfolioHistoryRequest(
            3,
            false,
        ).apply {
            setCoinId(coin.identifier)
            setSelectionType(PortfolioSelectionType.MY_PORTFOLIOS.type)
            setSearch(search)
        },
        PortfolioSelectionType.MY_PORTFOLIOS,
        null,
    )
