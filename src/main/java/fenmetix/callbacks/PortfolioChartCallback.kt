/*
 * Delivers portfolio chart data to a suspended coroutine, from a cached body when one is given and
 * from the network response. Modes 0 and 1 hand the response to the data source's
 * handleChartResponse and differ only in its final flag. Any other mode parses a line chart here
 * and maps its entries with the currency code and the ChartPeriod held as responseMapper.
 */
package fenmetix.callbacks

import app.tracking.EventTracker as PortfolioDataSource
import chart.model.ChartPeriod
import chart.model.ChartType
import chart.model.CoinLineChartDTO
import common.deserializationResult
import media.decoder.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PortfolioChartCallback(
    private val continuation: Continuation<Any?>,
    private val repository: PortfolioDataSource,
    private val responseMapper: ChartPeriod,
    private val currencyCode: String,
    private val mode: Int
) : ResponseCallback() {

    /**
     * Takes currencyCode before responseMapper and fixes mode to 2, so callers of this form always
     * use the local line-chart path.
     */
    constructor(
        continuation: Continuation<Any?>,
        repository: PortfolioDataSource,
        currencyCode: String,
        responseMapper: ChartPeriod
    ) : this(continuation, repository, responseMapper, currencyCode, 2)

    override fun handleCachedResponse(cachedResponse: String?) {
        // A null cache is skipped, leaving the coroutine to wait for the network response.
        cachedResponse?.let {
            continuation.resumeWith(cachedResponse.deserializationResult())
        }
    }

    override fun handleResponse(response: String) {
        when (mode) {
            0 -> repository.handleChartResponse(continuation, response, responseMapper, currencyCode, false)
            1 -> repository.handleChartResponse(continuation, response, responseMapper, currencyCode, true)
            else -> {
                try {
                    // An empty body makes Gson return null, so reading entries throws and lands in
                    // the catch below.
                    val chartDto = repository.gson.fromJson(response, CoinLineChartDTO::class.java)
                    continuation.resume(
                        repository.mapper.mapLineChart(chartDto.entries, currencyCode, responseMapper, ChartType.LINE, false)
                    )
                } catch (e: Exception) {
                    // The failure is a new IllegalArgumentException carrying the label and the
                    // original localized message, without the original exception as its cause.
                    continuation.resumeWith(
                        Result.failure(IllegalArgumentException("getPortfoliosRemoteChartData ${e.localizedMessage}"))
                    )
                }
            }
        }
    }

}
