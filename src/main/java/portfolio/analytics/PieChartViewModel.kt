/*
 * Keeps the analytics model for a pie chart and the slice the user picked, and turns slices into
 * chart data. selectPieChart moves the selected flag from one slice to another. publishSelection
 * then pushes the model and the selected slice's index and model to the two LiveData fields. Both
 * writes use value, so these calls must run on the main thread. toChartData is separate from that
 * state: it builds chart data from whatever slice list it is given.
 */
package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PieChartViewModel : BaseViewModel() {
    val analyticsLive = MutableLiveData<PortfolioAnalyticsModel<PieChartModel>?>()
    val selectionLive = MutableLiveData<Pair<Int, PieChartModel?>?>()
    var selectionHolder: Highlight? = null
    var analytics: PortfolioAnalyticsModel<PieChartModel>? = null
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    private fun publishSelection() {
        // Nothing is published until analytics is set.
        val model = analytics ?: return
        analyticsLive.value = model
        // With no selected slice, the index is -1 and the paired model is null.
        val index =
            model.data.indexOfFirst { item: PieChartModel -> item.selected }
        selectionLive.value =
            Pair(
                Integer.valueOf(index),
                model.data.find { item: PieChartModel -> item.selected })
    }

    fun selectPieChart(chartModel: PieChartModel?) {
        val model = analytics ?: return
        // Only the first selected slice is cleared, so any other slice already flagged stays
        // selected.
        val previous = model.data.find { it.selected }
        if (previous != null) previous.selected = false
        // Matching is by symbol. For example, with BTC selected and ETH second, choosing ETH
        // clears BTC, flags ETH and publishes Pair(1, ETH). A null chartModel compares against a
        // null symbol.
        val entry =
            model.data.find { it.symbol == chartModel?.symbol }
        if (entry != null) entry.selected = true
        publishSelection()
    }

    /**
     * The chart's data for the slices (PieChartCallback): one entry per slice sized by its percent, in the slice's
     * colour; the slices carry no drawn labels or values (the legend and centre show them).
     */
    fun toChartData(slices: List<PieChartModel>): PieData {
        // Each slice's percent becomes the entry's float value, so 40.5 gives PieEntry(40.5f,
        // symbol). Entry order follows the slice list.
        val set = PieDataSet(slices.map { PieEntry(it.percent.toFloat(), it.symbol) }, "")
        // Colours are mapped in the same order as the entries, so each colour lines up with its
        // slice.
        set.setColors(slices.map { it.color })
        set.setDrawValues(false)
        return PieData(set)
    }
}
