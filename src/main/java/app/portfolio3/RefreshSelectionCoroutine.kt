/*
 * Deletes a portfolio selection on the IO dispatcher and records the widget removal. A child
 * portfolio then has its parent reloaded, while any other selection is removed from the
 * repository. If the deleted selection was the selected one, the stored id and type are cleared
 * and the first item becomes selected. A reload is then signalled and the list refreshed.
 */
package app.portfolio3

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.format.PortfolioHelpers
import app.peltedor.ui3.DrawableUtils
import app.widget.PortfolioWidgetHelper

internal suspend fun refreshSelection(viewModel: PortfolioSelectionViewModel, selection: PortfolioSelectionModel) {
    viewModel.loadingLiveData.value = true
    withContext(Dispatchers.IO) {
        viewModel.portfolioRepository.deletePortfolio(selection.id)
        PortfolioWidgetHelper.trackWidgetRemoved(
            viewModel.application,
            selection.id
        )
        if (DrawableUtils.isChildPortfolio(selection)) {
            with(PortfolioHelpers) {
                // parentId is asserted non-null, so a child selection without a parent throws
                // here.
                viewModel.portfolioRepository.loadPortfolio(selection.parentId!!, true, viewModel.selectionType)
            }
        } else {
            viewModel.portfolioRepository.removePortfolio(
                selection.id,
                viewModel.selectionType
            )
        }
    }
    if (selection.selected) {
        AppPreferences.setSelectedPortfolioId(null)
        AppPreferences.setPortfolioSelectionType(null)
        viewModel.selectedId = null
        // firstOrNull gives null when there are no items, leaving nothing selected.
        viewModel.selectedPortfolio = viewModel.selectionItems.firstOrNull()
    }
    viewModel.needsReload = true
    viewModel.reloadLiveData.value = Unit
    // Refresh list
    viewModel.refreshSelections(false, true)
}
