/*
 * Handles events for the NFT floor price chart fragment. The constructor's mode picks which branch
 * invoke runs, and value must have the type that branch casts it to, or a ClassCastException
 * follows. Mode 0 builds and animates the line chart, 1 switches between the loading and loaded
 * views, 2 and 3 update the range selection and the highlighted entry. Any other mode treats value
 * as a clicked range label: it selects a new date range and reloads the chart. Modes 0, 1 and 3
 * read fragment.binding with !!, so they throw if the binding is null when called.
 */
package app.chart3

import chart.ui.CallbackAdapter
import app.analytics.showView
import utils.vibrateFromFragment
import util.Utils.getFragmentDrawable
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import app.nft.model.FloorPriceChartEntryModel
import app.nft.model.ChartDateRange2 as FloorPriceDateRange

class FloorPriceChartCallback(
    private val fragment: NFTFloorPriceChartFragment,
    private val mode: Int
): (Any?) -> Any? {
    /**
     * invoke always returns Unit; the Any? return type only satisfies the function type.
     */
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                // Draws the chart from the entries and shows the current price
                @Suppress("UNCHECKED_CAST")
                val (entries, highlightedEntry) = value as Pair<List<Entry>, FloorPriceChartEntryModel?>
                val binding = fragment.binding!!
                binding.layoutChartViewDateRange.showView()
                // A null highlighted entry sets the price text to null and so clears it.
                binding.tvFloorPriceValue.text = highlightedEntry?.formattedPrice
                val chartDataSet = LineDataSet(entries, "").apply {
                    setDrawCircles(false)
                    setDrawValues(false)
                    setDrawFilled(true)
                    setLineWidth(2f)
                    setCubicIntensity(0.05f)
                    // Inside apply this assigns the data set's mode, not this callback's mode,
                    // which is a read-only val.
                    mode = LineDataSet.Mode.CUBIC_BEZIER
                    fillDrawable = getFragmentDrawable(fragment, R.drawable.bg_gradient_chart_highlight)
                    // The fill reaches down to the left axis's minimum.
                    fillFormatter = CallbackAdapter(fragment, 5)
                    // With both indicators off, the data set draws no highlight lines at the
                    // touched point.
                    setDrawVerticalHighlightIndicator(false)
                    setDrawHorizontalHighlightIndicator(false)
                }

                val chartData = LineData(chartDataSet)
                binding.lineChartFloorPrice.apply {
                    setData(chartData)
                    // Reveals the chart along the x axis over 500 milliseconds each time new data
                    // is set.
                    animateX(500)
                }
            }
            1 -> { // Toggles the loading state
                val isLoading = value as Boolean
                val binding = fragment.binding!!
                // isInvisible keeps these views' space in the layout, so the header and price do
                // not shift when loading ends. The shimmer and animation below use isGone and take
                // no space while hidden.
                binding.layoutChartViewDateRange.isInvisible = isLoading
                binding.tvFloorPriceValue.isInvisible = isLoading
                // !isLoading.not() is the same as isLoading, so the chart is hidden while loading,
                // like the two views above.
                binding.lineChartFloorPrice.isInvisible = !isLoading.not()
                binding.shimmerFloorPriceValue.isGone = !isLoading
                binding.lottieFloorPriceChartViewLoading.isGone = !isLoading
            }
            2 -> { // Marks the selected range view
                val dateRange = value as Int
                // The Int is passed straight to updateRangeSelection, the same call the click
                // branch makes with a view ID.
                fragment.updateRangeSelection(dateRange)
            }
            3 -> {
                // Shows the highlighted entry
                @Suppress("UNCHECKED_CAST")
                val (highlightedEntry, highlighted) = value as Pair<FloorPriceChartEntryModel, Boolean>
                val binding = fragment.binding!!
                // The vibration and the new date text happen only when highlighted is false. When
                // it is true, the date text is hidden and keeps its last value.
                if (!highlighted) {
                    fragment.vibrateFromFragment(20)
                    binding.tvFloorPriceDate.text = highlightedEntry.formattedTime
                }
                binding.tvFloorPriceDate.isInvisible = highlighted
                // The price is updated in both cases.
                binding.tvFloorPriceValue.text = highlightedEntry.formattedPrice
            }
            else -> {
                val view = value as View
                // updateRangeSelection runs before the ID is checked, so it is called even for an
                // ID that the when below rejects with an exception.
                fragment.updateRangeSelection(view.id)
                val viewModel = fragment.viewModel.value
                val chartDateRangeEnum = when(view.id) {
                    R.id.tvRangeOneDayFloorPriceChart -> FloorPriceDateRange.ONE_DAY
                    R.id.tvRangeOneWeekFloorPriceChart -> FloorPriceDateRange.ONE_WEEK
                    R.id.tvRangeOneMonthFloorPriceChart -> FloorPriceDateRange.ONE_MONTH
                    R.id.tvRangeOneYearFloorPriceChart -> FloorPriceDateRange.ONE_YEAR
                    R.id.tvRangeThreeMonthsFloorPriceChart -> FloorPriceDateRange.THREE_MONTHS
                    R.id.tvRangeSixMonthsFloorPriceChart -> FloorPriceDateRange.SIX_MONTHS
                    R.id.tvRangeAllFloorPriceChart -> FloorPriceDateRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right ${FloorPriceDateRange::class.java.canonicalName} not passed"
                    )
                }
                // dateRange is assigned before loadChart is called, so a load that reads it sees
                // the new range.
                viewModel.run { 
                    this.dateRange = chartDateRangeEnum 
                    loadChart()
                }
            }
        }
        return Unit
    }
}
