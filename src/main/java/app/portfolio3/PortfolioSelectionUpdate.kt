/*
 * Applies a portfolio selection. It raises the loading flag, runs RenamePortfolio on the IO
 * dispatcher, and then picks which model becomes the view model's selected portfolio. It stamps
 * the selection type onto the chosen models, publishes the update and label through LiveData,
 * clears loading, and calls updateState last. The LiveData writes happen outside withContext, on
 * the caller's dispatcher.
 */
package app.portfolio3

import app.analytics.AppPreferences
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PortfolioSelectionUpdate(
    viewModel: PortfolioSelectionViewModel,
    selectionModel: PortfolioSelectionModel,
    selectionType: PortfolioSelectionType,
) {
    viewModel.loadingLiveData.setValue(true)
    withContext(Dispatchers.IO) {
        app.portfolio3.RenamePortfolio(viewModel, selectionModel, selectionType)()
    }
    viewModel.needsReload = true
    // With no prior selection and exactly one portfolio, the first selection item wins no matter
    // which model was passed in.
    if (viewModel.selectedId == null && viewModel.portfolioList.size == 1) {
        viewModel.selectedPortfolio = viewModel.selectionItems.first()
    } else if (selectionModel.selected) {
        AppPreferences.setPortfolioSelectionType(selectionType.type)
        viewModel.selectedPortfolio = selectionModel
    } else if (DrawableUtils.hasSubItems(selectionModel)) {
        val subItems = selectionModel.subItems
        if (subItems != null) {
            val selectedSubItem = subItems.firstOrNull { it.selected }
            if (selectedSubItem != null) {
                viewModel.selectedPortfolio = selectedSubItem
            }
        }
    }
    // The type goes onto whatever is selected now, even a value left from before, and onto every
    // sub-item of the passed model.
    val selected = viewModel.selectedPortfolio
    if (selected != null) {
        selected.selectionType = selectionType
        val selectionSubItems = selectionModel.subItems
        if (selectionSubItems != null) {
            for (item in selectionSubItems) {
                item.selectionType = selectionType
            }
        }
    }
    viewModel.selectionUpdateLiveData.setValue(Unit)
    viewModel.selectedNameLiveData.setValue(
        viewModel.labelFormatter.getPortfolioSelectionLabel(viewModel.selectionType)
    )
    viewModel.loadingLiveData.setValue(false)
    viewModel.updateState()
}
