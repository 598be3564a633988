/*
 * Connects a typed address and the checked trending wallets as portfolios and routes the server's
 * answer into the view model's events. First it checks the portfolio limit, then it sends one
 * connect request off the main thread. After that it records errors and the current portfolio,
 * parses any raw portfolio JSON into the cache, and finally publishes exactly one outcome: the
 * limit, an open, the errors or a success.
 */
package app.portfolio6

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.actions.AppGlobals
import app.portfolio.model.PortfolioSelectionTypeLookup
import app.analytics.AppPreferences
import app.portfolio.connection2.BaseConnectionViewModel
import app.model.ConnectionItem
import app.model.PortfolioConnectionRequest
import java.util.Locale

class PortfolioLoader(
    private val viewModel: PortfolioViewModel,
    private val query: String?,
    private val selectionType: PortfolioSelectionType
) {
    suspend fun load() {
        val self = viewModel
        val type = selectionType
        // The typed address counts as one extra portfolio. For example, with an address, two
        // checked wallets, three existing portfolios and a limit of five, 1 + 2 + 3 = 6 > 5 posts
        // the limit event and connects nothing.
        val count = if (query != null) 1 else 0
        val c2 = count + self.selectedWallets().size
        if (!AppPreferences.hasUnlimitedAccess()) {
            val c = self.portfolioRepository.countPortfolios(type)
            if (c2 + c > AppGlobals.portfolioLimit()) {
                self.mutableLimitReached.postValue(Unit)
                return
            }
        }
        // Set before the network call so the screen shows the add as in progress. It is reset to
        // false below if any error comes back.
        self.addedEvent.value = true
        val result = withContext(Dispatchers.IO) {
            val blockchains = ArrayList<ConnectionItem>()
            if (query != null) {
                blockchains.add(ConnectionItem(address = query))
            }
            for (wallet in self.selectedWallets()) {
                blockchains.add(ConnectionItem(address = wallet.address))
            }
            val req = PortfolioConnectionRequest(
                name = self.connectionPortfolio.name,
                connectionId = self.connectionPortfolio.id,
                wallets = blockchains
            )
            // The selection type is sent as its lowercase name, so MY_PORTFOLIOS becomes
            // "my_portfolios". The typed address, if any, is the first wallet in the list.
            self.portfolioApi.connect(req, type.name.lowercase(Locale.ROOT))
        }
        for (portfolio in result.portfolios) {
            // Each portfolio is reported in its own single-item list.
            BaseConnectionViewModel.reportAdded(self, listOf(portfolio))
        }
        // The list is cleared before refilling, so it holds only this request's errors.
        self.connectionErrorList.clear()
        self.connectionErrorList.addAll(result.errors)
        self.currentPortfolio = result.portfolios.firstOrNull()
        if (result.rawPortfoliosJson != null) {
            self.currentPortfolio?.identifier
            // The selection type comes from the first returned portfolio. It falls back to
            // MY_PORTFOLIOS when there is no portfolio or it has no type.
            self.portfolioRepository.parseRemotePortfolio(
                null,
                self.currentPortfolio?.selectionType?.let { PortfolioSelectionTypeLookup.fromType(it) } ?: PortfolioSelectionType.MY_PORTFOLIOS,
                result.rawPortfoliosJson
            )
        }
        if (self.connectionErrorList.isNotEmpty()) {
            self.addedEvent.value = false
            // Error 50004 with no portfolio created opens the portfolio named by the error
            if (self.connectionErrorList.any { it.code == 50004 } && result.portfolios.isEmpty()) {
                val first = self.connectionErrorList.firstOrNull { it.code == 50004 }
                if (first != null) {
                    val portfolioId = first.portfolioId
                    if (portfolioId != null) {
                        // The server's warning message wins over the error's own message, and an
                        // empty string is used when both are null.
                        self.openEvent.value = Pair(portfolioId, result.warningMessage ?: first.message ?: "")
                        return
                    }
                }
            } else {
                self.mutableConnectionErrors.value = self.connectionErrorList
            }
        }
        // Success is published only when at least one portfolio came back and there were no errors
        // at all.
        if (result.portfolios.isNotEmpty() && self.connectionErrorList.isEmpty()) {
            self.errorEvent.value = self.currentPortfolio
        }
    }
}
