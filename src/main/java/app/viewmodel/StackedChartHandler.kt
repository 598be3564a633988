/*
 * Handles the events of a stacked-chart fragment, and the constructor's kind chooses the branch.
 * Kind 0 opens the info sheet, 1 shares an image of the view, 2 requests a new chart range, and
 * any other value renders a loaded model. Every branch reads and writes the fragment's view model,
 * binding and adapter directly. The handler always returns Unit, and it returns early when no
 * analytics model is loaded.
 */
package app.viewmodel

import android.os.Bundle
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentDpToPixels
import app.analytics.makeViewInvisible
import app.analytics.shareViewImage
import app.analytics.showDialogFragment
import app.analytics.showView
import app.portfolio.analytics.ChartRange
import app.portfolio.analytics.ChartSegment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.StackedChartFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel

class StackedChartHandler(
    private val fragment: StackedChartFragment,
    private val kind: Int
) : (Any?) -> Any {
    /**
     * p1 is the event payload. Branches 0 and 1 ignore it, branch 2 expects a ChartRange, and any
     * other kind expects a PortfolioAnalyticsModel of StackedChartModel; a payload of another type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val analytic = fragment.viewModel.analytics ?: return Unit
                // Nothing is tracked or shown when the analytics model has no info.
                analytic.info?.let {
                    val type = fragment.viewModel.selectionType.name.lowercase()
                    AnalyticsTracker.trackAnalyticsInfoClicked(type, analytic.name)
                    InfoBottomSheetFragment().apply {
                        arguments = Bundle().apply { putParcelable("info_model", it) }
                    }.showDialogFragment(fragment.childFragmentManager)
                }
            }
            1 -> {
                AnalyticsTracker.trackAnalyticsShareClicked(fragment.viewModel.analytics?.name)
                // The share background is swapped in just before the image is taken and restored
                // right after, so the on-screen view keeps its normal background.
                fragment.binding.root.setBackgroundResource(R.drawable.analytic_detail_background_share)
                fragment.binding.root.shareViewImage(arrayOf(R.id.root))
                fragment.binding.root.setBackgroundResource(R.drawable.analytic_detail_background)
            }
            2 -> {
                val timeInterval = p1 as ChartRange
                val analytics = fragment.viewModel.analytics ?: return Unit
                AnalyticsTracker.trackAnalyticsRangeSelected(analytics.name, timeInterval.range)
                // The loading indicator stays visible until the render branch hides it.
                fragment.binding.loadingStackedChart.showView()
                fragment.portfolioAnalyticsFragment?.updateChartRange(
                    timeInterval.range,
                    analytics.id
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val model = p1 as PortfolioAnalyticsModel<StackedChartModel>
                fragment.binding.loadingStackedChart.makeViewInvisible()
                fragment.adapter.items.run {
                    clear()
                    addAll(model.data)
                    fragment.adapter.notifyDataSetChanged()
                }
                fragment.binding.action.text = model.name
                fragment.binding.ivStackedChartInfo.isVisible = model.showInfo
                fragment.binding.ivStackedChartShare.isVisible = model.sharable
                fragment.binding.dateRangeStackedChart.isVisible = model.rangeSupported

                fragment.viewModel.run {
                    // Zero-price segments are dropped, and each remaining price becomes its
                    // fraction of the total; for example, prices 30 and 10 give fractions 0.75 and
                    // 0.25.
                    val sum = model.data
                        .filter { it.price != .0 }
                        .sumOf { it.price }
                    val list = model.data
                        .filter { it.price != .0 }
                        .map { segment ->
                            ChartSegment(segment.color, segment.price.div(sum))
                        }
                    fragment.binding.amount.setData(list)
                }

                fragment.binding.change.run {
                    setTitle(model.name)
                    isVisible = model.premium
                }
                fragment.binding.firstView.run {
                    // The guideline starts at 30 dp when the range selector is supported and at 24
                    // dp otherwise, converted to pixels.
                    val newMargin = fragment.getFragmentDpToPixels(if (model.rangeSupported) 30 else 24)
                    setGuidelineBegin(newMargin)
                }
            }
        }
        return Unit
    }
}
