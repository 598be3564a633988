package portfolio.edit.csv

import csvimport.CsvImportFileModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray

internal class AttachPortfolioCoroutine(private val viewModel: EditPortfolioViewModel) {
    /**
     * Elements can be null because the result list is typed List<CsvImportFileModel?>.
     * The answer's parsing (R8's merged ResponseHandler kind 24): each attached file's id and name, and its
     * error when it could not be read.
     */
    suspend fun run(): List<CsvImportFileModel?> {
        // The portfolio id is read before suspending, so the request uses the portfolio that is
        // current at call time.
        val portfolioId = viewModel.currentPortfolio().id
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().get(
                "${ApiClient.BASE_URL}v4/portfolios/attach?portfolioId=$portfolioId",
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val array = JSONArray(response)
                        continuation.resume((0 until array.length()).map { i ->
                            val o = array.getJSONObject(i)
                            CsvImportFileModel(o.getString("id"), o.optString("name"), o.optString("error").ifEmpty { null }, false)
                        })
                    }

                    override fun onError(error: String?) {
                        continuation.resumeWithException(Exception(error))
                    }
                }
            )
        }
    }
}
