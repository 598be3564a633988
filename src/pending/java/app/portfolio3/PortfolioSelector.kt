/*
 * Refreshes the explorer's portfolio whose id matches the selected one, without adding it to
 * history; an id that matches no portfolio does nothing.
 */
package app.portfolio3

class PortfolioSelector(
    private val explorerViewModel: ExplorerViewModel2,
    private val selectedPortfolioId: String?
) {

    fun selectPortfolio() {
        val matchedPortfolio = explorerViewModel.getPortfolioList()
            .find { it.id == selectedPortfolioId }

        if (matchedPortfolio != null) {
            explorerViewModel.launchPortfolioRefresh(matchedPortfolio, isKotExplorer = false, isAddToHistory = false)
        }
    }
}
