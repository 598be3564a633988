/*
 * Handles the bar chart card's events, with one branch per kind: opening an info sheet, sharing
 * the card as an image, switching the date range, and rendering a loaded model into the chart. The
 * kind is fixed when the callback is built. The argument is cast to the type that branch expects,
 * so passing any other type throws ClassCastException. The range branch shows the loader and the
 * render branch hides it again.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentThemeColor
import app.analytics.makeViewInvisible
import app.analytics.shareViewImage
import app.analytics.showDialogFragment
import app.analytics.showView
import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.BarChartFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.BarChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * Each instance serves one listener of the fragment, and invoke runs only the branch matching its
 * kind.
 */
class BarChartCallback(val fragment: BarChartFragment, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The click's view is only cast and is never used.
                p1 as View
                val model = fragment.viewModel.portfolioModel
                // Nothing happens, tracking included, unless a model is loaded and it has info to
                // show.
                if (model != null) {
                    val info = model.info
                    if (info != null) {
                        // The source is the selected type's enum constant name in lower case.
                        val source = fragment.viewModel
                            .selectedType.name.lowercase()
                        AnalyticsTracker.trackAnalyticsInfoClicked(source, model.name)
                        InfoBottomSheetFragment().apply {
                            // The sheet gets its model from its arguments under the "info_model"
                            // key, in a fresh Bundle on each click.
                            arguments = Bundle().apply { putParcelable("info_model", info) }
                            this.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
                }
            }
            1 -> {
                p1 as View
                val model = fragment.viewModel.portfolioModel
                // The share is tracked even when no model is loaded, with a null name.
                AnalyticsTracker.trackAnalyticsShareClicked(model?.name)
                val container = fragment.binding.root as ConstraintLayout
                // The background is swapped only while the shared image is taken
                container.setBackgroundResource(R.drawable.analytic_detail_background_share)
                // The image is taken between the two background swaps, so the swap lasts only for
                // the capture.
                container.shareViewImage(R.id.clAnalyticsBarChartDetail)
                container.setBackgroundResource(R.drawable.analytic_detail_background)
            }
            2 -> {
                p1 as ChartRange
                fragment.viewModel.portfolioModel?.let { model ->
                    AnalyticsTracker.trackAnalyticsRangeSelected(model.name, p1.range)
                    // The picked range is marked; the loader becomes visible here and is made
                    // invisible again in the render branch once the data arrives.
                    fragment.binding.dateRangeBarChart.setSelectedDateRange(p1)
                    fragment.binding.loadingBarChart.showView()
                    // The request is keyed by the model's id. When no parent analytics fragment is
                    // attached, no request is sent.
                    fragment.portfolioAnalyticsFragment?.updateChartRange(p1.range, model.id)
                }
            }
            else -> {
                // The cast is unchecked, so a wrong element type only fails later, when an
                // element's profit is read.
                @Suppress("UNCHECKED_CAST")
                p1 as PortfolioAnalyticsModel<BarChartModel>
                with(fragment.binding) {
                    this.loadingBarChart.makeViewInvisible()
                    this.tvBarChartName.text = p1.name
                    // The premium flag drives both the small indicator and the premium overlay.
                    this.ivBarChartPremiumIndicator.isVisible = p1.premium
                    this.ivBarChartInfo.isVisible = p1.showInfo
                    this.ivBarChartShare.isVisible = p1.sharable
                    this.dateRangeBarChart.isVisible = p1.rangeSupported
                    this.chartPremiumView.setTitle(p1.name)
                    this.chartPremiumView.isVisible = p1.premium
                    val data = p1.data
                    fragment.viewModel
                    val positiveColor =
                        fragment.getFragmentThemeColor(R.attr.colorGreen)
                    val negativeColor =
                        fragment.getFragmentThemeColor(R.attr.chartNegativeColor)
                    // Each bar's x is its index and its y is its profit, and the entry carries the
                    // source model as its data. For example, profits [5, -2] give entries (0, 5)
                    // and (1, -2).
                    val bars = data.mapIndexed { index, value ->
                        return@mapIndexed BarEntry(
                            index.toFloat(),
                            value.profit.toFloat(),
                            value
                        )
                    }
                    val chartDataSet = BarDataSet(bars, "")
                    chartDataSet.setDrawValues(false)
                    chartDataSet.isHighlightEnabled = false
                    // The colours line up with the entries by index, and a profit of exactly 0
                    // counts as positive. For example, [5, -2] gives [green, negative].
                    chartDataSet.colors =
                        data.map { if (it.profit >= 0) positiveColor else negativeColor }
                    val barData = BarData(chartDataSet)
                    this.barChart.data = barData
                    // The chart is redrawn here because assigning new data alone does not repaint
                    // it.
                    this.barChart.invalidate()
                    // The last bar starts out selected. With empty data there is no selection or
                    // highlight.
                    val initialData: BarChartModel? = p1.data.lastOrNull()
                    initialData?.let {
                        fragment.updateSelectedBar(it)
                        // The highlight uses the position of the first element equal to the last
                        // one, together with its profit.
                        this.barChart.highlightBar(
                            p1.data.indexOf(initialData)
                                .toFloat(), initialData.profit.toFloat()
                        )
                    }
                }
            }
        }
        // Unit is returned to satisfy the Function1<Any?, Any?> signature.
        return Unit
    }

}
