/*
 * Fetches the current portfolio's items by suspending on a callback-based ApiClient request, then
 * hands the returned PortfolioModel to launchPortfolioRefresh. For a wallet portfolio with no
 * portfolioId on the view model, it first scans the watchlist entities for the same address and
 * stores the outcome in isAddActionEnabled.
 */
package app.portfolio3

import address.AddressUtils
import app.portfolio.PortfolioRequest
import app.portfolio.ext.isWallet
import app.portfolio2.PortfolioResponseCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

suspend fun PortfolioWalletLookup(
    viewModel: ExplorerViewModel,
    forceRefresh: Boolean,
    initial: Boolean,
) {
    val portfolioCache = viewModel.repository
    val selectedId = viewModel.selectedId ?: ""
    val portfolio = viewModel.getSelectedPortfolio()
    // The request carries the resolved portfolio's id when there is one, and falls back to
    // viewModel.portfolioId.
    val portfolioRequest = portfolioCache.gson.toJson(
        PortfolioRequest(
            null,
            if (portfolio != null) portfolio.id else viewModel.portfolioId,
            selectedId,
            true
        )
    )
    // The cast fails if the callback resumes with null or any non-PortfolioModel value.
    val lookupPortfolioModel = suspendCoroutine<Any?> { cont ->
        ApiClient.getInstance().getPortfolioItems(
            PortfolioResponseCallback(
                cont,
                portfolioCache,
                1
            ), portfolioRequest, null, true
        )
    } as PortfolioModel
    if (lookupPortfolioModel.isWallet() && viewModel.portfolioId == null) {
        val walletAddress = lookupPortfolioModel.walletAddress
        // Whether the wallet address is already among the watchlist wallets
        var result = false
        // The scan stops at the first matching address; an empty watchlist leaves the flag false.
        for (externalWallet in viewModel.repository.getPortfolioEntities(PortfolioSelectionType.WATCHLIST).values) {
            val watchListWalletAddress = AddressUtils.addressOf(externalWallet)
            if (walletAddress == watchListWalletAddress) {
                result = true
                break
            }
        }
        viewModel.isAddActionEnabled = result
    }
    // This runs for every result, wallet or not.
    viewModel.launchPortfolioRefresh(lookupPortfolioModel, forceRefresh, initial)
}
