/*
 * Fetches the transaction alert types for the view model's current portfolio and publishes them to
 * alertsLiveData.
 */
package app.portfolio3

import app.callbacks.ResponseHandler
import app.portfolio.model.PortfolioTransactionAlertTypeModel
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient

class LoadAlerts(private val viewModel: AlertsViewModel) {

    suspend operator fun invoke() {
        val alerts = withContext(Dispatchers.IO) {
            // Bridges the callback-based client into the coroutine: the request starts on an IO
            // thread and the coroutine stays suspended until ResponseHandler resumes the
            // continuation with the parsed list.
            suspendCoroutine<List<PortfolioTransactionAlertTypeModel>> { continuation ->
                val repository = viewModel.repository
                val portfolioId = viewModel.portfolioId
                val callback = ResponseHandler(7, repository, continuation, false)
                val url = "${ApiClient.baseUrl}v3/alerts/transaction/types?portfolioId=$portfolioId"
                ApiClient.instance.getWithAuthHeaders(url, callback)
            }
        }

        viewModel.alertsLiveData.postValue(alerts)
    }
}
