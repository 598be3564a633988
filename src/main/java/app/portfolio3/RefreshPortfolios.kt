/*
 * Sends the current order of the portfolio selection list to the server and refreshes the view
 * model from the list the server returns. The request is signed, and the coroutine stays suspended
 * until PortfolioFetchCallback resumes it. After that, portfolioList is replaced, the selection
 * list is rebuilt and the loading, reload, selection and refresh updates are posted. Last, the
 * stored portfolio and sub-portfolio in AppPreferences are brought in line with the selected item.
 */
package app.portfolio3

import app.analytics.AppPreferences
import app.portfolio.mapping.PortfolioHelper
import app.portfolio.PortfoliosReorderRequestDTO
import app.portfolio2.PortfolioFetchCallback
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody

class RefreshPortfolios(private val portfolioVm: PortfolioSelectionViewModel) {

    suspend operator fun invoke() {
        portfolioVm.loadingLiveData.postValue(true)
        val portfolios = withContext(Dispatchers.IO) {
            suspendCoroutine<Any?> { continuation ->
                val repository = portfolioVm.portfolioRepository
                // The all-assets entry and child portfolios are left out of the reorder request
                val list = portfolioVm.selectionItems
                    .filter { model -> !model.allAssets && !DrawableUtils.isChildPortfolio(model) }
                    .map { model -> PortfolioHelper.toSelectionItem(model) }

                // The body is built from selectionItems as it stands when invoke starts, before
                // the rebuild below replaces it.
                val json = repository.gson.toJson(PortfoliosReorderRequestDTO(list))
                val callback = PortfolioFetchCallback(continuation, repository, portfolioVm.selectionType)

                val url = ApiClient.baseUrl + "v7/portfolios/reorder"
                val body = json.toRequestBody(ApiClient.jsonMediaType)
                ApiClient.instance.sendSigned(
                    url, HttpMethod.POST, ApiClient.headersWithAuth(), body, callback
                )
            }
        }
        // The result arrives as Any?; this cast throws if the callback resumed with null or a
        // value that is not a list.
        portfolioVm.portfolioList = (portfolios as List<PortfolioModel>).toMutableList()
        portfolioVm.rebuildSelectionList(false)
        portfolioVm.loadingLiveData.postValue(false)
        portfolioVm.reloadEvent.postValue(Unit)
        portfolioVm.mutableSelections.postValue(portfolioVm.selectionItems)
        portfolioVm.needsReload = true
        portfolioVm.refreshEvent.postValue(Unit)
        // Preferences change only when the selected item is still present. A parent that is
        // already the stored portfolio clears the stored sub-portfolio. A child that is already
        // the stored sub-portfolio stores its parentId as the portfolio.
        portfolioVm.selectionItems.firstOrNull { it.id == portfolioVm.selectedId }?.let {
            if (DrawableUtils.isParentPortfolio(it) && it.id == AppPreferences.getSelectedPortfolioId()) {
                AppPreferences.setSelectedSubPortfolioId(null)
                AppPreferences.setSelectedPortfolioId(it.id)
            } else if (DrawableUtils.isChildPortfolio(it) && it.id == AppPreferences.getSelectedSubPortfolioId()) {
                AppPreferences.setSelectedSubPortfolioId(it.id)
                AppPreferences.setSelectedPortfolioId(it.parentId)
            }
        }
    }
}
