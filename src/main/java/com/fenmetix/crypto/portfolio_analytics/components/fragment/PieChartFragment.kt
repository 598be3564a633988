package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.makeViewInvisible
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.PieChartLegendAdapter
import app.ui.binding.PieChartBinding
import app.viewmodel.PieChartCallback
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import portfolio.analytics.PieChartViewModel
import usergoal.lorrevik.LambdaObserver

/**
 * The "pie-chart" card of an analytics page — the component's slices as a pie over a legend of rows
 * (PieChartViewHolder); a tapped slice or legend row is selected (PieChartViewModel.selectPieChart) and its percent,
 * symbol and coin icons show in the pie's centre.
 */
class PieChartFragment : BaseAnalyticsFragment<PieChartModel>(), AnalyticsChildFragment {

    lateinit var binding: PieChartBinding
    private val viewModel: PieChartViewModel by viewModels()
    val legendAdapter = PieChartLegendAdapter(PieChartCallback(this, 2))

    fun pieViewModel(): PieChartViewModel = viewModel

    /** A model handed over before the card was attached (its view model is reachable only then). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PieChartBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.legendList.adapter = legendAdapter
        // the chart library's own "Description Label" stays off, as PieChartFragmentKt keeps it
        binding.pieChart.description.isEnabled = false
        binding.ivPieChartInfo.setOnClickListener { PieChartCallback(this, 0).invoke(it) }
        binding.ivPieChartShare.setOnClickListener { PieChartCallback(this, 1).invoke(it) }
        binding.pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                viewModel.selectPieChart(h?.let { viewModel.analytics?.data?.getOrNull(it.x.toInt()) })
            }

            override fun onNothingSelected() = viewModel.selectPieChart(null)
        })
        viewModel.analyticsLive.observe(viewLifecycleOwner, LambdaObserver(PieChartCallback(this, 3)))
        viewModel.selectionLive.observe(viewLifecycleOwner, LambdaObserver(PieChartCallback(this, 4)))
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    override fun onRefreshRequested() {}

    @Suppress("UNCHECKED_CAST")
    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        if (!isAdded || view == null) {
            pendingModel = model
            return
        }
        viewModel.selectionType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        viewModel.analytics = model as PortfolioAnalyticsModel<PieChartModel>?
        // Publishes the slices with the one the server marked selected (none when it marked none).
        viewModel.selectPieChart(model?.data?.firstOrNull { it.selected })
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        // Only the model of the component the card shows is applied.
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        if (model.id == viewModel.analytics?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        if (view != null) binding.loadingPieChart.makeViewInvisible()
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
