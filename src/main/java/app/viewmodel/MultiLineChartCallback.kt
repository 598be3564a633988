/*
 * Carries out the actions of the multi-line chart card by type. Type 0 opens the info sheet, type
 * 1 shares the card as an image, type 2 reloads over a picked range, and any other type binds a
 * loaded model and draws its series. Info, share and range read the model held by the fragment's
 * view model, while binding uses the model passed in. Drawing scales each series to its own
 * maximum, so series of different size fit a common 0 to 1 scale when prices are positive.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.makeViewInvisible
import app.analytics.showDialogFragment
import app.analytics.showView
import app.analytics.shareViewImage
import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.MultiLineChartFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.MultiLineChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Collections

class MultiLineChartCallback(
    private val fragment: MultiLineChartFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val infoView = value as View
                // The sheet opens only when a model is loaded and it has info; otherwise nothing
                // is tracked or shown.
                fragment.viewModel.analytics?.let { analytics ->
                    analytics.info?.let { info ->
                        AnalyticsTracker.trackAnalyticsInfoClicked(
                            fragment.viewModel.selectionType.name.lowercase(),
                            analytics.name
                        )
                        InfoBottomSheetFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("info_model", info)
                            }
                        }.showDialogFragment(fragment.childFragmentManager)
                    }
                }
            }
            1 -> {
                val shareView = value as View
                val analytics = fragment.viewModel.analytics
                // The share is tracked with a null name when no model is loaded, and the capture
                // still happens.
                AnalyticsTracker.trackAnalyticsShareClicked(analytics?.name)
                with(fragment.binding) {
                    // The share drawable is set only around the capture, then the normal
                    // background is restored. The array holds the share icon's id.
                    root.setBackgroundResource(R.drawable.analytic_detail_background_share)
                    root.shareViewImage(arrayOf(R.id.iv_multiline_share))
                    root.setBackgroundResource(R.drawable.analytic_detail_background)
                }
            }
            2 -> {
                val rangeModel = value as ChartRange
                // Without a loaded model the pick is ignored entirely, with no tracking, marking
                // or loader.
                fragment.viewModel.analytics?.let { analytics ->
                    AnalyticsTracker.trackAnalyticsRangeSelected(analytics.name, rangeModel.range)
                    // The picked range is marked while its data loads.
                    fragment.binding.dateRangeMultiline.setSelectedDateRange(rangeModel)
                    fragment.binding.loadingMultiLineChart.showView()
                    // If portfolioAnalyticsFragment is null, the loader stays visible and no
                    // reload starts.
                    fragment.portfolioAnalyticsFragment?.updateChartRange(rangeModel.range, analytics.id)
                }
            }
            else -> {
                // The generic type is erased at runtime, so a model of another data type passes
                // this cast and fails only when its series are read.
                @Suppress("UNCHECKED_CAST")
                val analytics = value as PortfolioAnalyticsModel<MultiLineChartModel>?
                fragment.binding.loadingMultiLineChart.makeViewInvisible()
                // The loader is already hidden when this !! throws on a null model.
                analytics!!
                fragment.binding.run {
                    action.text = analytics.name
                    ivMultilinePremiumIndicator.isVisible = analytics.premium
                    ivMultilineInfo.isVisible = analytics.showInfo
                    ivMultilineShare.isVisible = analytics.sharable
                    dateRangeMultiline.isVisible = analytics.rangeSupported
                    chart.run {
                        setTitle(analytics.name)
                        isVisible = analytics.premium
                    }
                }
                // The selection is reset to -1 before the chart data is replaced.
                fragment.setSelectedIndex(-1)
                val data = analytics.data
                val binding = fragment.binding
                fragment.viewModel
                // Builds one data set per series, in series order, so index 0 is the first series.
                val dataSets = data.mapIndexed { index, series ->
                    val prices = series.data.map { it.price }
                    // Scale each price to the series maximum
                    val list = if (prices.isEmpty()) {
                        emptyList()
                    } else {
                        // Example: prices 50, 100, 200 give max 200 and scaled values 0.25, 0.5,
                        // 1.0. A zero maximum leaves the prices unscaled.
                        val max = Collections.max(prices)
                        // The comparison converts max to Double, so a zero maximum of any numeric
                        // type leaves that series unscaled.
                        prices.map { if (max.toDouble() == 0.0) it else it / max }
                    }
                    // Each entry's x is the point's date.time as a Float, its y is the scaled
                    // price, and its data is the point's position in the series.
                    val entries = list.mapIndexed { position, scaled ->
                        Entry(series.data[position].date.time.toFloat(), scaled.toFloat(), position)
                    }
                    // Each line is unlabelled, 2 wide, in the series color, and drawn with no
                    // circles or value labels.
                    LineDataSet(entries, "").apply {
                        color = series.color
                        setDrawCircles(false)
                        setDrawValues(false)
                        setLineWidth(2.0f)
                        setCubicIntensity(0.05f)
                        mode = LineDataSet.Mode.LINEAR
                        // Only the first data set is highlighted (a tap picks a position of it).
                        isHighlightEnabled = index == 0
                        // With both indicators off, a highlight on the first set draws no
                        // crosshair lines.
                        setDrawHorizontalHighlightIndicator(false)
                        setDrawVerticalHighlightIndicator(false)
                    }
                }
                // setData replaces all series at once, and invalidate makes the chart redraw with
                // them.
                binding.price.run {
                    setData(LineData(dataSets))
                    invalidate()
                }
            }
        }
    }
}
