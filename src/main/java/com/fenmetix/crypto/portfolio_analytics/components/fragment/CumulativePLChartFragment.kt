/*
 * Shows a cumulative profit/loss chart card whose data arrives as a PortfolioAnalyticsModel
 * through onPortfolioAnalyticsChanged or onItemChanged, both of which go through applyModel. A
 * model that arrives before the view exists is held in pendingModel and applied at the end of
 * onViewCreated, after the view model, click handlers, chart styling and LiveData observer are in
 * place. applyModel stores the model in the view model and pushes it to liveData, whose observer
 * is a CumulativePLCallback with code 0. Tapping a chart point rewrites the date and profit
 * summary from that point's CumulativeChartModel.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.portfolio.analytics.ChartRange
import portfolio.analytics.PortfolioChartViewModel
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.ui.binding.BarChartBinding
import app.viewmodel.CumulativePLCallback
import app.viewmodel.MarkerSetupRunnable
import app.compat.IntentBundleHelper
import app.analytics.getFragmentThemeColor
import app.analytics.makeViewInvisible
import app.analytics.setOnSafeClickListener
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import usergoal.lorrevik.LambdaObserver

class CumulativePLChartFragment : BaseAnalyticsFragment<CumulativeChartModel>(),
    AnalyticsChildFragment {

    /**
     * Set in onCreateView, so it must not be read before the view is inflated.
     */
    lateinit var binding: BarChartBinding
    /**
     * Assigned in onViewCreated; applyModel and onItemChanged read it afterwards.
     */
    lateinit var viewModel: PortfolioChartViewModel

    /** A model handed over before the card was added (the page adds the card and hands it its model at once). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onRefreshRequested() {}

    /**
     * The exception is ignored; only the loading indicator is hidden.
     */
    override fun onItemAction(e: AnalyticsException?) {
        binding.loadingCumulativePL.makeViewInvisible()
    }

    override fun onPortfolioAnalyticsChanged(model: PortfolioAnalyticsModel<*>?) {
        applyModel(model)
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}

    override fun onItemChanged(model: IModel?) {
        // The cast is unchecked, so a null model or a model of any other type throws here.
        val analyticsModel = model as PortfolioAnalyticsModel<*>
        // Only an update for the model already shown is applied; others are dropped.
        if (analyticsModel.id == viewModel.analytics?.id) {
            applyModel(analyticsModel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = BarChartBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolves the fragment-scoped view model now, so later calls in this method and
        // applyModel share one instance.
        viewModel = viewModels<PortfolioChartViewModel>().value
        // Above API 33 the helper reads the extra; on 33 and below the older getParcelableExtra is
        // used with a safe cast. A missing intent leaves selectionType unchanged, while a missing
        // or wrong-typed extra falls back to MY_PORTFOLIOS.
        requireActivity().intent?.run {
            viewModel.selectionType =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    IntentBundleHelper.getPortfolioSelectionTypeExtra(this) as PortfolioSelectionType?
                } else {
                    getParcelableExtra<Parcelable>(
                        "extra_key_portfolio_selection_type"
                    ).run { this as? PortfolioSelectionType }
                } ?: PortfolioSelectionType.MY_PORTFOLIOS
        }
        binding.run {
            // The three views share one callback class, told apart only by the code in its second
            // argument.
            ivCumulativePLInfo.setOnSafeClickListener(CumulativePLCallback(this@CumulativePLChartFragment, 1))
            ivCumulativePLShare.setOnSafeClickListener(CumulativePLCallback(this@CumulativePLChartFragment, 2))
            chartDateRange.setOnChartDateRangeClickListener(CumulativePLCallback(this@CumulativePLChartFragment, 3))
            chartCumulativePL.run {
                // A tapped point's summary shows above the chart; with none picked, the first point's again.
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        (e?.data as? CumulativeChartModel)?.let(::updateSummary)
                    }

                    // Falls back to the first entry of the current model's data; nothing changes
                    // if there is none or it is not a CumulativeChartModel.
                    override fun onNothingSelected() {
                        (viewModel.analytics?.data?.firstOrNull() as? CumulativeChartModel)?.let(::updateSummary)
                    }
                })
                // Pinch scaling stays on below while double-tap zoom is turned off.
                setDoubleTapToZoomEnabled(false)
                description.isEnabled = false
                legend.isEnabled = false
                axisRight.isEnabled = false
                xAxis.isEnabled = false
                axisLeft.run {
                    setDrawLabels(false)
                    setDrawAxisLine(false)
                    setDrawGridLines(false)
                    // With labels, axis line and grid hidden, the zero line alone marks where
                    // profit turns to loss.
                    setDrawZeroLine(true)
                    zeroLineColor = this@CumulativePLChartFragment.getFragmentThemeColor(R.attr.textPrimary10)
                    zeroLineWidth = 1.0f
                }
                setScaleEnabled(true)
                // Posted so the marker is set up after the chart has been attached and laid out.
                post(MarkerSetupRunnable(this, 0))
            }
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed
            // and re-added with a new view.
            viewModel.liveData.observe(
                viewLifecycleOwner,
                LambdaObserver(CumulativePLCallback(this@CumulativePLChartFragment, 0))
            )
        }

        binding.chartDateRange.setSelectedDateRange(ChartRange.H_24)
        // pendingModel is cleared before applying; the view now exists, so applyModel takes its
        // normal branch instead of storing the model again.
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    fun updateSummary(cumulativePL: CumulativeChartModel) {
        val formattedDate = cumulativePL.formattedDate
        val profit = cumulativePL.profit
        val formattedProfit = cumulativePL.formattedProfit
        binding.run {
            date.text = formattedDate
            this.profit.setProfitLoss(profit, formattedProfit)
        }
    }

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        // A model handed over before the view exists waits for it (onViewCreated).
        if (!isAdded || view == null) {
            pendingModel = model
        } else {
            viewModel.run {
                // A null model resets the selection to MY_PORTFOLIOS and clears analytics but
                // leaves liveData holding its last value, so the chart is not redrawn.
                selectionType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
                analytics = model
                model?.let { liveData.value = it }
            }
        }
    }
}
