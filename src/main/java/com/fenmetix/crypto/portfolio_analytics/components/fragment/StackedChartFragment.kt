package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.makeViewInvisible
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.SectionAdapter
import app.ui.binding.StackedChartBinding
import app.viewmodel.StackedChartHandler
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import portfolio.analytics.StackedChartViewModel

/**
 * The "stacked-chart" card of an analytics page — the component's series as one stacked bar over a legend of rows
 * (SectionAdapter type 1, StackedChartViewHolder rows); its info and share buttons go to the handler's kinds 0 and 1, a
 * model to its render kind.
 */
class StackedChartFragment : Hilt_StackedChartFragment<StackedChartModel>(), AnalyticsChildFragment {

    lateinit var binding: StackedChartBinding
    val viewModel: StackedChartViewModel by viewModels()
    val adapter = SectionAdapter(1).apply { items = ArrayList() }

    /** A model handed over before the card was attached (its view model is reachable only then). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        StackedChartBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.legendList.adapter = adapter
        binding.ivStackedChartInfo.setOnClickListener { StackedChartHandler(this, 0).invoke(it) }
        binding.ivStackedChartShare.setOnClickListener { StackedChartHandler(this, 1).invoke(it) }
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
        viewModel.analytics = model as PortfolioAnalyticsModel<StackedChartModel>?
        model?.let { StackedChartHandler(this, 3).invoke(it) }
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        // Only the model of the component the card shows is applied.
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        if (model.id == viewModel.analytics?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        if (view != null) binding.loadingStackedChart.makeViewInvisible()
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
