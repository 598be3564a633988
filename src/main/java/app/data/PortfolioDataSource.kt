package app.data

import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The portfolio search's source (PortfolioSearchViewModel
 * holds it, SearchPortfoliosTask asks it for [search] off the main thread). It looks in the portfolios the
 * app's cache holds: both lists, or only the one named by [searchIn].
 */
class PortfolioDataSource(private val cache: PortfolioCache, private val mapper: PortfolioMapper = PortfolioMapper()) {

    /**
     * The cached portfolios whose name holds [query] (case ignored), in the cache's order; [searchIn] is a
     * selection type's name ("my_portfolios", "watchlist"), none for both lists.
     */
    fun search(searchIn: String?, query: String): List<PortfolioModel?> {
        val type = PortfolioSelectionType.entries.firstOrNull { it.type == searchIn }
        val needle = query.trim()
        return cache.filterPortfolios(type)
            .filter { it.name?.contains(needle, ignoreCase = true) == true }
            .map { mapper.toModel(it) }
    }

    /**
     * The coins [portfolioId] takes deposits of (v2/portfolios/{id}/deposit/currencies, [searchText] filtering them),
     * for the receive screen's coin choice (ReceiveViewModel.loadCoins); a failed request throws its message.
     */
    suspend fun fetchRawData(portfolioId: String, searchText: String?): List<ReceiveCoinModel> = suspendCoroutine { c ->
        var url = ApiClient.BASE_URL + "v2/portfolios/" + portfolioId + "/deposit/currencies"
        if (!searchText.isNullOrEmpty()) url += "?searchText=" + URLEncoder.encode(searchText, "UTF-8")
        ApiClient.instance.getWithAuthHeaders(url, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val coins = JSONObject(response).optJSONArray("coins")
                c.resume((0 until (coins?.length() ?: 0)).map { coins!!.getJSONObject(it) }.map {
                    val coin = CoinModel(it.getString("i"), it.optString("n"), it.optString("s"), it.optString("ic").ifEmpty { null },
                        it.optInt("r"), it.optDouble("p24", 0.0), fakeCoin = false, icoCoin = false)
                    ReceiveCoinModel(coin, null, null, false)
                })
            }

            override fun onError(error: String?) {
                c.resumeWithException(Exception(error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() ?: it }))
            }
        })
    }
}
