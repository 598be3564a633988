package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.makeViewInvisible
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.portfolio.analytics.ChartRange
import app.ui.binding.BarChartBinding
import app.viewmodel.BarChartCallback
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.BarChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import portfolio.analytics.BarChartViewModel

/**
 * The "bar-chart" card of an analytics page — a bar per entry (profit green, loss red) over a range row; the picked
 * bar's date and profit show above the chart (the last bar's at first). Info, share and range go to the callback's
 * kinds 0, 1, 2; the component to its render kind.
 */
class BarChartFragment : BaseAnalyticsFragment<BarChartModel>(), AnalyticsChildFragment {

    lateinit var binding: BarChartBinding
    val viewModel: BarChartViewModel by viewModels()

    /** A model handed over before the card was added (the page adds the card and hands it its model at once). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BarChartBinding.inflateBarChart(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBarChartInfo.setOnClickListener(BarChartCallback(this, 0)::invoke)
        binding.ivBarChartShare.setOnClickListener(BarChartCallback(this, 1)::invoke)
        binding.dateRangeBarChart.setOnChartDateRangeClickListener { BarChartCallback(this, 2)(it) }
        binding.dateRangeBarChart.setSelectedDateRange(ChartRange.H_24)
        binding.barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                (e?.data as? BarChartModel)?.let(::updateSelectedBar)
            }

            override fun onNothingSelected() {}
        })
        viewModel.liveData.observe(viewLifecycleOwner) { BarChartCallback(this, 3)(it) }
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    /** The picked bar's date and profit above the chart. */
    fun updateSelectedBar(model: BarChartModel) {
        binding.tvBarChartDate.text = model.formattedDate
        binding.tvBarChartProfit.setProfitLoss(model.profit, model.formattedProfit)
    }

    override fun onRefreshRequested() {}

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        if (!isAdded || view == null) {
            pendingModel = model
            return
        }
        viewModel.selectedType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        viewModel.portfolioModel = model
        model?.let { viewModel.liveData.value = it }
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        // Only the model of the component the card shows is applied.
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        if (model.id == viewModel.portfolioModel?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        if (view != null) binding.loadingBarChart.makeViewInvisible()
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
