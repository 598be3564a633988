package app.analytics2

import analytics.model.PortfolioAnalytics
import app.converter.TypeConverter
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.gson.PortfolioAnalyticsDTODeserializer
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import net.api.ApiClient
import network.adapter.DefiUiMapper
import java.net.URLEncoder
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class AnalyticsRepository(
    gson: Gson,
    val mapper: DefiUiMapper,
    val converter: TypeConverter,
) {

    /** The Gson given, with the components' deserializer (PortfolioAnalyticsDTODeserializer): AnalyticsCallback parses with it. */
    val gson: Gson = gson.newBuilder().registerTypeAdapter(PortfolioAnalytics::class.java, PortfolioAnalyticsDTODeserializer(gson)).create()

    /**
     * Synchronized because callbacks may write from another thread; the linked map keeps entries
     * in insertion order.
     */
    val cache: MutableMap<String, Any> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * A section's components (R8's b06.c) from
     * v2/portfolios/analytics/components, each parsed by its type (PortfolioAnalyticsDTODeserializer) and mapped to the
     * screen's model (AnalyticsCallback); components without a type are left out. The list is cached under the request's key.
     */
    suspend fun fetchAnalytics(
        sectionName: String,
        portfolioId: String?,
        fiatName: String,
        timeFrame: String,
        portfolioSelectionType: PortfolioSelectionType
    ): List<PortfolioAnalyticsModel<IModel>> {
        fun q(s: String?) = URLEncoder.encode(s.orEmpty(), "UTF-8")
        val url = "${ApiClient.baseUrl}v2/portfolios/analytics/components?section=${q(sectionName)}&portfolioId=${q(portfolioId)}" +
            "&currency=${q(fiatName)}&timeFrame=${q(timeFrame)}&selectionType=${q(portfolioSelectionType.name.lowercase())}"
        // AnalyticsCallback (list mode) parses, maps and caches the list under the request's url.
        return suspendCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            ApiClient.getInstance().get(url, AnalyticsCallback(continuation as Continuation<Any?>, this, url))
        }
    }

    /**
     * The component [section] (portfolio.analytics.loadAnalyticsData, the items list's pages)
     * from v2/portfolios/analytics/component with [rowCount] rows from row [displayMode] on, under the [filter] key
     * picked; its data are the page's rows and its total the count of all rows.
     */
    suspend fun fetchPortfolioAnalytics(
        portfolioId: String?,
        currency: String,
        filter: String?,
        section: String,
        portfolioSelectionType: PortfolioSelectionType,
        displayMode: Int,
        rowCount: Int,
        sortType: String?
    ): PortfolioAnalyticsModel<IModel> {
        fun q(s: String?) = URLEncoder.encode(s.orEmpty(), "UTF-8")
        val url = "${ApiClient.baseUrl}v2/portfolios/analytics/component?id=${q(section)}&portfolioId=${q(portfolioId)}" +
            "&currency=${q(currency)}&filter=${q(filter)}&selectionType=${q(portfolioSelectionType.name.lowercase())}" +
            "&skip=$displayMode&limit=$rowCount" + (sortType?.let { "&sort=${q(it)}" } ?: "")
        // AnalyticsCallback's single mode parses and maps one component.
        return suspendCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            ApiClient.getInstance().get(url, AnalyticsCallback(continuation as Continuation<Any?>, section, this))
        }
    }

    /** Drops the cached sections (R8's b06.a, called when the screen's view model is cleared). */
    fun clear() = cache.clear()
}
