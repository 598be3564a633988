/*
 * Reacts to events from the cumulative profit-and-loss chart card, with `type` choosing the
 * reaction and fixing what `p1` must be. Type 0 takes a loaded model and rebuilds the card from
 * it: the header, the visibility flags, the summary and a line chart with one-point markers at the
 * lowest and highest profit. Type 1 opens the info sheet and type 2 shares an image of the card;
 * both ignore `p1`. Any other type takes a `ChartRange`, marks it in the picker, shows the loader
 * and asks the parent fragment for new data. That data comes back through type 0, which hides the
 * loader again.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentDpToPx
import app.analytics.getFragmentThemeColor
import app.analytics.makeViewInvisible
import app.analytics.showDialogFragment
import app.analytics.showView
import app.analytics.shareViewImage
import app.analytics.chart.GradientLineRenderer
import app.portfolio.analytics.ChartRange
import androidx.core.content.ContextCompat
import chartfill.ChartFillFormatter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CumulativePLChartFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import portfolio.analytics.PortfolioChartViewModel

/**
 * One instance handles one kind of event. The fragment builds a separate callback for each `type`
 * and keeps none of its own state, so all shared state lives in the fragment's binding and view
 * model.
 */
class CumulativePLCallback(
    val fragment: CumulativePLChartFragment,
    val type: Int,
) : (Any?) -> Unit {
    /**
     * The casts of `p1` for type 0 and for the range branch are unchecked. A payload of the wrong
     * kind throws `ClassCastException` before any view changes.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // Type 0 expects a PortfolioAnalyticsModel; the chart, header and range picker's
                // visibility are all rebuilt from it.
                @Suppress("UNCHECKED_CAST")
                val data = p1 as PortfolioAnalyticsModel<CumulativeChartModel>
                // The loader is hidden before anything is rendered, so it also goes away when the
                // model has an empty list.
                fragment.binding.loadingCumulativePL.makeViewInvisible()
                with(fragment.binding) {
                    tvCumulativePLTitle.text = data.name
                    ivCumulativePLPremiumIndicator.visibility =
                        if (data.premium) View.VISIBLE else View.GONE
                    ivCumulativePLInfo.visibility =
                        if (data.showInfo) View.VISIBLE else View.GONE
                    ivCumulativePLShare.visibility =
                        if (data.sharable) View.VISIBLE else View.GONE
                    dateRangeCumulativePL.apply {
                        visibility = if (data.rangeSupported) View.VISIBLE else View.GONE
                        // The picker keeps the range the user picked (the range branch marks it);
                        // the model carries no range.
                    }
                    chartPremiumCumulativePL.apply {
                        setTitle(data.name)
                        visibility = if (data.premium) View.VISIBLE else View.GONE
                    }
                }

                // The summary comes only from the first item of the list. An empty list skips
                // `updateSummary` and leaves the previous summary on screen.
                data
                    .data
                    .firstOrNull()
                    ?.let(fragment::updateSummary)

                val chart = fragment.binding.chartCumulativePL
                // X is `date.time` converted to `Float` and y is `profit` converted to `Float`.
                // Large values lose precision here: around 1.7e12 a `Float` can only hold
                // multiples of 131072. Each model item is kept as the entry's data object, so it
                // can be read back from a selected point.
                val lineData = data
                    .data
                    .map {
                        Entry(
                            it.date.time.toFloat(),
                            it.profit.toFloat(),
                            it
                        )
                    }
                    .let { LineDataSet(it, "") }
                    .apply {
                        // The main line draws no point circles. Only the two extreme sets below
                        // switch circles on.
                        setDrawCircles(false)
                        PortfolioChartViewModel.configureChart(this)
                        fillDrawable = ContextCompat.getDrawable(chart.context, R.drawable.bg_cumulative_pl_fill)
                        // The fill formatter is given the chart and the value 2.
                        fillFormatter = ChartFillFormatter(chart, 2)
                    }
                    .let { LineData(it) }

                // Single-point series marking the lowest profit
                data
                    .data
                    .minByOrNull { it.profit }
                    ?.let { item ->
                        LineDataSet(
                            arrayListOf<Entry>(
                                Entry(
                                    item.date.time.toFloat(),
                                    item.profit.toFloat(),
                                    item
                                )
                            ),
                            ""
                        )
                    }
                    ?.apply {
                        // `setDrawCircles(true)` runs after `configureChart`, so this one-point
                        // set draws its point whatever the shared configuration sets.
                        // `minByOrNull` returns null for an empty list, so no set is added then.
                        // On tied profits it picks the first item.
                        PortfolioChartViewModel.configureChart(this)
                        setDrawCircles(true)
                    }
                    ?.apply {
                        setCubicIntensity(0.05f)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        // When the list is not empty, the main line is set 0, the lowest point is
                        // set 1 and the highest is set 2. With one item, or with all profits
                        // equal, sets 1 and 2 mark the same point.
                        lineData.addDataSet(this)
                    }

                // Single-point series marking the highest profit
                data
                    .data
                    .maxByOrNull { it.profit }
                    ?.let { item ->
                        LineDataSet(
                            arrayListOf<Entry>(
                                Entry(
                                    item.date.time.toFloat(),
                                    item.profit.toFloat(),
                                    item
                                )
                            ),
                            ""
                        )
                    }
                    ?.apply {
                        // The same setup as the lowest-profit marker. `maxByOrNull` also picks the
                        // first item on ties.
                        PortfolioChartViewModel.configureChart(this)
                        setDrawCircles(true)
                    }
                    ?.apply {
                        setCubicIntensity(0.05f)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        lineData.addDataSet(this)
                    }

                // The data is set before the renderer is replaced. `invalidate` then redraws with
                // both.
                chart.setData(lineData)
                // A new `GradientLineRenderer` replaces the chart's renderer on every data update.
                // It gets a 4dp value converted to pixels, the indigo and dodger theme colours,
                // and the chart's animator and viewport handler.
                chart.setRenderer(
                    GradientLineRenderer(
                        fragment.getFragmentDpToPx(4f),
                        fragment.getFragmentThemeColor(R.attr.cs_indigo),
                        fragment.getFragmentThemeColor(R.attr.cs_dodger),
                        chart,
                        chart.animator,
                        chart.viewPortHandler,
                    )
                )
                chart.invalidate()
            }
            // Nothing happens unless the view model has analytics and those analytics carry info.
            // The click is tracked first, with the selection type's enum name in lower case, e.g.
            // `NAME` becomes `name`.
            1 -> {
                fragment
                    .viewModel
                    .analytics
                    ?.let { analytics ->
                        analytics.info?.let { info ->
                            AnalyticsTracker.trackAnalyticsInfoClicked(
                                fragment
                                    .viewModel
                                    .selectionType
                                    .name
                                    .lowercase(),
                                analytics.name
                            )
                            InfoBottomSheetFragment().apply {
                                arguments = Bundle().apply {
                                    // The info object is passed to the sheet as a parcelable under
                                    // the `"info_model"` key.
                                    putParcelable("info_model", info)
                                }
                            }.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
            }
            2 -> {
                // Here `let` is used, not `?.let`, so the share click is tracked even when
                // analytics is null, with a null name.
                fragment
                    .viewModel
                    .analytics
                    ?.name
                    .let(AnalyticsTracker::trackAnalyticsShareClicked)
                // The root's background is switched to `bkg_card` only while the image is made,
                // then set back to `bkg_card_item`. The shared picture therefore shows the card
                // background rather than the list-item one.
                fragment.binding.root.setBackgroundResource(
                    R.drawable.bkg_card
                )
                fragment.binding.root.shareViewImage(arrayOf(R.id.ivShare))
                fragment.binding.root.setBackgroundResource(
                    R.drawable.bkg_card_item
                )
            }
            else -> {
                (p1 as ChartRange)
                    .let {
                        // If the view model has no analytics, nothing happens: no tracking, no
                        // picker change and no loader.
                        fragment
                            .viewModel
                            .analytics
                            ?.let { item ->
                                AnalyticsTracker.trackAnalyticsRangeSelected(
                                    item.name,
                                    it.range
                                )
                                // The picked range is marked, and the loader is shown before the
                                // refresh and hidden again when the type 0 branch receives new data.
                                fragment.binding.dateRangeCumulativePL.setSelectedDateRange(it)
                                fragment.binding.loadingCumulativePL.showView()
                                // The refresh request carries the picked range and the analytics
                                // id.
                                fragment.portfolioAnalyticsFragment?.updateChartRange(
                                    it.range,
                                    item.id
                                )
                            }
                    }
            }
        }
    }
}
