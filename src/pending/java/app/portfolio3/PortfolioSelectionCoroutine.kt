/*
 * Switches the explorer view model to a chosen portfolio. It stores the portfolio's id, shows any
 * cached data at once, updates the header state for header portfolios and refreshes the portfolio
 * list. It then publishes the selection, clears the item state and reports the selection event. It
 * ends by loading the portfolio, passing loading=true only when no cached data was found.
 */
package app.portfolio3

import app.portfolio.checks.PortfolioPredicates
import app.portfolio.util.PortfolioUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

class PortfolioSelectionCoroutine(
    private val viewModel: ExplorerViewModel,
    private val model: PortfolioModel,
    private val forceReload: Boolean,
    private val notifyChange: Boolean
) {
    suspend fun run() {
        val v = viewModel
        val c = model
        v.selectedPortfolioId = c.id
        val portfolioData = v.loadCachedPortfolioData()
        portfolioData?.also {
            v.showPortfolioData(it, notifyChange)
        }
        if (PortfolioPredicates.isHeaderPortfolio(c)) {
            v.headerStateLiveData.l(
                v.currentHeaderState().copy(
                    selectedPortfolio = c,
                    selectedPortfolioType = v.selectedPortfolioTypeText()
                )
            )
        }
        v.refreshPortfolios(manual = false)
        v.selectedPortfolioLiveData.l(c)
        v.setPortfolioItemState(PortfolioUtils.getPortfolioKey(c), null)
        PortfolioEvents.onPortfolioSelected(viewModel = v)
        v.loadPortfolio(forceReload = forceReload, loading = portfolioData == null)
    }
}
