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
import com.fenmetix.crypto.portfolio_analytics.components.activity.AnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.compat.IntentBundleHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ChartPremiumBinding
import extensions.hide
import extensions.onClick
import portfolio.analytics.AnalyticsSummaryViewModel

@AndroidEntryPoint
class AnalyticsProfitLossFragment : Hilt_AnalyticsProfitLossFragment<AnalyticsProfitLossModel>(),
    AnalyticsChildFragment {

    private val viewModel: AnalyticsSummaryViewModel by viewModels()

    private val adapter: CoinListAdapter by lazy { CoinListAdapter(this) }
    private lateinit var binding: ChartPremiumBinding

    override fun onPortfolioAnalyticsChanged(model: PortfolioAnalyticsModel?) {
        bindModel(model)
    }

    override fun onItemAction(e: AnalyticsException) {
        // On an error, only the loading indicator is hidden; the bound content stays as it was.
        binding.loadingProfitLoss.hide()
    }

    override fun onItemChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel) {
        // Rebinds only when the changed model is the one currently bound.
        if (portfolioAnalyticsModel.id == viewModel.analyticsModel?.id) {
            bindModel(portfolioAnalyticsModel)
        }
    }

    override fun onCancel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_analytics_profit_loss, container, false)
            .apply {
                // The binding exists only after this runs, so bindModel must not touch views
                // earlier.
                binding = ChartPremiumBinding.bind(this)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection type comes from the activity intent, not from the arguments. It falls back
        // to MY_PORTFOLIOS when the intent or extra is missing or has the wrong type.
        if (arguments != null) {
            viewModel.selectedType = requireActivity().intent?.let {
                // Above API 33 the helper reads the extra; older versions use the untyped
                // getParcelableExtra by key.
                if (Build.VERSION.SDK_INT > 33) {
                    IntentBundleHelper.getPortfolioSelectionTypeExtra(it)
                } else {
                    it.getParcelableExtra("extra_key_portfolio_selection_type") as? PortfolioSelectionType
                }
            } ?: PortfolioSelectionType.MY_PORTFOLIOS
        }
        binding.recyclerView.adapter = adapter
        binding.ivProfitLossInfo.onClick {
            viewModel.syncCallbacksManager.handleInfoCallback(AnalyticsActivity.KEY_PROFIT_LOSS_INFO)
        }
        // Tied to the view lifecycle, so list updates stop once the view is destroyed.
        viewModel.analyticsLiveDataView.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    override fun bindModel(model: PortfolioAnalyticsModel?) {
        // Calls with a null model, or before the fragment is added, are ignored.
        if (!isAdded || model == null) return
        viewModel.selectedPortfolioId = model.portfolioId
        viewModel.selectedType = model.selectionType
        viewModel.analyticsModel = model
        viewModel.analyticsLiveData.value = viewModel.analyticsModel?.data
        binding.titleView.text = model.name
        binding.ivProfitLossInfo.isVisible = model.showInfo
        binding.chartView.setTitle(model.name)
        // The chart is shown only for premium models.
        binding.chartView.isVisible = model.premium
    }
}
