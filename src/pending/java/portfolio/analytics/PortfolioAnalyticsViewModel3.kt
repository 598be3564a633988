package portfolio.analytics

import androidx.lifecycle.M
import androidx.lifecycle.h0_2
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.mappers.PortfolioItemMapper
import app.portfolio2.PortfolioCache
import app.portfolioutils.MathUtils
import app.selection.FragmentViewModelFactories
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.launch

/**
 * Holds the portfolio selection state for the analytics screen and builds the empty-state model
 * for each section id.
 */
class PortfolioAnalyticsViewModel3(
    private val dispatcher: DispatcherProvider,
    private val selectionFactory: PortfolioItemMapper,
    private val portfolioRepository: PortfolioCache
) : BaseViewModel() {

    var portfolioId: String? = null
    var selectedPortfolioId: String? = null
    var cacheKey: String? = null
    var selectedSectionId: Int? = null
    var selectedSection: AnalyticsSectionType? = null

    @JvmField
    var isRefreshing = false

    @JvmField
    var network: String? = null
    var planType: String? = null

    /**
     * The three live data fields are written only from this class and exposed read-only through
     * the matching view getters below.
     */
    private val selectionState: M<AnalyticsSelectionState?> = M(1)
    private val selectedPortfolioLiveData: M<PortfolioSelectionModel?> = M(1)
    private val emptyStateLiveData: M<AnalyticsEmptyStateModel?> = M(1)

    val selectedPortfolioLiveDataView: M<PortfolioSelectionModel?>
        get() = selectedPortfolioLiveData

    val selectionStateView: M<AnalyticsSelectionState?>
        get() = selectionState

    val emptyStateLiveDataView: M<AnalyticsEmptyStateModel?>
        get() = emptyStateLiveData

    var portfolioName: String? = null

    private val cachedItems: MutableList<PortfolioModel> = mutableListOf()
    private var portfolioSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    private val selections: MutableList<PortfolioSelectionModel> = mutableListOf()

    /**
     * Fills the selector with the portfolio first, then each of its sub-portfolios, and publishes
     * one selected entry; publishes null when the selection type is neither single nor shared.
     */
    private fun buildSelections(model: PortfolioModel, tracked: Boolean) {
        val shouldShow =
            FragmentViewModelFactories.isSinglePortfolioType(portfolioSelectionType) ||
                FragmentViewModelFactories.isSharedPortfolioType(portfolioSelectionType)
        if (!shouldShow) {
            selectedPortfolioLiveData.l(null)
            return
        }

        // Cleared before rebuilding so that repeated calls do not keep entries from an earlier
        // portfolio.
        selections.clear()
        selections.add(
            selectionFactory.toSelectionModel(
                portfolio = model,
                selectedPortfolioId = selectedPortfolioId,
                isSelectable = true
            )
        )

        // The edit icon is shown on sub-portfolios only when the parent has no wallet address.
        model.subPortfolios?.let { subPortfolios ->
            selections += subPortfolios.map { subPortfolio ->
                selectionFactory.toSelectionModel(
                    portfolio = subPortfolio,
                    selectedPortfolioId = selectedPortfolioId,
                    isSelectable = true,
                    showEditIcon = model.walletAddress == null
                )
            }
        }

        // Falls back to the first entry, which is always the parent portfolio added above, so a
        // selected value is always published here.
        val selected = selections.firstOrNull { it.selected }
            ?: selections.first()
        selectedPortfolioLiveData.l(selected)

        // Tracking is optional; the calls in this file pass false, so a rebuild does not log a
        // network selection.
        if (tracked) {
            AnalyticsTracker.trackNetworkSelected(
                "analytics",
                selectedNetworkKey(),
                portfolioId,
                portfolioSelectionType.name.lowercase()
            )
        }
    }

    /**
     * Reports "all_networks" only when the selected entry is the all-networks item; with no
     * selected entry, or any other entry, it reports the stored network.
     */
    private fun selectedNetworkKey(): String? {
        val selectedItem = selections.firstOrNull { it.selected } ?: return network
        return if (DrawableUtils.isAllNetworksItem(selectedItem)) {
            "all_networks"
        } else {
            network
        }
    }

    /**
     * A null id returns null without querying the cache; lookups are scoped to the current
     * selection type.
     */
    fun findPortfolio(id: String?): PortfolioModel? {
        if (id == null) {
            return null
        }
        return portfolioRepository.getPortfolioModel(id, portfolioSelectionType)
    }

    /**
     * A failed plan lookup is logged and leaves planType unchanged, so hasPaidPlan keeps its
     * previous answer.
     */
    fun fetchAnalytics() {
        h0_2.k(this).launch(exceptionHandler + dispatcher.Main) {
            val planTypeResult: Result<String?> = runSuspendCatching {
                SafeCallsUtils.getUserPlan()
            }

            planTypeResult.onSuccess { type ->
                planType = type
            }.onFailure { throwable ->
                AnalyticsConsoleUtils.logE(PortfolioAnalyticsFragment.TAG) {
                    "fetchUserPlan: ${throwable.message}"
                }
            }
        }
    }

    /**
     * Unknown section ids fall through to the default empty state. Each model reads hasPaidPlan
     * when it is built, so it reflects planType at that moment.
     */
    fun emptyStateFor(sectionId: Int): AnalyticsEmptyStateModel =
        when (sectionId) {
            R.id.asset_allocation -> AnalyticsEmptyStateModel(
                titleResId = R.string.empty_state_asset_allocations_title,
                subtitleResId = R.string.empty_state_asset_allocations_description,
                ctaResId = R.string.empty_state_asset_allocations_cta,
                secondaryCtaResId = R.string.empty_state_asset_allocations_second_cta,
                placeholderResId = R.drawable.ic_placeholder_asset_allocations,
                secondaryCtaIconResId = R.drawable.ic_refresh_white_cta,
                showsWalletCatalogCta = true,
                shareRequestTypeResId = R.string.asset_allocations,
                showsPrivacyPolicyCta = false,
                selectionType = portfolioSelectionType,
                hasPaidPlan = hasPaidPlan()
            )
            R.id.walletAnalyzer -> AnalyticsEmptyStateModel(
                titleResId = R.string.empty_state_wallet_analyzer_title,
                subtitleResId = R.string.empty_state_wallet_analyzer_description,
                ctaResId = R.string.empty_state_wallet_analyzer_cta,
                secondaryCtaResId = R.string.empty_state_wallet_analyzer_second_cta,
                placeholderResId = R.drawable.ic_placeholder_wallet_analyzer,
                secondaryCtaIconResId = R.drawable.ic_wallet_analyzer,
                showsWalletCatalogCta = false,
                showsAddPortfolioCta = true,
                shareRequestTypeResId = R.string.wallet_analyzer_title,
                selectionType = portfolioSelectionType,
                hasPaidPlan = hasPaidPlan()
            )
            R.id.portfolio_performance -> AnalyticsEmptyStateModel(
                titleResId = R.string.empty_state_portfolio_performance_title,
                subtitleResId = R.string.empty_state_portfolio_performance_description,
                ctaResId = R.string.empty_state_portfolio_performance_cta,
                secondaryCtaResId = R.string.empty_state_portfolio_performance_second_cta,
                placeholderResId = R.drawable.ic_placeholder_portfolio_performance,
                secondaryCtaIconResId = R.drawable.ic_wallet_allocation,
                showsWalletCatalogCta = true,
                shareRequestTypeResId = R.string.asset_allocations,
                selectionType = portfolioSelectionType,
                hasPaidPlan = hasPaidPlan()
            )
            // The CTA icon follows the current theme and is read on each call, not cached.
            R.id.portfolio_health -> {
                val secondaryCtaIconResId =
                    if (AppPreferences.isLightTheme()) R.drawable.ic_portfolio_health_cta_icon
                    else R.drawable.ic_portfolio_health_cta_icon_darkmode

                AnalyticsEmptyStateModel(
                    titleResId = R.string.portfolio_emptystate_health_title,
                    subtitleResId = R.string.portfolio_emptystate_health_title,
                    ctaResId = R.string.portfolio_health_cta,
                    secondaryCtaResId = R.string.portfolio_health_cta,
                    placeholderResId = R.drawable.online_graph,
                    secondaryCtaIconResId = secondaryCtaIconResId,
                    showsWalletCatalogCta = false,
                    showsPrivacyPolicyCta = true,
                    shareRequestTypeResId = R.string.asset_allocations,
                    learnMoreUrl = PORTFOLIO_HEALTH_LEARN_MORE_URL,
                    selectionType = portfolioSelectionType,
                    hasPaidPlan = hasPaidPlan()
                )
            }
            else -> AnalyticsEmptyStateModel(
                titleResId = R.string.empty_state_default_title,
                subtitleResId = R.string.empty_state_default_description,
                ctaResId = R.string.empty_state_default_cta,
                secondaryCtaResId = R.string.empty_state_default_second_cta,
                placeholderResId = R.drawable.ic_placeholder_default,
                secondaryCtaIconResId = R.drawable.ic_paid_plan,
                showsWalletCatalogCta = false,
                shareRequestTypeResId = R.string.asset_allocations,
                selectionType = portfolioSelectionType,
                hasPaidPlan = hasPaidPlan()
            )
        }

    /**
     * Returns the parent id only when the selection is a sub-portfolio whose parent exists and is
     * multi-chain; in every other case the selected id is returned unchanged.
     */
    fun resolveSelectedPortfolioId(): String? {
        val selectedPortfolio = findPortfolio(selectedPortfolioId)
        if (selectedPortfolio == null || !MathUtils.isSubPortfolio(selectedPortfolio)) {
            return selectedPortfolioId
        }

        // A sub-portfolio resolves to its parent only when the parent is multi-chain.
        val resolvedParentId = selectedPortfolio.parentId ?: return selectedPortfolioId
        val parentPortfolio = findPortfolio(resolvedParentId)
        return if (parentPortfolio != null && parentPortfolio.isMultiChain) {
            resolvedParentId
        } else {
            selectedPortfolioId
        }
    }

    /**
     * A null, blank or "free" plan counts as unpaid; any other value counts as paid.
     */
    fun hasPaidPlan(): Boolean {
        val currentPlanType = planType ?: return false
        return !currentPlanType.isBlank() && currentPlanType != "free"
    }

    companion object {
        private const val PORTFOLIO_HEALTH_LEARN_MORE_URL =
            "https://help.example/en/articles/9979324-portfolio-health-score-in-analytics"

        /**
         * Any id not listed here maps to FeesPaid.
         */
        @JvmStatic
        fun sectionForId(sectionId: Int): AnalyticsSectionType =
            when (sectionId) {
                R.id.asset_allocation -> AnalyticsSectionType.AssetAllocations
                R.id.portfolio_health -> AnalyticsSectionType.PortfolioHealth
                R.id.portfolio_performance -> AnalyticsSectionType.PortfolioPerformance
                R.id.walletAnalyzer -> AnalyticsSectionType.WalletAnalyzer
                else -> AnalyticsSectionType.FeesPaid
            }

        /**
         * Shows the selector only for a multi-chain wallet portfolio, or for a sub-portfolio whose
         * parent is multi-chain; every other path publishes null to hide it.
         */
        @JvmStatic
        fun updateSelection(viewModel: PortfolioAnalyticsViewModel3) {
            val selectedPortfolio = viewModel.findPortfolio(viewModel.selectedPortfolioId)
            if (selectedPortfolio == null) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            val hasMultiChainWalletAccount =
                MathUtils.isWalletPortfolio(selectedPortfolio) && selectedPortfolio.isMultiChain
            // A multi-chain wallet lists its own sub-portfolios, so it is built from itself and
            // not from a parent.
            if (hasMultiChainWalletAccount) {
                viewModel.buildSelections(selectedPortfolio, false)
                return
            }

            if (!MathUtils.isSubPortfolio(selectedPortfolio)) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            val parentPortfolio = viewModel.findPortfolio(selectedPortfolio.parentId)
            if (parentPortfolio == null) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            if (parentPortfolio.isMultiChain) {
                viewModel.buildSelections(parentPortfolio, false)
            } else {
                viewModel.selectedPortfolioLiveData.l(null)
            }
        }
    }
}
