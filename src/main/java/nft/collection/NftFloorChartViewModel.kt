package nft.collection

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.ResponseCallback
import app.nft.model.ChartDateRange2
import app.nft.model.FloorPriceChartDataModel
import app.nft.model.FloorPriceChartEntryModel
import app.delegate3.CoroutineDispatchers
import app.nft.model2.NftCollectionFloorPriceChartDto
import app.chart2.StackedChartMapper
import com.fenmetix.crypto.models.UserSettings
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Floor price chart state of an NFT collection.
 */
class NftFloorChartViewModel(
    val dispatcher: DispatcherProvider,
) : BaseViewModel() {

  /** What the view-model factory (app.push.FragmentViewModelFactories) calls. */
  constructor(application: Application) : this(DispatcherProvider())

  val chartDataLiveData = MutableLiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>>()
  val chartData: LiveData<Pair<List<Entry>, FloorPriceChartEntryModel?>> get() = chartDataLiveData

  val chartRangeResIdLiveData = MutableLiveData<Int>()
  val rangeResIdData: LiveData<Int> get() = chartRangeResIdLiveData

  /** The point the user picked (false) or, once the pick is cleared, the latest point (true). */
  val chartResultDataLiveData = MutableLiveData<Pair<FloorPriceChartEntryModel, Boolean>>()
  val chartResultData: LiveData<Pair<FloorPriceChartEntryModel, Boolean>> get() = chartResultDataLiveData

  var dateRange: ChartDateRange2 = ChartDateRange2.ONE_DAY
  var collectionId: String = ""

  /**
   * The chart's selection listener (CoroutineDispatchers kind 13): a picked point shows its price and time, a
   * cleared pick the latest.
   */
  val refreshTask = CoroutineDispatchers(this, 13)

  fun loadChart() {
    // Every range maps to its label's id, so the matching label is selected before the data arrives.
    val chartRangeResId = when (dateRange) {
      ChartDateRange2.ONE_DAY -> R.id.tvRangeOneDayFloorPriceChart
      ChartDateRange2.ONE_WEEK -> R.id.tvRangeOneWeekFloorPriceChart
      ChartDateRange2.ONE_MONTH -> R.id.tvRangeOneMonthFloorPriceChart
      ChartDateRange2.THREE_MONTHS -> R.id.tvRangeThreeMonthsFloorPriceChart
      ChartDateRange2.SIX_MONTHS -> R.id.tvRangeSixMonthsFloorPriceChart
      ChartDateRange2.ONE_YEAR -> R.id.tvRangeOneYearFloorPriceChart
      ChartDateRange2.ALL -> R.id.tvRangeAllFloorPriceChart
    }
    chartRangeResIdLiveData.value = chartRangeResId

    // Failures go to exceptionHandler. In that case loading is not cleared here.
    viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
      loading.value = true
      val response = withContext(dispatcher.IO) {
        // A null range value means the request is sent without a range parameter.
        val range = dateRange.value
        // An empty collectionId yields a URL that ends at the floor path.
        val url = ApiClient.baseUrl + "v2/nft/stats/chart/floor/" + collectionId
        // Bridges the callback-based fetch into this coroutine; the callback must resume exactly
        // once.
        suspendCoroutine<FloorPriceChartDataModel> { cont ->
          ApiClient.instance.getWithAuthHeaders(
            if (range != null) url + "?range=" + range else url,
            object : ResponseCallback() {
              override fun onResponse(response: String) {
                val answer = try {
                  StackedChartMapper(UserSettings.get()).toChartData(Gson().fromJson(response, NftCollectionFloorPriceChartDto::class.java))
                } catch (e: Exception) {
                  cont.resumeWithException(e); return
                }
                cont.resume(answer)
              }

              override fun onError(error: String?) = cont.resumeWithException(IllegalStateException(error))
            }
          )
        }
      }
      // One chart point per answered entry (StackedChartMapper.toChartData), each carrying its model for the selection.
      val entries = response.data
      // The latest entry is shown until the user picks another; an empty list gives null.
      val latest = entries.lastOrNull()?.data as? FloorPriceChartEntryModel

      chartDataLiveData.value = Pair(entries, latest)
      loading.value = false
    }
  }

}
