/*
 * Inflates the insights tab, finds thirty views by id and keeps them with the root. Each of the
 * four insights has a title, a value, a progress bar and a show-chart label. The third and fourth
 * insights each add two text/value pairs, and the second and fourth also have their own layout
 * container.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.simform.refresh.SSPullToRefreshLayout

/** Views of fragment_insights (the coin page's insights tab): the root is also the pull-to-refresh layout. */
class InsightsFragmentBinding(
    private val rootView: SSPullToRefreshLayout,
    val swipeRefreshLayout: SSPullToRefreshLayout,
    val containerInsights: LinearLayout,
    val esCoinInsights: TextView,
    val labelPortfolioCount: TextView,
    val titleFirstInsight: TextView,
    val valueFirstInsight: TextView,
    val progressFirstInsight: ProgressBar,
    val labelShowChartFirstInsight: TextView,
    val layoutSecondInsight: LinearLayout,
    val titleSecondInsight: TextView,
    val valueSecondInsight: TextView,
    val progressSecondInsight: ProgressBar,
    val labelShowChartSecondInsight: TextView,
    val titleThirdInsight: TextView,
    val valueThirdInsightAlt: TextView,
    val progressThirdInsight: ProgressBar,
    val firstPercentTextThirdInsight: TextView,
    val firstPercentValueThirdInsight: TextView,
    val textThirdInsightSecond: TextView,
    val valueThirdInsightSecond: TextView,
    val labelShowChartThirdInsight: TextView,
    val layoutFourthInsight: LinearLayout,
    val titleFourthInsight: TextView,
    val labelFourthInsightValue: TextView,
    val progressFourthInsight: ProgressBar,
    val textFourthInsightFirst: TextView,
    val labelSellInsightValue: TextView,
    val textFourthInsightSecond: TextView,
    val labelBuyInsightValue: TextView,
    val labelShowChartFourthInsight: TextView,
) : ViewBinding {
    /**
     * Returns the pull-to-refresh root typed as such, so callers can make its refresh calls
     * without a cast.
     */
    override fun getRoot(): SSPullToRefreshLayout = rootView

    companion object {
        /**
         * Makes inflate callable from Java as a static method of the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InsightsFragmentBinding {
            // Inflating with a parent but without attaching lets LayoutInflater build layout
            // params from the root's layout_ attributes. The cast throws ClassCastException unless
            // the layout's root is an SSPullToRefreshLayout.
            val view = inflater.inflate(R.layout.fragment_insights, parent, false) as SSPullToRefreshLayout
            // With attachToParent true the parent must be non-null, or !! throws. Adding the view
            // here, after inflating, keeps the inflated root as the binding's root; inflate with
            // attach true would have returned the parent instead.
            if (attachToParent) parent!!.addView(view)
            // The arguments follow the constructor's order exactly. View.findViewById checks the
            // view's own id first, so if the root carries swipe_refresh_layout, the second
            // argument is the root itself.
            return InsightsFragmentBinding(
                view,
                view.findViewById(R.id.swipe_refresh_layout),
                view.findViewById(R.id.container_insights),
                view.findViewById(R.id.es_coin_insights),
                view.findViewById(R.id.label_portfolio_count),
                view.findViewById(R.id.title_first_insight),
                view.findViewById(R.id.value_first_insight),
                view.findViewById(R.id.progress_first_insight),
                view.findViewById(R.id.label_show_chart_first_insight),
                view.findViewById(R.id.layout_second_insight),
                view.findViewById(R.id.title_second_insight),
                view.findViewById(R.id.value_second_insight),
                view.findViewById(R.id.progress_second_insight),
                view.findViewById(R.id.label_show_chart_second_insight),
                view.findViewById(R.id.title_third_insight),
                view.findViewById(R.id.value_third_insight_alt),
                view.findViewById(R.id.progress_third_insight),
                view.findViewById(R.id.first_percent_text_third_insight),
                view.findViewById(R.id.first_percent_value_third_insight),
                view.findViewById(R.id.text_third_insight_second),
                view.findViewById(R.id.value_third_insight_second),
                view.findViewById(R.id.label_show_chart_third_insight),
                view.findViewById(R.id.layout_fourth_insight),
                view.findViewById(R.id.title_fourth_insight),
                view.findViewById(R.id.label_fourth_insight_value),
                view.findViewById(R.id.progress_fourth_insight),
                view.findViewById(R.id.text_fourth_insight_first),
                view.findViewById(R.id.label_sell_insight_value),
                view.findViewById(R.id.text_fourth_insight_second),
                view.findViewById(R.id.label_buy_insight_value),
                view.findViewById(R.id.label_show_chart_fourth_insight),
            )
        }
    }
}
