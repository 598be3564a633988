package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsFragmentContractModel
import app.portfolio.analytics.AnalyticsType
import app.ui.binding.FragmentPortfolioAnalyticsBinding
import app.viewmodel.PortfolioAnalyticsCallback
import com.fenmetix.crypto.portfolio_analytics.components.viewmodel.PortfolioAnalyticsViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import hosts.PortfolioAnalyticsHost
import usergoal.lorrevik.LambdaObserver

/**
 * One page of the analytics screen, a section whose components the server sends. Each component gets a card with the
 * component fragment of its type (childFragmentFor); the callback's kinds bind the view model's loading, error, list,
 * update, message and exception to the page.
 */
class PortfolioAnalyticsFragment : Hilt_PortfolioAnalyticsFragment<FragmentPortfolioAnalyticsBinding>() {

    val viewModel: PortfolioAnalyticsViewModel by viewModels()

    /** The screen hosting the page; set by PortfolioAnalyticsActivity when it builds the page. */
    var host: PortfolioAnalyticsHost? = null
    val portfolioHost: PortfolioAnalyticsHost? get() = host

    /** The component fragments of the page, by their component's id. */
    val analyticsChildFragments: MutableMap<String, AnalyticsChildFragment> = linkedMapOf()

    /**
     * The connections list opened by the empty state's connect button (PortfolioAnalyticsCallback kind 1); the
     * portfolio it connected comes back to CallbackDispatcher kind 4 (the screen moves to it).
     */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.dispatch5.CallbackDispatcher(this, 4))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        args.getParcelable(KEY_SECTION, AnalyticsSectionType::class.java)?.let { viewModel.analyticsSectionType = it }
        viewModel.portfolioId = args.getString(KEY_PORTFOLIO_ID)
        viewModel.emptyState = args.getParcelable(KEY_EMPTY_STATE, AnalyticsEmptyStateModel::class.java)
        args.getParcelable(KEY_SELECTION_TYPE, PortfolioSelectionType::class.java)?.let { viewModel.portfolioSelectionType = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.refreshLayout.setOnRefreshListener { PortfolioAnalyticsCallback(this, 0).invoke() }
        binding!!.emptyStateView.setOnConnectPortfolioListener(PortfolioAnalyticsCallback(this, 1))
        binding!!.emptyStateView.setOnStartFreeTrialListener(PortfolioAnalyticsCallback(this, 2))
        viewModel.loading.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 2)))
        viewModel.errorMessage.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 3)))
        viewModel.analyticsList.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 4)))
        viewModel.selectedAnalytics.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 5)))
        viewModel.message.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 6)))
        viewModel.error.observe(viewLifecycleOwner, LambdaObserver(PortfolioAnalyticsCallback(this, 7)))
        viewModel.refreshData(showLoading = true, forceRequest = false)
    }

    /** The screen's portfolio, selection type or section empty state changed (PortfolioAnalyticsActivity.updateFragments). */
    fun onResult(model: AnalyticsFragmentContractModel) {
        // A page not attached yet takes them from its arguments when it is (its view model is reachable only then).
        (arguments ?: Bundle().also { arguments = it }).apply {
            putString(KEY_PORTFOLIO_ID, model.portfolioId)
            putParcelable(KEY_SELECTION_TYPE, model.selectionType)
            putParcelable(KEY_EMPTY_STATE, model.emptyState)
        }
        if (!isAdded) return
        viewModel.portfolioId = model.portfolioId
        viewModel.portfolioSelectionType = model.selectionType
        viewModel.emptyState = model.emptyState
        updatePortfolio()
    }

    /** Reloads the page's sections for the current portfolio. */
    fun updatePortfolio() = viewModel.refreshData(showLoading = true, forceRequest = true)

    /** The component [id] again over the picked time [range]. */
    fun updateChartRange(range: String, id: String) = viewModel.requestComponent(range, id)

    /** Takes every component fragment and its card off the page. */
    fun removeAnalyticsFragments() {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach { transaction.remove(it) }
        if (!childFragmentManager.isDestroyed) transaction.commitNowAllowingStateLoss()
        analyticsChildFragments.clear()
        binding?.contentLayout?.removeAllViews()
    }

    companion object {
        const val TAG = "PortfolioAnalyticsFragment"
        private const val KEY_SECTION = "extra_key_analytics_section_type"
        private const val KEY_PORTFOLIO_ID = "extra_key_portfolio_id"
        private const val KEY_EMPTY_STATE = "extra_key_empty_state"
        private const val KEY_SHARED_TOKEN = "extra_key_shared_token"
        private const val KEY_SELECTION_TYPE = "extra_key_portfolio_selection_type"

        fun newInstance(
            section: AnalyticsSectionType,
            portfolioId: String?,
            emptyState: AnalyticsEmptyStateModel?,
            sharedToken: String?,
        ) = PortfolioAnalyticsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_SECTION, section)
                putString(KEY_PORTFOLIO_ID, portfolioId)
                putParcelable(KEY_EMPTY_STATE, emptyState)
                putString(KEY_SHARED_TOKEN, sharedToken)
            }
        }

        /**
         * The component fragment of a component type (R8's io.sentry.hints.i_2.q); null for the types whose fragment is
         * not in the build yet.
         */
        fun childFragmentFor(type: AnalyticsType): Fragment? = when (type) {
            AnalyticsType.KEY_VALUE_OVERVIEW_SMALL -> KeyValueOverviewSmallFragment()
            AnalyticsType.PIE_CHART -> PieChartFragment()
            AnalyticsType.KEY_VALUE_OVERVIEW -> KeyValueOverviewFragment()
            AnalyticsType.KEY_VALUE_OVERVIEW_EXTENDED -> KeyValueOverviewExtendedFragment()
            AnalyticsType.STACKED_CHART -> StackedChartFragment()
            AnalyticsType.LINE_CHART -> CumulativePLChartFragment()
            AnalyticsType.PROFIT_LOSS_INFO -> AnalyticsProfitLossFragment()
            AnalyticsType.BAR_CHART -> BarChartFragment()
            AnalyticsType.MULTI_LINE_CHART -> MultiLineChartFragment()
            AnalyticsType.ITEMS_LIST -> ItemsListFragment()
            AnalyticsType.CAROUSEL_LIST -> CarouselContainerFragment()
            AnalyticsType.PARENT_VERTICAL_LIST -> VerticalParentListFragment()
            else -> null
        }
    }
}
