/*
 * Loads one portfolio by id on the IO dispatcher, maps it into a selection item for edit or normal
 * mode, and publishes it. The loading flag is raised before the fetch and cleared only after the
 * item has been set.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

internal suspend fun loadPortfolioCoroutine(
    viewModel: PortfolioSelectionViewModel,
    selectedId: String,
    selectionType: PortfolioSelectionType?
) {
    viewModel.loadingLiveData.value = true
    val selectedPortfolio = withContext(Dispatchers.IO) {
        with(PortfolioHelpers) {
            // An explicit selectionType argument takes priority over the view model's own type.
            viewModel.portfolioRepository.loadPortfolio(
                selectedId,
                true,
                selectionType ?: viewModel.selectionType
            )
        } as PortfolioModel
    }
    val item = viewModel.portfolioItemMapper
        .map(selectedPortfolio, selectedId, editMode = viewModel.isEditMode())
    viewModel.selectedPortfolioLiveData.value = item
    viewModel.loadingLiveData.value = false
}
