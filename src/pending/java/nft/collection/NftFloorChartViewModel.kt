package nft.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import callbacks.ResponseCallback
import com.fenmetix.crypto.R
import com.facebook.login.O_2
import com.github.mikephil.charting.data.Entry
import discover.DiscoverMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.portfolio.mapping.CoinMapper
import net.api.ApiClient
import app.nft.model.ChartDateRange2
import app.nft.model.FloorPriceChartDataModel
import app.nft.model.FloorPriceChartEntryModel
import tasks.CoroutineDispatchers
import kotlin.coroutines.suspendCoroutine

/**
 * Floor price chart state of an NFT collection.
 */
class NftFloorChartViewModel(
    val loginManager: O_2,
    val dispatcher: DispatcherProvider,
    val api: DiscoverMapper,
    val repository: CoinMapper
) : BaseViewModel() {

  val chartDataLiveData = MutableLiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>>()
  val chartData: LiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>> get() = chartDataLiveData

  val chartRangeResIdLiveData = MutableLiveData<Int>()
  val rangeResIdData: LiveData<Int> get() = chartRangeResIdLiveData

  val chartResultDataLiveData = MutableLiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>>()
  val chartResultData: LiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>> get() = chartResultDataLiveData

  var dateRange: ChartDateRange2 = ChartDateRange2.ONE_DAY
  var collectionId: String = ""

  val refreshTask = CoroutineDispatchers(this, 13)

  fun loadChart() {
    // Every range maps to its chip id, so the matching chip is selected before the data arrives.
    val chartRangeResId = when (dateRange) {
      ChartDateRange2.ONE_DAY -> R.id.chip_view_floor_chart1h
      ChartDateRange2.ONE_WEEK -> R.id.chip_view_floor_chart7d
      ChartDateRange2.ONE_MONTH -> R.id.chip_view_floor_chart1m
      ChartDateRange2.THREE_MONTHS -> R.id.chip_view_floor_chart3m
      ChartDateRange2.SIX_MONTHS -> R.id.chip_view_floor_chart6m
      ChartDateRange2.ONE_YEAR -> R.id.chip_view_floor_chart1y
      ChartDateRange2.ALL -> R.id.chip_view_floor_chart1all
    }
    chartRangeResIdLiveData.value = chartRangeResId

    // Failures go to exceptionHandler. In that case loading is not cleared here.
    viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
      loading.value = true
      val response = withContext(Dispatchers.IO) {
        // A null range value means the request is sent without a range parameter.
        val range = dateRange.value
        // An empty collectionId yields a URL that ends at the floor path.
        val url = ApiClient.baseUrl + "v2/nft/stats/chart/floor/" + collectionId
        // Bridges the callback-based fetch into this coroutine; the callback must resume exactly
        // once.
        suspendCoroutine<FloorPriceChartDataModel> { cont ->
          ApiClient.instance.fetch(
            if (range != null) url + "?range=" + range else url,
            ResponseCallback(11, cont, loginManager)
          )
        }
      }
      val entries = response.data
      // The first entry is treated as the oldest point; an empty list or a different data type
      // gives null.
      val oldest = entries.firstOrNull()?.data as? FloorPriceChartEntryModel

      // Only chartDataLiveData is set here. The range id was posted before the request started.
      chartDataLiveData.value = Pair(entries, oldest)
      loading.value = false
    }
  }

}
