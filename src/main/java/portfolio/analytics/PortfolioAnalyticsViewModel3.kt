package portfolio.analytics

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import kotlinx.coroutines.launch

// R8 names -> the real calls: androidx.lifecycle.M MutableLiveData (l postValue), h0_2.k viewModelScope;
// SafeCallsUtils.getUserPlan -> AppPreferences.getPlanType, AnalyticsConsoleUtils.logE -> Log.e. The network selector
// (buildSelections, selectedNetworkKey, updateSelection) and resolveSelectedPortfolioId wait in
// PortfolioAnalyticsViewModel3.2.kt (their app.mappers.PortfolioItemMapper, app.portfolioutils.MathUtils,
// app.selection.FragmentViewModelFactories and AnalyticsSelectionState are in no file).
/**
 * Holds the portfolio selection state for the analytics screen and builds the empty-state model
 * for each section id.
 */
class PortfolioAnalyticsViewModel3(
    private val dispatcher: DispatcherProvider,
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
     * The live data fields are written only from this class and exposed read-only through the
     * matching view getters below.
     */
    private val selectedPortfolioLiveData: MutableLiveData<PortfolioSelectionModel?> = MutableLiveData()
    private val emptyStateLiveData: MutableLiveData<AnalyticsEmptyStateModel?> = MutableLiveData()

    val selectedPortfolioLiveDataView: MutableLiveData<PortfolioSelectionModel?>
        get() = selectedPortfolioLiveData

    val emptyStateLiveDataView: MutableLiveData<AnalyticsEmptyStateModel?>
        get() = emptyStateLiveData

    /** Written from PortfolioAnalyticsActivity, which sets and reads these from the intent's extras. */
    var connectionId: String? = null
    var sharedToken: String? = null
    var selectedPortfolioIcon: String? = null
    var portfolioBadgeIcon: Int? = null
    var isSingleCoinMode: Boolean = false

    /** A message for the screen (UiActionHandler kind 22 shows it and enables the portfolio selector again). */
    val portfolioLiveData: MutableLiveData<String> = MutableLiveData()

    /** The section button the pager scrolls to once laid out (UiActionHandler kind 21). */
    var pendingScroll: Int? = null

    var portfolioName: String? = null

    /**
     * ins7 s46, written from its caller CarouselContainerCallback kind 2 (a card's "view more" hands the screen's
     * portfolio back): the portfolio the screen's assets are filtered to, null for all assets (as the close event's
     * "all_assets").
     */
    val selectedAssetsFilter: String? get() = selectedPortfolioId

    /**
     * ins7 s46, from the same caller: the selector's entries, where kind 2 looks for the "all assets" or the selected
     * one. The selector's list (buildSelections) waits in PortfolioAnalyticsViewModel3.2.kt, so nothing fills it yet.
     */
    val portfoliosLiveData: MutableLiveData<List<PortfolioSelectionModel>> = MutableLiveData()

    private val cachedItems: MutableList<PortfolioModel> = mutableListOf()
    var portfolioSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    private val selections: MutableList<PortfolioSelectionModel> = mutableListOf()

    /**
     * Written from PortfolioAnalyticsActivity.selectPortfolio: the portfolio picked in the selector becomes the
     * selected one and is published, so the pages reload for it.
     */
    fun selectPortfolio(portfolioSelection: PortfolioSelectionModel) {
        selectedPortfolioId = portfolioSelection.id
        selectedPortfolioLiveData.value = portfolioSelection
    }

    /**
     * Written from its caller CallbackDispatcher kind 4 (a portfolio connected from a page's empty state; its id is set
     * in [portfolioId] first): the screen's selected portfolio becomes it and the plan is fetched again.
     */
    fun reload() {
        selectedPortfolioId = portfolioId
        fetchAnalytics()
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
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            val planTypeResult: Result<String?> = runCatching {
                AppPreferences.getPlanType()
            }

            planTypeResult.onSuccess { type ->
                planType = type
            }.onFailure { throwable ->
                Log.e(PortfolioAnalyticsFragment.TAG, "fetchUserPlan: ${throwable.message}")
            }
        }
    }

    /**
     * Unknown section ids fall through to the default empty state. Each model reads hasPaidPlan
     * when it is built, so it reflects planType at that moment.
     */
    fun emptyStateFor(sectionId: Int): AnalyticsEmptyStateModel =
        when (sectionId) {
            R.id.asset_allocation -> emptyState(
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
            R.id.walletAnalyzer -> emptyState(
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
            R.id.portfolio_performance -> emptyState(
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
                    if (!AppPreferences.isDarkTheme()) R.drawable.ic_portfolio_health_cta_icon
                    else R.drawable.ic_portfolio_health_cta_icon_darkmode

                emptyState(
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
            else -> emptyState(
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
     * The first commit builds the empty state under these names; the built AnalyticsEmptyStateModel keeps them as its
     * title/message (one text for the free and the paid plan), the placeholder and CTA icon as its two images, the CTA
     * as its button, the add-portfolio CTA as its wallet flag and the paid plan as unlimited access. The share-request
     * text and the secondary CTA have no place in it.
     */
    private fun emptyState(
        titleResId: Int, subtitleResId: Int, ctaResId: Int, @Suppress("UNUSED_PARAMETER") secondaryCtaResId: Int,
        placeholderResId: Int, secondaryCtaIconResId: Int, showsWalletCatalogCta: Boolean,
        @Suppress("UNUSED_PARAMETER") shareRequestTypeResId: Int, selectionType: PortfolioSelectionType, hasPaidPlan: Boolean,
        showsAddPortfolioCta: Boolean = false, @Suppress("UNUSED_PARAMETER") showsPrivacyPolicyCta: Boolean = false,
        learnMoreUrl: String? = null
    ) = AnalyticsEmptyStateModel(
        title = titleResId, titlePremium = titleResId, message = subtitleResId, messagePremium = subtitleResId,
        leftImage = placeholderResId, rightImage = secondaryCtaIconResId, showBackground = showsWalletCatalogCta,
        buttonTitle = ctaResId, isWallet = showsAddPortfolioCta, learnMoreLink = learnMoreUrl,
        selectionType = selectionType, isUnlimitedAccess = hasPaidPlan
    )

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
    }
}
