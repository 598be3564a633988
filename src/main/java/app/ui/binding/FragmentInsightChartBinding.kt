/*
 * Keeps the insight chart page's views as read-only properties, in the order its inflater passes
 * them, and exposes the constraint root only through getRoot. Nothing is looked up here: each
 * property is the very view the caller supplied.
 */
package app.ui.binding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch
import com.fenmetix.crypto.widgets.ChartProView

/**
 * Views of fragment_insight_chart (one insight's chart page), in the order InsightChartInflater
 * passes them; lineChart is the view R.id.viewChart.
 */
class FragmentInsightChartBinding(
    private val rootView: ConstraintLayout,
    val checkShowPrice: CheckBox,
    val chartPro: ChartProView,
    val groupPercentage: Group,
    val groupSelectedPercentage: Group,
    val textDescription: TextView,
    val textAllPercentageTitle: TextView,
    val textAllPercentageValue: TextView,
    val textAverageVolumePercentageTitle: TextView,
    val textAverageVolumePercentageValue: TextView,
    val textHeader: TextView,
    val textPercentage: TextView,
    val lineChart: CoinLineChartDisallowTouch
) : ViewBinding {
    /**
     * rootView is private, so this is the callers' only access to the page's root.
     */
    override fun getRoot(): View = rootView
}
