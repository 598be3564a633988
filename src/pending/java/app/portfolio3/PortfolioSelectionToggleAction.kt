/*
 * Deletes a portfolio selection: loadingState gets true first, then, on the IO dispatcher, the
 * selection leaves the cache and the portfolio preferences. After that, either its parent is
 * reloaded (when selection.type() is true) or it is removed for the current selection type. A
 * selected portfolio also clears the stored selected ids. selectionEvent then gets the id and the
 * selected flag, and loadingState gets false.
 */
package app.portfolio3

import app.analytics.AppPreferences
import app.common.PortfolioPreferences
import app.format.PortfolioHelpers
import app.selection.type
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PortfolioSelectionToggleAction(
    private val viewModel: PlaybackState,
    private val selection: PortfolioSelectionModel
) {
    suspend operator fun invoke() {
        viewModel.loadingState.l(true)
        withContext(Dispatchers.IO) {
            viewModel.portfolioCache.deletePortfolio(selection.id)
            PortfolioPreferences.onPortfolioDeleted(viewModel.appSettings, selection.id)
            val portfolioId = selection.parentId
            if (selection.type()) {
                // The non-null assertion means a null parentId throws here, before the selection
                // event or the false loading value is sent.
                PortfolioHelpers.loadPortfolio(viewModel.portfolioCache, portfolioId!!, true, viewModel.selectionType)
            } else {
                viewModel.portfolioCache.removePortfolio(selection.id, viewModel.selectionType)
            }
        }
        if (selection.selected) {
            AppPreferences.setSelectedPortfolioId(null)
            AppPreferences.setSelectedParentPortfolioId(null)
        }
        viewModel.selectionEvent.l(Pair(selection.id, selection.selected))
        viewModel.loadingState.l(false)
    }
}
