/*
 * Fetches one coin's holdings through the view model's history repository, passing its portfolio
 * id, selection type and share token, and casts the result to HoldingsDTO.
 */
package app.portfolio3

import com.fenmetix.crypto.models.Coin

class CoinPortfolioCoroutine(
    private val state: PortfolioHistoryViewModel,
    private val coin: Coin
) {
    suspend fun run() = with(state) {
        historyRepository.getPortfolioHoldings(
            coinId                 = coin.getIdentifier(),
            portfolioId            = portfolioId,
            portfolioSelectionType = selectionType,
            shareToken             = sharedToken
        ) as app.holdings.HoldingsDTO
    }
}
