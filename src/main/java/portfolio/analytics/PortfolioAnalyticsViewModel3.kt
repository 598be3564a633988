/*
 * Holds the selection state of the portfolio analytics screen: the selected portfolio, its
 * selection type and the user's plan type. fetchAnalytics reads the plan type and then calls
 * refreshItems, so hasPaidPlan, and every empty state built by emptyStateFor, depends on that
 * fetch having finished. updateSelection looks the selected portfolio up through findPortfolio,
 * which is keyed by id and the current portfolioSelectionType. It then decides whether
 * buildSelections fills the selector from a multi-chain parent and its sub-portfolios, or whether
 * null is posted to hide the selector.
 */
package portfolio.analytics

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.mapper.PortfolioItemMapper
import app.peltedor.ui3.DrawableUtils
import app.portfolio.util.isMyPortfolios
import app.portfolio.util.isSharedPortfolio
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import kotlinx.coroutines.launch
import portfolio.selection.toSelectionModel
import portfolioutils.MathUtils

// R8 names -> the real calls: androidx.lifecycle.M MutableLiveData (l postValue), h0_2.k viewModelScope;
// SafeCallsUtils.getUserPlan -> AppPreferences.getPlanType, AnalyticsConsoleUtils.logE -> Log.e. The network selector:
// app.mappers.PortfolioItemMapper is app.mapper's; MathUtils.isSubPortfolio / isWalletPortfolio ->
// portfolioutils.MathUtils.isChildPortfolio / isParentPortfolio, FragmentViewModelFactories.isSinglePortfolioType /
// isSharedPortfolioType -> isMyPortfolios / isSharedPortfolio, DrawableUtils.isAllNetworksItem -> isParentPortfolio;
// the selection state is the selector's list (refreshItems sets it).
class PortfolioAnalyticsViewModel3(
    private val dispatcher: DispatcherProvider,
    internal val selectionFactory: PortfolioItemMapper,
    internal val portfolioRepository: PortfolioCache
) : BaseViewModel() {

    /**
     * reload copies this id into selectedPortfolioId, so it must be set before reload is called.
     */
    var portfolioId: String? = null
    var selectedPortfolioId: String? = null
    var cacheKey: String? = null
    var selectedSectionId: Int? = null
    var selectedSection: AnalyticsSectionType? = null

    @JvmField
    var isRefreshing = false

    @JvmField
    var network: String? = null
    /**
     * Written only by fetchAnalytics. While it is null, hasPaidPlan returns false.
     */
    var planType: String? = null

    /**
     * The live data fields are written only from this class and exposed read-only through the
     * matching view getters below.
     */
    internal val selectionState: MutableLiveData<List<PortfolioSelectionModel>> = MutableLiveData()
    /**
     * Posted by buildSelections and updateSelection. A null value means the selected portfolio
     * gets no network selector.
     */
    private val selectedPortfolioLiveData: MutableLiveData<PortfolioSelectionModel?> = MutableLiveData()
    internal val emptyStateLiveData: MutableLiveData<Unit?> = MutableLiveData()

    val selectedPortfolioLiveDataView: MutableLiveData<PortfolioSelectionModel?>
        get() = selectedPortfolioLiveData

    val selectionStateView: MutableLiveData<List<PortfolioSelectionModel>>
        get() = selectionState

    val emptyStateLiveDataView: MutableLiveData<Unit?>
        get() = emptyStateLiveData

    /** PortfolioAnalyticsActivity sets and reads these from the intent's extras. */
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
     * The portfolio the screen's assets are filtered to, null for all assets (as the close event's "all_assets");
     * CarouselContainerCallback kind 2 (a card's "view more") hands the screen's portfolio back.
     */
    val selectedAssetsFilter: String? get() = selectedPortfolioId

    /**
     * The selector's entries, where kind 2 looks for the "all assets" or the selected one: the selection state
     * refreshItems publishes.
     */
    val portfoliosLiveData: MutableLiveData<List<PortfolioSelectionModel>>
        get() = selectionState

    internal val portfolioItems: MutableList<PortfolioModel> = mutableListOf()
    var portfolioSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    // Read by the network selector's tap (PortfolioAnalyticsActions kind 4), which lists these entries
    internal val selections: MutableList<PortfolioSelectionModel> = mutableListOf()

    /**
     * Only MY_PORTFOLIOS or shared selection types get a selector. For any other type it posts
     * null and returns before touching selections, so the previous list stays as it was.
     * Sub-portfolio entries get an edit icon only when the parent has no walletAddress.
     */
    private fun buildSelections(model: PortfolioModel, tracked: Boolean) {
        val shouldShow =
            isMyPortfolios(portfolioSelectionType) ||
                isSharedPortfolio(portfolioSelectionType)
        if (!shouldShow) {
            selectedPortfolioLiveData.postValue(null)
            return
        }

        selections.clear()
        selections.add(
            selectionFactory.toSelectionModel(
                portfolio = model,
                selectedPortfolioId = selectedPortfolioId,
                isSelectable = true
            )
        )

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

        // The posted entry is the first one whose selected flag is set, or else the parent. For
        // example, with entries [P, A, B] and none flagged, P is posted. first() cannot throw
        // because the parent was just added.
        val selected = selections.firstOrNull { it.selected }
            ?: selections.first()
        selectedPortfolioLiveData.postValue(selected)

        // updateSelection passes false on both of its paths, so selections built there are never
        // tracked.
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
     * Returns "all_networks" when the flagged entry is a parent portfolio according to
     * DrawableUtils. It returns network when the entry is not a parent, or when no entry is
     * flagged.
     */
    private fun selectedNetworkKey(): String? {
        val selectedItem = selections.firstOrNull { it.selected } ?: return network
        return if (DrawableUtils.isParentPortfolio(selectedItem)) {
            "all_networks"
        } else {
            network
        }
    }

    /**
     * The portfolio picked in the selector (PortfolioAnalyticsActivity.selectPortfolio) becomes the screen's
     * (changeSelection), so the pages reload for it.
     */
    fun selectPortfolio(portfolioSelection: PortfolioSelectionModel) {
        // changeSelection runs on the main dispatcher. Any exception it throws goes to
        // BaseViewModel's exceptionHandler.
        viewModelScope.launch(exceptionHandler + dispatcher.main) { changeSelection(portfolioSelection) }
    }

    /**
     * A portfolio connected from a page's empty state (CallbackDispatcher kind 4; its id is set in [portfolioId]
     * first): the screen's selected portfolio becomes it and the plan is fetched again.
     */
    fun reload() {
        // Copying the id before fetching means refreshItems, which runs at the end of
        // fetchAnalytics, works with the newly connected portfolio.
        selectedPortfolioId = portfolioId
        fetchAnalytics()
    }

    /**
     * A null id returns null without a lookup. Because the lookup also uses
     * portfolioSelectionType, the same id can resolve differently after that type changes.
     */
    fun findPortfolio(id: String?): PortfolioModel? {
        if (id == null) {
            return null
        }
        return portfolioRepository.getPortfolioModel(id, portfolioSelectionType)
    }

    fun fetchAnalytics() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            // runCatching turns a failing preference read into a log line. planType keeps its
            // previous value, and refreshItems still runs.
            val planTypeResult: Result<String?> = runCatching {
                AppPreferences.getPlanType()
            }

            planTypeResult.onSuccess { type ->
                planType = type
            }.onFailure { throwable ->
                Log.e(PortfolioAnalyticsFragment.TAG, "fetchUserPlan: ${throwable.message}")
            }
            // The screen's load (and a pick's) fills the selector's list for the selection set
            refreshItems()
        }
    }

    /**
     * Each branch passes the current portfolioSelectionType and hasPaidPlan(). The model therefore
     * reflects state at call time, so calling before fetchAnalytics sets planType yields the
     * free-plan variant. Any id not listed gets the default texts.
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
            // The CTA icon is chosen by the theme at the moment of the call, so a theme change
            // needs a new call.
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
     * The empty state's texts under these names; AnalyticsEmptyStateModel keeps them as its title/message (one text
     * for the free and the paid plan), the placeholder and CTA icon as its two images, the CTA as its button, the
     * add-portfolio CTA as its wallet flag and the paid plan as unlimited access. The share-request text and the
     * secondary CTA have no place in it.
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
     * Only a sub-portfolio whose parent is found and is multi-chain resolves to the parent's id.
     * For example, child C under multi-chain parent P yields P's id. If P is missing or
     * single-chain, C's id is returned. A portfolio that is not a child, or is not found, returns
     * selectedPortfolioId unchanged, which may be null.
     */
    fun resolveSelectedPortfolioId(): String? {
        val selectedPortfolio = findPortfolio(selectedPortfolioId)
        if (selectedPortfolio == null || !MathUtils.isChildPortfolio(selectedPortfolio)) {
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
     * Null, blank or exactly "free" mean no paid plan. Any other value, such as "pro", counts as
     * paid.
     */
    fun hasPaidPlan(): Boolean {
        val currentPlanType = planType ?: return false
        return !currentPlanType.isBlank() && currentPlanType != "free"
    }

    companion object {
        private const val PORTFOLIO_HEALTH_LEARN_MORE_URL =
            "https://help.example/en/articles/9979324-portfolio-health-score-in-analytics"

        /**
         * Any id without its own mapping, including ones unrelated to analytics sections, falls
         * back to FeesPaid.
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
         * Lives on the companion but reads and posts the view model's private state. Outcomes: a
         * multi-chain parent builds its own selector. A child whose parent is found and
         * multi-chain builds the parent's selector. Every other case posts null: not found,
         * neither parent nor child, missing parent, or single-chain parent.
         */
        @JvmStatic
        fun updateSelection(viewModel: PortfolioAnalyticsViewModel3) {
            val selectedPortfolio = viewModel.findPortfolio(viewModel.selectedPortfolioId)
            if (selectedPortfolio == null) {
                viewModel.selectedPortfolioLiveData.postValue(null)
                return
            }

            // A single-chain parent fails this check and then also fails the child check below, so
            // it posts null.
            val hasMultiChainWalletAccount =
                MathUtils.isParentPortfolio(selectedPortfolio) && selectedPortfolio.isMultiChain
            if (hasMultiChainWalletAccount) {
                viewModel.buildSelections(selectedPortfolio, false)
                return
            }

            if (!MathUtils.isChildPortfolio(selectedPortfolio)) {
                viewModel.selectedPortfolioLiveData.postValue(null)
                return
            }

            // A null parentId makes findPortfolio return null, which is handled the same way as a
            // parent that is not in the cache.
            val parentPortfolio = viewModel.findPortfolio(selectedPortfolio.parentId)
            if (parentPortfolio == null) {
                viewModel.selectedPortfolioLiveData.postValue(null)
                return
            }

            // Building from the parent lists the child's siblings as well, and the entry whose
            // selected flag is set marks the child.
            if (parentPortfolio.isMultiChain) {
                viewModel.buildSelections(parentPortfolio, false)
            } else {
                viewModel.selectedPortfolioLiveData.postValue(null)
            }
        }
    }
}
