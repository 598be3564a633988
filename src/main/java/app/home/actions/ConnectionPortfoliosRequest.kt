package app.home.actions

import app.coins.dto.ConnectionPortfolioDto
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * The connections offered (v7/portfolios/support; ConnectionPortfoliosViewModel):
 * [type] narrows them to a kind (exchange, wallet), [coinSimpleName] to one coin's chain, [searchTerm] to names
 * holding it; [showAll] asks for every match in one page. A failed request throws its error text.
 */
suspend fun PortfolioApi.getConnectionPortfolios(
    type: String?,
    coinSimpleName: String?,
    searchTerm: String? = null,
    showAll: Boolean = false,
): List<ConnectionPortfolioDto> = suspendCoroutine { continuation ->
    fun param(name: String, value: String?) = if (value == null) "" else "&$name=" + URLEncoder.encode(value, "UTF-8")
    val url = ApiClient.baseUrl + "v7/portfolios/support?showAll=" + showAll + (if (showAll) "&limit=1000" else "") +
        param("type", type) + param("coinSimpleName", coinSimpleName) + param("searchText", searchTerm)
    ApiClient.instance.get(url, object : ResponseCallback() {
        override fun onResponse(response: String) {
            val list: List<ConnectionPortfolioDto> =
                gson.fromJson(response, object : TypeToken<List<ConnectionPortfolioDto>>() {}.type)
            continuation.resume(list)
        }

        override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
    })
}
