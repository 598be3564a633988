/*
 * Sends the portfolio's name and the chosen visibility to the server in one signed PUT, then
 * suspends until PortfolioRemoveCallback resumes it. No IO dispatcher is switched to here, so the
 * request is started on the caller's thread.
 */
package app.portfolio3

import app.portfolio2.PortfolioRemoveCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class RenamePortfolio(
    private val portfolioVm: PortfolioSelectionViewModel,
    private val model: PortfolioSelectionModel,
    private val type: PortfolioSelectionType,
) {
    suspend operator fun invoke() {
        suspendCoroutine { continuation: Continuation<Any?> ->
            val repository = portfolioVm.portfolioRepository
            val portfolioId = model.id
            val name = model.name
            val portfolioType = portfolioVm.selectionType
            // Visibility comes from the type argument, while the portfolio type passed to the
            // callback comes from the view model's selectionType.
            val visibility = type.type

            val url = ApiClient.baseUrl + "v5/portfolios"
            val json = JSONObject()

            try {
                json.put("portfolioId", portfolioId)
                json.put("name", name)
                json.put("visibility", visibility)
                json.put("piVersion", "v6")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val callback = PortfolioRemoveCallback(repository, portfolioType, portfolioId, type, continuation)
            val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
            ApiClient.instance.sendSigned(
                url, HttpMethod.PUT, ApiClient.headersWithToken(), body, callback
            )
        }
    }
}
