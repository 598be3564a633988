/*
 * Loads the floor-price history for one NFT collection and exposes it as chart entries together
 * with the latest point. It also tracks which point the user has selected on the chart.
 * getFloorPriceChart publishes the date-range label, then moves to the IO dispatcher, issues a GET
 * through ApiClient and suspends until FloorPriceChartCallback resumes it with the chart.
 * collectionId and dateRange both go into the URL, so they must be set before that call. The chart
 * listener reads the loaded chart data, so clearing a selection falls back to the latest point
 * only after a chart has arrived.
 */
package com.fenmetix.crypto.nft.viewmodel

import com.github.mikephil.charting.data.Entry
import com.walletconnect.ApiClient
import com.walletconnect.BaseViewModel
import com.walletconnect.ChartDateRange
import com.walletconnect.ChartHighlight
import com.walletconnect.ChartMapper
import com.walletconnect.ChartSelectionListener
import com.walletconnect.DateRangeMapper
import com.walletconnect.DispatcherProvider
import com.walletconnect.FloorPriceChart
import com.walletconnect.FloorPriceChartCallback
import com.walletconnect.FloorPricePoint
import com.walletconnect.FloorPriceRepository
import com.walletconnect.FloorPriceRepositoryImpl
import com.walletconnect.LiveValue
import com.walletconnect.ViewModelScopes
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class NFTCollectionFloorPriceChartViewModel(
    val repository: FloorPriceRepository,
    val dispatcher: DispatcherProvider,

    val chartMapper: ChartMapper,
    val dateRangeMapper: DateRangeMapper,
) : BaseViewModel() {

    val chartDataLiveData = LiveValue<Pair<List<Entry>, FloorPricePoint?>>()
    /**
     * Same object as chartDataLiveData, exposed under a second name. The two fields below pair up
     * the same way.
     */
    val chartDataState: LiveValue<Pair<List<Entry>, FloorPricePoint?>> = chartDataLiveData
    val dateRangeResIdLiveData = LiveValue<Int>()
    val dateRangeResId: LiveValue<Int> = dateRangeResIdLiveData
    /**
     * The second value is true when the point is the fallback latest point rather than one the
     * user touched.
     */
    val selectedPointLiveData = LiveValue<Pair<FloorPricePoint, Boolean>>()
    val selectedPoint: LiveValue<Pair<FloorPricePoint, Boolean>> = selectedPointLiveData
    var dateRange: ChartDateRange = ChartDateRange.ONE_DAY
    /**
     * Starts empty. The request URL ends with this value, so it must be set before
     * getFloorPriceChart is called.
     */
    var collectionId: String = ""

    val chartListener = object : ChartSelectionListener {

        override fun onEntrySelected(entry: Entry?, highlight: ChartHighlight?) {
            // Only entries that carry a data payload produce a selection, and the cast assumes
            // that payload is a FloorPricePoint.
            entry?.data?.also { data ->
                selectedPointLiveData.update(Pair(data as FloorPricePoint, false))
            }
        }

        override fun onSelectionCleared() {
            // When the highlight is cleared, the selection goes back to the newest loaded point,
            // flagged true. Nothing is published if no chart has loaded yet.
            chartDataLiveData.current()?.second?.also { lastPoint ->
                selectedPointLiveData.update(Pair(lastPoint, true))
            }
        }
    }

    fun getFloorPriceChart() {
        // The range label is published before loading starts, independent of the request's
        // outcome.
        dateRangeResIdLiveData.update(dateRangeMapper.map(dateRange))
        // The coroutine runs on the main dispatcher, so the LiveValue updates happen there; only
        // the request moves to IO.
        ViewModelScopes.scopeOf(this).launch(context = dispatcher.main().plus(exceptionHandler)) {
            loadingLiveData.update(true)
            val response = withContext(dispatcher.io()) {
                // A null range sends no query parameter; otherwise the URL gets ?range= followed
                // by this value.
                val range: String? = dateRange.value
                // The request callback resumes this continuation with the loaded chart
                suspendCoroutine<FloorPriceChart> { continuation ->
                    val baseUrl = "${ApiClient.baseUrl}v2/nft/stats/chart/floor/$collectionId"
                    // The callback receives the continuation and the repository cast to
                    // FloorPriceRepositoryImpl, so only that repository type works here.
                    ApiClient.instance.request(
                        baseUrl.run { if (range != null) "$this?range=$range" else this },
                        ApiClient.Method.GET,
                        ApiClient.instance.headers(),
                        null,
                        FloorPriceChartCallback(continuation, repository as FloorPriceRepositoryImpl)
                    )
                }
            }
            // The last entry's data, if it is a FloorPricePoint, becomes the latest point used by
            // onSelectionCleared. An empty entry list gives null.
            chartDataLiveData.update(Pair(response.entries, response.entries.lastOrNull()?.data as? FloorPricePoint))
            loadingLiveData.update(false)
        }
    }
}
