package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.chart.PortfolioChartRange
import net.api.ApiClient
import app.portfolio.SharedPortfolioData
import app.portfolio2.PortfolioRepository
import app.portfolio2.ShareTokenCallback
import app.result.unwrap
import app.session.UserSession
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Read-only view of another user's portfolio opened through a share token, so the switch, history,
 * transaction, chart and goal features are all turned off here.
 */
class SharedPortfolioViewModel(
    private val shareRepository: PortfolioRepository
) : PortfolioViewModel() {

    private val mutableIsLoaded = androidx.lifecycle.M<Boolean>(1)
    val liveIsLoaded: androidx.lifecycle.M<Boolean> = mutableIsLoaded
    private val mutableShareLink = androidx.lifecycle.M<String>(1)
    val liveShareLink: androidx.lifecycle.M<String> = mutableShareLink
    var sharedInfo: SharedPortfolioData? = null
    override val selectionType = PortfolioSelectionType.SHARED_PORTFOLIO
    override val selectedPortfolioKey: String?
        get() = sharedInfo?.portfolioId

    override fun isManualPortfolio(): Boolean {
        return false
    }

    override fun isHistoryTab(): Boolean {
        return false
    }

    override fun isPortfolioSwitchSupported(): Boolean {
        return false
    }

    override fun isTransactionsSupported(): Boolean {
        return false
    }

    override fun saveDateRange(dateRange: Int) {
        chartPeriod = PortfolioChartRange.fromValue(dateRange)
    }

    override val dateRange: PortfolioChartRange get() = chartPeriod

    /**
     * Kept only in memory; saveDateRange never persists the range for shared portfolios.
     */
    private var chartPeriod = PortfolioChartRange.ONE_DAY

    /**
     * Always returns false; the caller does no refresh of its own, because the loading is launched
     * here asynchronously.
     */
    override fun shouldRefresh(
        forceRefresh: Boolean,
        showLoader: Boolean
    ): Boolean {
        viewModelScope.launch(Dispatchers.Main + dispatcher) {
            // The share token is resolved once per view model; later refreshes reuse the cached
            // info.
            if (sharedInfo == null)
                sharedInfo = withContext(Dispatchers.IO) {
                    suspendCoroutine { continuation ->
                        ApiClient.getInstance().get(
                            ApiClient.getBaseUrl() + "v2/portfolios/public/links/token/" + pendingPortfolioId,
                            ShareTokenCallback(continuation, shareRepository)
                        )
                    }
                }
            AnalyticsTracker.dispatchEvent(
                "shared_portfolio_opened",
                false,
                true,
                false,
                AnalyticsParam("name", sharedInfo?.title ?: sharedInfo?.username),
                AnalyticsParam("source", selectedChain),
            )
            // Posts whether balances are hidden, which also makes isMultiChainOnly true and skips
            // the user portfolio refresh below.
            mutableIsLoaded.l(sharedInfo?.hideBalance == true)
            // Load portfolio
            val portfolio = withContext(Dispatchers.IO) {
                // With no shared info yet, falls back to the aggregate key.
                val selectedKey = selectedPortfolioKey ?: "all-assets"
                val portfolioKey = repository.refreshPortfolio(
                    selectedKey,
                    selectionType,
                    pendingPortfolioId
                ).unwrap()
                portfolioKey
            }
            searchQuery = UserSession.getUserId()
            // Load user portfolios
            if (!isMultiChainOnly && portfolios.isNotEmpty())
                refreshAllPortfolios(forceRefresh = true, showLoader = true)
            refreshPortfolios()
            publishActions(portfolio, null)
            // The first element is dropped, so the selection list shows every portfolio after the
            // first; the full list still goes to the summary.
            portfolioSelectionsLiveData.value = portfolio.drop(1)
                .map {
                    selectionMapper.map(
                        selection = it,
                        selectedId = ownerPortfolioId,
                        title = headerTitle,
                        placeholderIcon = placeholderIcon
                    )
                }
            summaryLiveData.value = portfolio
        }
        return false
    }

    override val headerTitle: String?
        get() = sharedInfo?.imageUrl ?: "user/avatar"

    override val displayName: String?
        get() = sharedInfo?.run { title ?: username }

    override fun getUnlimitedAccessType(): String {
        return sharedInfo?.accountType.orEmpty()
    }

    override val placeholderIcon: Int?
        get() = when (sharedInfo?.accountType) {
            "premium" -> com.fenmetix.crypto.util.R.drawable.ic_premium
            "degen" -> com.fenmetix.crypto.util.R.drawable.ic_degen
            else -> null
        }

    override val iconRes: Int
        get() = if (sharedInfo?.description != null)
            com.fenmetix.crypto.util.R.drawable.ic_about_portfolio
        else
            0

    override fun publishPortfolioList(portfolios: List<PortfolioModel>) {
        // Same first-element drop as in shouldRefresh, so both paths publish identical selection
        // lists.
        portfolioSelectionsLiveData.value = portfolios.drop(1)
            .map {
                selectionMapper.map(
                    selection = it,
                    selectedId = ownerPortfolioId,
                    title = headerTitle,
                    placeholderIcon = placeholderIcon
                )
            }
    }

    override fun publishSelectionState(selectedPortfolio: PortfolioModel) {
        val selection = selectionMapper.map(
            selectedPortfolio,
            selectedPortfolioKey,
            title = headerTitle,
            placeholderIcon = placeholderIcon
        )
        defaultSelectionLiveData.value = selection
    }

    override fun onCleared() {
        // Shared portfolios are cached in the repository map, so they are cleared here to keep
        // them out of later screens.
        repository.sharedPortfoliosMap.clear()
        super.onCleared()
    }

    override fun showEmptyState() {
        val domain = "https://share.example/p/"
        // The link is built from the pending id, so it is empty-suffixed if no id was given.
        mutableShareLink.l("$domain$pendingPortfolioId")
    }

    override val isChartSupported: Boolean
        get() = false

    override val isGoalsFeatureEnabled: Boolean
        get() = false

    /**
     * Hidden balances restrict the view to multi-chain data.
     */
    override val isMultiChainOnly: Boolean
        get() = sharedInfo?.hideBalance == true

    override fun hasPositiveDefiValue(): Boolean = false

    override val isSyncQueueSupported: Boolean
        get() = false
}
