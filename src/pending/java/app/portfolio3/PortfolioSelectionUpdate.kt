package app.portfolio3

import app.analytics.AppPreferences
import app.peltedor.ui3.DrawableUtils
import collections.CollectionUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies a user's portfolio selection: persists it off the main thread, then resolves which
 * portfolio is selected and refreshes the observers.
 */
suspend fun PortfolioSelectionUpdate(
    viewModel: PortfolioSelectionViewModel,
    selectionModel: PortfolioSelectionModel,
    selectionType: PortfolioSelectionType,
) {
    viewModel.isLoading.setValue(true)
    // The rename call runs on the IO dispatcher; the LiveData writes before and after stay on the
    // caller's context.
    withContext(Dispatchers.IO) {
        app.portfolio3.RenamePortfolio(selectionModel, selectionType)
    }
    viewModel.setNeedsReload(true)
    // With nothing selected and exactly one portfolio, the first selection item is chosen
    // regardless of what was tapped.
    if (viewModel.getSelectedId() == null && viewModel.getPortfolioList().size == 1) {
        viewModel.setSelectedPortfolio(
            CollectionUtils.firstElement(
                viewModel.getSelectionItems()
            ) as PortfolioSelectionModel
        )
    } else if (selectionModel.isSelected) {
        AppPreferences.saveSelectionType(selectionType.type)
        viewModel.setSelectedPortfolio(selectionModel)
    } else if (DrawableUtils.hasSubItems(selectionModel)) {
        val subItems = selectionModel.subItems
        if (subItems != null) {
            val selectedSubItem = subItems.firstOrNull { it.isSelected }
            if (selectedSubItem != null) {
                viewModel.setSelectedPortfolio(selectedSubItem)
            }
        }
    }
    val selected = viewModel.getSelectedPortfolio()
    if (selected != null) {
        // Sub-items of the tapped model are tagged too, even when a different portfolio ended up
        // selected.
        selected.setSelectionType(selectionType)
        val selectionSubItems = selectionModel.subItems
        if (selectionSubItems != null) {
            for (item in selectionSubItems) {
                item.setSelectionType(selectionType)
            }
        }
    }
    viewModel.selectionUpdateLiveData.setValue(Unit)
    viewModel.selectedNameLiveData.setValue(
        viewModel.displayNameProvider.displayName(
            null,
            viewModel.selectionType
        )
    )
    // Loading is cleared only after both LiveData updates have been posted.
    viewModel.isLoading.setValue(false)
    viewModel.updateState()
}
