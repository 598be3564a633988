package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

// Resolve the selected portfolio and emit receive state.
internal suspend fun ReceiveViewModel.selectPortfolio(selectedModel: PortfolioSelectionModel) {
    val portfolioModel = PortfolioHelpers.loadPortfolio(
        portfoliosRepository, selectedModel.getId(), true, getSelectionType()
    ).let {
        // The loaded model may be the parent; when the id differs, the matching sub-portfolio is
        // picked, and no match means nothing is emitted.
        if (selectedModel.getId() == it.getId()) it
        else it.subPortfolios?.firstOrNull { item -> item.getId() == selectedModel.getId() }
    }
    // shouldReload is set before refreshing so the next load picks up the new selection.
    if (portfolioModel != null) {
        shouldReload = true
        selectedReceiveModel = mapper.toReceiveModel(portfolioModel)
        refreshReceiveState()
    }
}
