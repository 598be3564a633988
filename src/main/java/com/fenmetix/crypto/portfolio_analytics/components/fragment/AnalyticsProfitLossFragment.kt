/*
 * A profit/loss card inside the analytics page. Models arrive through onPortfolioAnalyticsChanged
 * or onItemChanged and pass to applyModel. applyModel copies them into AnalyticsSummaryViewModel
 * and pushes their data into analyticsLiveData. The observer registered in onViewCreated forwards
 * each value to a ProfitLossInfoCallback. A model that arrives before the view exists is kept in
 * pendingModel and applied at the end of onViewCreated, after the adapter and observer are in
 * place.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import app.ui.adapters.CoinListAdapter
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.compat.IntentBundleHelper
import app.ui.binding.ChartPremiumBinding
import app.analytics.makeViewInvisible
import app.viewmodel.ProfitLossInfoCallback
import portfolio.analytics.AnalyticsSummaryViewModel

// The @AndroidEntryPoint: Hilt_AnalyticsProfitLossFragment stands for what it generates.
class AnalyticsProfitLossFragment : Hilt_AnalyticsProfitLossFragment<AnalyticsProfitLossModel>(),
    AnalyticsChildFragment {

    val viewModel: AnalyticsSummaryViewModel by viewModels()

    /**
     * Built on first access, which happens in onViewCreated.
     */
    val adapter: CoinListAdapter by lazy { CoinListAdapter(ProfitLossInfoCallback(this, 2)) }
    /**
     * Assigned in onCreateView. Methods touching binding, such as onItemAction, need that to have
     * run first.
     */
    private lateinit var binding: ChartPremiumBinding

    /** A model handed over before the card was added (the page adds the card and hands it its model at once). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onPortfolioAnalyticsChanged(model: PortfolioAnalyticsModel<*>?) {
        applyModel(model)
    }

    override fun onItemAction(e: AnalyticsException?) {
        // A failed load only hides the loading indicator.
        binding.loadingProfitLoss.makeViewInvisible()
    }

    override fun onItemChanged(iModel: IModel?) {
        // A null or non-PortfolioAnalyticsModel item makes this cast throw. Only the item whose id
        // matches the currently held model is applied.
        val portfolioAnalyticsModel = iModel as PortfolioAnalyticsModel<*>
        if (portfolioAnalyticsModel.id == viewModel.analyticsModel?.id) {
            applyModel(portfolioAnalyticsModel)
        }
    }

    override fun onRefreshRequested() {}

    override fun onResult(obj: Any?) {}

    override fun onCancel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_analytics_profit_loss, container, false)
            .apply {
                binding = ChartPremiumBinding.bind(this)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With arguments present, the selection type comes from the activity intent. It falls back
        // to MY_PORTFOLIOS when there is no intent or extra. applyModel later overwrites it.
        if (arguments != null) {
            viewModel.selectedType = requireActivity().intent?.let {
                if (Build.VERSION.SDK_INT > 33) {
                    IntentBundleHelper.getPortfolioSelectionTypeExtra(it) as PortfolioSelectionType?
                } else {
                    it.getParcelableExtra("extra_key_portfolio_selection_type") as? PortfolioSelectionType
                }
            } ?: PortfolioSelectionType.MY_PORTFOLIOS
        }
        binding.recyclerView.adapter = adapter
        binding.ivProfitLossInfo.setOnClickListener(ProfitLossInfoCallback(this, 0)::invoke)
        viewModel.analyticsLiveData.observe(viewLifecycleOwner) { ProfitLossInfoCallback(this, 1)(it) }
        // Cleared before applying, so a held model is used once, and its value reaches the
        // observer registered just above.
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        // A null model is ignored; one handed over before the view exists waits for it (onViewCreated).
        if (model == null) return
        // Only the latest early model is kept; each new one replaces the previous.
        if (!isAdded || view == null) {
            pendingModel = model
            return
        }
        viewModel.selectedPortfolioId = model.portfolioId
        viewModel.selectedType = model.selectionType
        viewModel.analyticsModel = model
        // LiveData.setValue must run on the main thread. The observer receives this data and hands
        // it to the callback.
        viewModel.analyticsLiveData.value = viewModel.analyticsModel?.data
        binding.titleView.text = model.name
        binding.ivProfitLossInfo.isVisible = model.showInfo
        binding.chartView.setTitle(model.name)
        binding.chartView.isVisible = model.premium
    }
}
