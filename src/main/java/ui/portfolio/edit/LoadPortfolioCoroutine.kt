/*
 * Fetches one portfolio: load asks the view model's portfolioRepository for portfolioId with
 * selectionType and a false flag, within the PortfolioHelpers scope, and returns the result as a
 * nullable PortfolioModel.
 */
package ui.portfolio.edit

import app.format.PortfolioHelpers
import editportfolio.EditPortfolioViewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class LoadPortfolioCoroutine(
    private val viewModel: EditPortfolioViewModel,
    private val portfolioId: String,
    private val selectionType: PortfolioSelectionType,
) {
    suspend fun load(): PortfolioModel? {
        // A null result passes the cast and reaches the caller as null, while a non-null result of
        // another type throws ClassCastException.
        return with(PortfolioHelpers) { viewModel.portfolioRepository.loadPortfolio(portfolioId, false, selectionType) } as PortfolioModel?
    }
}
