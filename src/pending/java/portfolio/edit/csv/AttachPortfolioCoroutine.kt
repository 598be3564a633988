package portfolio.edit.csv

import app.callbacks.ResponseHandler
import csvimport.CsvImportFileModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

internal class AttachPortfolioCoroutine(private val viewModel: EditPortfolioViewModel) {
    /**
     * Elements can be null because the result list is typed List<CsvImportFileModel?>.
     */
    suspend fun run(): List<CsvImportFileModel?> {
        val factory = viewModel.getContainerFactory()
        // The portfolio id is read before suspending, so the request uses the portfolio that is
        // current at call time.
        val portfolioId = viewModel.currentPortfolio().id
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().getWithAuthHeaders(
                "${ApiClient.baseUrl}v4/portfolios/attach?portfolioId=$portfolioId",
                ResponseHandler(24, continuation, factory)
            )
        }
    }
}
