/*
 * Deletes a portfolio from the limit screen and brings the view model's state in line. The
 * repository's deletePortfolio runs on the IO dispatcher through LoadPortfolioCoroutine. The rest
 * runs on the caller's context, which must allow setting LiveData values. The entry with
 * portfolioId and its listed sub-portfolios are dropped from portfolioList, and stored selections
 * naming it are cleared. The repository and PortfolioEvents are then told, and the list is
 * republished.
 */
package app.portfolio.limit

import app.analytics.AnalyticsTracker
import app.common.PortfolioEvents
import app.analytics.AppPreferences
import portfolio.ManagePortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class DeletePortfolioCoroutine(
    private val viewModel: ManagePortfoliosViewModel,
    private val portfolio: ManagePortfolioModel,
    private val portfolioId: String
) {
    suspend fun run() {
        this.viewModel.loading.value = true
        withContext(Dispatchers.IO) {
            LoadPortfolioCoroutine(
                this@DeletePortfolioCoroutine.viewModel,
                this@DeletePortfolioCoroutine.portfolioId
            ).run()
        }
        // Only the first entry with a matching id is removed; if none matches, no sub-portfolio
        // rows are removed either.
        val iterator = this.viewModel.portfolioList.iterator()
        var item: ManagePortfolioModel? = null
        while (iterator.hasNext()) {
            val item2 = iterator.next()
            if (item2.id == this.portfolioId) {
                item = item2
                break
            }
        }
        val pList = item
        if (pList != null) {
            this.viewModel.portfolioList.remove(pList)
            // RefreshPortfoliosCoroutine lists sub-portfolios as their own rows, so each one is
            // removed by id when present. Multi-chain parents had none listed, so nothing matches
            // for them.
            pList.subPortfolios.forEach { subPortfolio ->
                val iterator2 = this@DeletePortfolioCoroutine.viewModel.portfolioList.iterator()
                var item: ManagePortfolioModel? = null
                while (iterator2.hasNext()) {
                    val item2 = iterator2.next()
                    if (item2.id == subPortfolio.id) {
                        item = item2
                        break
                    }
                }
                if (item != null) {
                    this@DeletePortfolioCoroutine.viewModel.portfolioList.remove(item)
                }
            }
        }
        this.viewModel.limitReached = true
        val connectionId = this.portfolio.connectionId
        val selectedTypeName = this.viewModel.selectedType.name.lowercase(Locale.ROOT)
        AnalyticsTracker.trackPortfolioDeleted(connectionId, selectedTypeName, "limit_popup")
        // Deleting the selected portfolio clears only that selection. Deleting the selected parent
        // clears both the parent and the child selection.
        if (AppPreferences.getSelectedPortfolioId() == this.portfolioId) {
            AppPreferences.setSelectedPortfolioId(null)
        } else if (AppPreferences.getSelectedParentPortfolioId() == this.portfolioId) {
            AppPreferences.setSelectedParentPortfolioId(null)
            AppPreferences.setSelectedPortfolioId(null)
        }
        this.viewModel.portfolioRepository.removePortfolio(this.portfolioId, this.viewModel.selectedType)
        PortfolioEvents.onPortfolioDeleted(this.viewModel.application, this.portfolioId)
        // Republishes the same list instance after the edits so that observers rebuild from it.
        this.viewModel.loading.value = false
        this.viewModel.portfolios.value = this.viewModel.portfolioList
    }
}
