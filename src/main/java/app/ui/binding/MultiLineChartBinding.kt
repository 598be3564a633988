/*
 * Wraps the multi-line analytics card. Its private constructor takes the inflated root and finds
 * every child view while the object is being built. inflate is the only way to create one.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartDateRange
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView
import com.github.mikephil.charting.charts.LineChart

/**
 * The multi-line card (fragment_analytics_multi_line_chart, MultiLineChartFragment; MultiLineChartCallback reads it)
 * — its name (action), premium / info / share icons, the
 * range row, the premium cover (chart), the line chart (price), the legend and the loader.
 */
class MultiLineChartBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Property initializers run in declaration order when the object is constructed. Each one
     * assigns a platform-typed findViewById result to a non-null type, so a missing id throws
     * NullPointerException here, not later.
     */
    val action: TextView = rootView.findViewById(R.id.tv_multiline_name)
    val ivMultilinePremiumIndicator: ImageView = rootView.findViewById(R.id.iv_multiline_premium_indicator)
    val ivMultilineInfo: ImageView = rootView.findViewById(R.id.iv_multiline_info)
    val ivMultilineShare: ImageView = rootView.findViewById(R.id.iv_multiline_share)
    val dateRangeMultiline: ChartDateRange = rootView.findViewById(R.id.date_range_multiline)
    val chart: ChartPremiumView = rootView.findViewById(R.id.chart_premium_multiline)
    val price: LineChart = rootView.findViewById(R.id.chart_multiline)
    val legend: RecyclerView = rootView.findViewById(R.id.rv_multiline_legend)
    /**
     * This is the loading overlay, found by its own id like the rest. Callers show or hide it to
     * mark loading.
     */
    val loadingMultiLineChart: View = rootView.findViewById(R.id.loading_multiline)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToRoot is false, so the root comes back detached and parent only shapes its layout
         * params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MultiLineChartBinding =
            MultiLineChartBinding(inflater.inflate(R.layout.fragment_analytics_multi_line_chart, parent, false))
    }
}
