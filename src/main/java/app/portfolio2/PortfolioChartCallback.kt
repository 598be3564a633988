package app.portfolio2

import app.chart.ChartRepository
import app.portfolio.chart.PortfolioChartRange
import app.portfolio.model.ChartDataModel
import app.portfolio.model.ChartPoint
import org.json.JSONObject
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The answer of v2/portfolios/{id}/value (app.portfolio3.PortfolioChartLoader;
 * `{"data":[[time s, USD, BTC, ETH], ...], "beReadyAt": ms or null, "generating": bool}`)
 * as a [ChartDataModel] (one [ChartPoint] a row, its prices by currency), kept in the [ChartRepository] under
 * the portfolio and range so the range is drawn at once next time. A chart asked for only once ready ([beReady])
 * that the backend is still building comes back without points.
 */
class PortfolioChartCallback(
    private val continuation: Continuation<ChartDataModel>,
    private val chartRepository: ChartRepository,
    private val portfolioId: String?,
    private val dateRange: PortfolioChartRange,
    private val beReady: Boolean,
) : net.api.ResponseCallback() {

    override fun onResponse(response: String) {
        val json = JSONObject(response)
        val rows = json.optJSONArray("data")
        val points = ArrayList<Any>()
        val generating = json.optBoolean("generating", false)
        if (rows != null && !(beReady && generating)) {
            for (i in 0 until rows.length()) {
                val row = rows.getJSONArray(i)
                val prices = LinkedHashMap<String, Double>()
                CURRENCIES.forEachIndexed { k, currency -> if (row.length() > k + 1) prices[currency] = row.getDouble(k + 1) }
                points.add(ChartPoint(row.getDouble(0).toFloat(), prices))
            }
        }
        val readyAt = if (json.isNull("beReadyAt")) null else Date(json.optLong("beReadyAt"))
        val model = ChartDataModel(portfolioId, generating, dateRange.value, points, readyAt)
        if (!generating) chartRepository.put(portfolioId?.takeIf { it.isNotEmpty() }, dateRange, model)
        continuation.resume(model)
    }

    override fun onError(error: String?) {
        continuation.resumeWithException(Exception(error ?: "chart failed"))
    }

    private companion object {
        val CURRENCIES = listOf("USD", "BTC", "ETH")
    }
}
