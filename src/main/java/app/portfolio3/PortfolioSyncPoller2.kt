/*
 * Polls the cache for one selection type. It waits 15 seconds, fetches fresh models and repeats
 * while any portfolio or sub-portfolio is syncing, with no limit on passes. Once none is syncing,
 * it stores the time in preferences and refreshes the view model if the same selection type is
 * still current, then returns.
 */
package app.portfolio3

import app.analytics.AppPreferences
import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.delay

// Re-fetches the portfolios every 15 seconds until none of them is syncing
class PortfolioSyncPoller2(
    private val viewModel: PortfolioViewModel,
    private val selectionType: PortfolioSelectionType,
) {
    suspend fun poll() {
        delay(15000)
        // An empty or non-list fetch result has no syncing model, so it counts as finished: the
        // time is stored and polling ends.
        var call = fetchModels()
        while (true) {
            // The state starts as FINISHED and turns SYNCING at the first syncing model; the scan
            // stops there.
            var state: PortfolioSyncState = PortfolioSyncState.FINISHED
            for (model in call) {
                if (model.syncState == PortfolioSyncState.SYNCING ||
                    model.subPortfolios?.any { it.syncState == PortfolioSyncState.SYNCING } == true
                ) {
                    state = PortfolioSyncState.SYNCING
                    break
                }
            }
            if (state == PortfolioSyncState.FINISHED) {
                AppPreferences.preferences.edit()
                    .putLong(
                        "pref_portfolios_last_synced_time",
                        System.currentTimeMillis(),
                    )
                    .apply()
                if (viewModel.getSelectionType().type == selectionType.type) {
                    viewModel.refreshData(isRefresh = viewModel.isAllPortfolios())
                }
            }
            // The state here is only FINISHED or SYNCING, so this returns exactly after a finished
            // pass.
            if (state != PortfolioSyncState.SYNCING) {
                return
            }
            delay(15000)
            call = fetchModels()
        }
    }

    /** The list's portfolios as the cache loads them (forced: fresh from the server). */
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchModels(): List<com.fenmetix.crypto.portfolio_v2.model.PortfolioModel> =
        with(PortfolioHelpers) { viewModel.repository.fetchPortfolioModel(true, selectionType) }
            as? List<com.fenmetix.crypto.portfolio_v2.model.PortfolioModel> ?: emptyList()
}
