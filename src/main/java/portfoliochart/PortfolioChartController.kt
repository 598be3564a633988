package portfoliochart

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.portfolio.chart.ChartState
import app.portfolio.chart.PortfolioChartEntryPoint
import app.portfolio.chart.PortfolioChartRange
import com.fenmetix.crypto.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import extensions.resolveThemeColor

/**
 * The portfolio chart's view model, one per owner of com.fenmetix.crypto.chart.view.PortfolioChartView: what the
 * chart shows (points, subtitle colour, the range whose label is selected, whether to replay the animation) and
 * where its taps go (a range label's view id to [onChartDateRangeClickListener], a picked point to
 * [onChartEntrySelectedListener]).
 */
class PortfolioChartController : ViewModel() {
    val chartState = MutableLiveData<Int>()
    val entryPoints = MutableLiveData<List<PortfolioChartEntryPoint>>()
    val animateChart = MutableLiveData<Boolean>()
    val selectedRange = MutableLiveData<Int>()
    var onChartEntrySelectedListener: ChartEntrySelectedListener? = null
    var onChartDateRangeClickListener: ((Int) -> Unit)? = null

    val chartValueSelectedListener = object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry, h: Highlight) {
            onChartEntrySelectedListener?.onChartEntrySelected(e)
        }

        override fun onNothingSelected() {
            onChartEntrySelectedListener?.onChartEntrySelected(null)
        }
    }

    /** A range label tapped: it becomes the selected one and the listener gets its view id. */
    fun setDateRange(id: Int) {
        selectedRange.value = id
        onChartDateRangeClickListener?.invoke(id)
    }

    companion object {
        /** The points as one line (x: their order, y: worth; each entry carries its point), without a label or dot per point. */
        @JvmStatic
        fun lineDataOf(points: List<PortfolioChartEntryPoint>): LineData =
            LineData(LineDataSet(points.mapIndexed { index, point -> Entry(index.toFloat(), point.value.toFloat(), point) }, "")
                .apply { setDrawValues(false); setDrawCircles(false) })

        /** The range of a range label's view id (PortfolioChartView.bindPortfolioChartModel's ids, the other way). */
        @JvmStatic
        fun rangeOf(id: Int): PortfolioChartRange = when (id) {
            R.id.one_day_tv -> PortfolioChartRange.ONE_DAY
            R.id.one_week_tv -> PortfolioChartRange.ONE_WEEK
            R.id.one_month_tv -> PortfolioChartRange.ONE_MONTH
            R.id.three_month_tv -> PortfolioChartRange.THREE_MONTHS
            R.id.six_months_tv -> PortfolioChartRange.SIX_MONTHS
            R.id.one_year_tv -> PortfolioChartRange.ONE_YEAR
            else -> PortfolioChartRange.ALL
        }

        /** The subtitle's colour for [state]: secondary text while the chart loads or is generated. */
        @JvmStatic
        fun colorOf(context: Context, state: ChartState): Int = resolveThemeColor(
            if (state == ChartState.NORMAL) android.R.attr.textColorPrimary else android.R.attr.textColorSecondary, context, true
        )
    }
}
