package app.mapping

import app.taxreport.CydeRixViewModel
import com.google.gson.JsonParser
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import report.tax.model.CheckState
import report.tax.model.CydeRixPortfolioIdsRequestDTO
import report.tax.model.ReportTaxPortfolioModel
import tf.DependencyType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The tax report's repository, under the R8 name [CydeRixViewModel] gives its type: the
 * portfolios a report can cover (`v2/tax_report/portfolios`), whether a report can be made (`v2/tax_report/status`)
 * and the report itself (`v2/tax_report`, answering the link where it can be read).
 */
class CreateOrEditAlertModelMapper {

    /** The account's portfolios, each starting in [state]. */
    suspend fun loadPortfolios(state: CheckState): List<ReportTaxPortfolioModel> {
        val body = call("v2/tax_report/portfolios", "GET", null)
        return JsonParser.parseString(body).asJsonArray.map { e ->
            val o = e.asJsonObject
            fun str(name: String) = o.get(name)?.takeIf { !it.isJsonNull }?.asString
            ReportTaxPortfolioModel(
                str("id") ?: "", str("parentId"), str("name") ?: "", str("icon") ?: "", str("balance"),
                o.get("balanceUSD")?.takeIf { !it.isJsonNull }?.asDouble,
                runCatching { DependencyType.valueOf(str("dependencyType") ?: "") }.getOrDefault(DependencyType.INDEPENDENT),
                state
            )
        }
    }

    /** Whether the account can make a report now. */
    suspend fun isTaxEnabled(): Boolean =
        JsonParser.parseString(call("v2/tax_report/status", "GET", null)).asJsonObject.get("enabled")?.asBoolean == true

    /** Makes the report of the request's portfolios; answers the link of the report. */
    suspend fun submitReport(request: CydeRixPortfolioIdsRequestDTO): String {
        val json = com.google.gson.Gson().toJson(request)
        val body = call("v2/tax_report", "POST", json)
        return JsonParser.parseString(body).asJsonObject.get("url").asString
    }

    private suspend fun call(path: String, method: String, json: String?): String = suspendCoroutine { c ->
        ApiClient.instance.send(ApiClient.baseUrl + path, method, ApiClient.headersWithAuth(),
            json?.toRequestBody("application/json".toMediaType()), object : ResponseCallback() {
                override fun onResponse(response: String) = c.resume(response)
                override fun onError(error: String?) = c.resumeWithException(
                    IllegalStateException(runCatching { JsonParser.parseString(error).asJsonObject.get("message").asString }
                        .getOrNull() ?: error ?: "The report could not be made"))
            })
    }
}
