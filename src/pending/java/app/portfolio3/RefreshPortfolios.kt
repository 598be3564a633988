package app.portfolio3

import app.analytics.AppPreferences
import app.format.PortfolioHelpers
import app.portfolio.mapping.PortfolioHelper
import app.portfolio.PortfoliosReorderRequest
import app.portfolio2.PortfolioFetchCallback
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody

class RefreshPortfolios(private val portfolioVm: PortfolioSelectionViewModel) {

    suspend operator fun invoke() {
        portfolioVm.loadingLiveData.l(true)
        val portfolios: List<PortfolioSelectionModel> = withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                val repository = portfolioVm.portfolioRepository
                // The all-assets entry and child portfolios are left out of the reorder request
                val list = portfolioVm.selectionItems
                    .filter { model -> !model.allAssets && !DrawableUtils.isChildPortfolio(model) }
                    .map { model -> PortfolioHelper.toSelectionItem(model) }

                val json = repository.gson.toJson(PortfoliosReorderRequest(list))
                // The callback resumes with the portfolio list returned by the reorder call, which
                // replaces the local list below.
                val callback = PortfolioFetchCallback(continuation, repository, portfolioVm.selectionType)

                val url = PortfolioHelpers.appendTwo(StringBuilder(), ApiClient.baseUrl, "v7/portfolios/reorder")
                val body = RequestBody.create(json, ApiClient.jsonMediaType)
                ApiClient.instance.sendSigned(
                    url, HttpMethod.POST, ApiClient.headersWithAuth(), body, callback
                )
            }
        }
        portfolioVm.portfolioList = portfolios.toMutableList()
        // The selection list is rebuilt from the server's list, not from the items that were sent.
        portfolioVm.rebuildSelectionList(false)
        portfolioVm.loadingLiveData.l(false)
        portfolioVm.reloadEvent.l(Unit)
        portfolioVm.mutableSelections.l(portfolioVm.selectionItems)
        portfolioVm.needsReload = true
        portfolioVm.refreshEvent.i(Unit)
        // Restores the stored selection only when the selected item still exists and matches the
        // saved parent or child id.
        portfolioVm.selectionItems.firstOrNull { it.id == portfolioVm.selectedId }?.let {
            if (DrawableUtils.isParentPortfolio(it) && it.id == AppPreferences.getParentPortfolioId()) {
                // Choosing a parent clears any saved child so the parent alone is selected.
                AppPreferences.setSelectedChildPortfolioId(null)
                AppPreferences.setSelectedPortfolioId(it.id)
            } else if (DrawableUtils.isChildPortfolio(it) && it.id == AppPreferences.getChildPortfolioId()) {
                AppPreferences.setSelectedChildPortfolioId(it.id)
                // A child selection also stores its parent as the selected portfolio.
                AppPreferences.setSelectedPortfolioId(it.parentId)
            }
        }
    }
}
