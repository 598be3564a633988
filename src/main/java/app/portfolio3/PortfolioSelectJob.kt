/*
 * Loads the chosen portfolio with refresh set to true. If the selection's id is not the loaded
 * portfolio's own, it searches that portfolio's sub-portfolios for a match. When a match is found,
 * its receive model is stored and the receive state is rebuilt; with no match, nothing changes.
 */
package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

// Resolve the selected portfolio and emit receive state.
internal suspend fun ReceiveViewModel.selectPortfolio(selectedModel: PortfolioSelectionModel) {
    val portfolioModel = (with(PortfolioHelpers) {
        portfoliosRepository.loadPortfolio(selectedModel.id, true, getSelectionType())
    } as com.fenmetix.crypto.portfolio_v2.model.PortfolioModel).let {
        if (selectedModel.id == it.id) it
        else it.subPortfolios?.firstOrNull { item -> item.id == selectedModel.id }
    }
    if (portfolioModel != null) {
        shouldReload = true
        selectedReceiveModel = mapper.toReceiveModel(portfolioModel)
        refreshReceiveState()
    }
}
