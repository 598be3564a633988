/*
 * Polls one portfolio's sync progress until it is no longer syncing, then reloads it if it is
 * still the selected portfolio. Each round suspends on a GET to v2/portfolios/{id}/progress until
 * the callback resumes the continuation with a PortfolioSyncModel. Rounds that are still syncing
 * wait two seconds before the next request.
 */
package app.portfolio3

import app.portfolio.model.PortfolioSyncModel
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.delay
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

private class PortfolioSyncPoller(
    private val portfolio: PortfolioModel,
    private val viewModel: PortfolioViewModel
) {
    suspend fun run() {
        var syncState = portfolio.syncState
        // A portfolio that is not syncing at the start skips polling and goes straight to the
        // reload check.
        while (syncState === PortfolioSyncState.SYNCING) {
            val id = portfolio.id
            val syncModel = suspendCoroutine<PortfolioSyncModel> { continuation ->
                ApiClient.instance.getWithTokenAndUuid(
                    StringBuilder().apply {
                        append(ApiClient.baseUrl)
                        append("v2/portfolios/")
                        append(id)
                        append("/progress")
                    }.toString(),
                    PortfolioResponseCallback2(
                        continuation, viewModel.getRepository(), id, 0
                    )
                )
            }
            syncState = syncModel.state
            if (syncState === PortfolioSyncState.SYNCING) {
                delay(2000)
            }
        }

        // The check runs after polling ends, so a portfolio deselected in the meantime is not
        // loaded.
        if (portfolio.id == viewModel.getSelectedPortfolioKey()) {
            viewModel.loadPortfolio(
                portfolio.id, true, false
            )
        }
    }
}
