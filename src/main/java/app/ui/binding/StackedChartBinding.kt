/*
 * Inflates the stacked chart card and passes the root plus nine looked-up views to the
 * constructor, which stays public for callers that already hold the views. The constructor only
 * stores what it gets; inflate is the one place where ids are matched to fields.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.StackedChart

/**
 * The stacked-chart card (fragment_analytics_stacked_chart; StackedChartFragment / StackedChartHandler) — its name
 * (action), the bar (amount), the premium cover (change), the guideline under the header (firstView) and the legend
 * list.
 */
class StackedChartBinding(
    private val rootView: View,
    val loadingStackedChart: View,
    val action: TextView,
    val ivStackedChartInfo: ImageView,
    val ivStackedChartShare: ImageView,
    val dateRangeStackedChart: View,
    val amount: StackedChart,
    val change: ChartPremiumView,
    val firstView: Guideline,
    val legendList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * parent supplies layout params only; the card is not attached, so the caller adds
         * getRoot.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): StackedChartBinding {
            val v = inflater.inflate(R.layout.fragment_analytics_stacked_chart, parent, false)
            // Each findViewById takes its type from the parameter at that position, so the
            // arguments must follow the constructor's order. The info and share icons are both
            // ImageView, and the loading and date range slots are both View, so swapping either
            // pair compiles silently.
            return StackedChartBinding(
                v, v.findViewById(R.id.loading_stacked_chart), v.findViewById(R.id.tv_stacked_chart_name),
                v.findViewById(R.id.iv_stacked_chart_info), v.findViewById(R.id.iv_stacked_chart_share),
                v.findViewById(R.id.date_range_stacked_chart), v.findViewById(R.id.stacked_chart_analytics),
                v.findViewById(R.id.premium_stacked_chart), v.findViewById(R.id.guideline_stacked_chart),
                v.findViewById(R.id.rv_stacked_chart_legend)
            )
        }
    }
}
