/*
 * Binds the analytics pie card from fragment_analytics_pie_chart. It holds the pie chart, its
 * centre percent and symbol texts, an icons row, a legend list, the name, share and info controls,
 * a premium view and a loader. inflate expands the layout, finds each child by id and passes them
 * to the constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView
import com.github.mikephil.charting.charts.PieChart

/**
 * The pie card (fragment_analytics_pie_chart; PieChartFragment / PieChartCallback).
 */
class PieChartBinding(
    private val rootView: View,
    val loadingPieChart: View,
    val ivPieChartShare: ImageView,
    val ivPieChartInfo: ImageView,
    val nameText: TextView,
    val premiumView: ChartPremiumView,
    val pieChart: PieChart,
    val percentText: TextView,
    val symbolText: TextView,
    val iconsContainer: LinearLayout,
    val legendList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToRoot is false, so parent only supplies layout params and the caller adds the
         * root itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PieChartBinding {
            val v = inflater.inflate(R.layout.fragment_analytics_pie_chart, parent, false)
            // The arguments are positional. Each id must line up with the matching parameter, for
            // example tv_pie_chart_name becoming nameText and pie_chart_icons becoming
            // iconsContainer. A missing id passes null into a non-null parameter and throws
            // NullPointerException.
            return PieChartBinding(
                v, v.findViewById(R.id.loading_pie_chart), v.findViewById(R.id.iv_pie_chart_share),
                v.findViewById(R.id.iv_pie_chart_info), v.findViewById(R.id.tv_pie_chart_name),
                v.findViewById(R.id.premium_pie_chart), v.findViewById(R.id.pie_chart_analytics),
                v.findViewById(R.id.tv_pie_chart_percent), v.findViewById(R.id.tv_pie_chart_symbol),
                v.findViewById(R.id.pie_chart_icons), v.findViewById(R.id.rv_pie_chart_legend)
            )
        }
    }
}
