/*
 * Shows a shared portfolio identified by pendingPortfolioId. The selection type is fixed to
 * shared, and manual portfolios, transactions, switching, goals, sync queue and chart all report
 * unsupported. shouldRefresh does the loading: it resolves the share info once from the token
 * endpoint, logs an analytics event, refreshes the portfolio data, and publishes the selection
 * list and summary. Header, name, icons and account type all derive from that share info and fall
 * back to defaults until it arrives. The shared-portfolio map is cleared with the view model.
 */
package app.portfolio3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.portfolio.chart.PortfolioChartRange
import net.api.ApiClient
import app.portfolio.SharedPortfolioDataDTO
import app.portfolio2.PortfolioCache
import app.portfolio2.ShareTokenCallback
import app.result.unwrap
import app.session.UserSession
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharedPortfolioViewModel(
    private val shareRepository: PortfolioCache
) : PortfolioViewModel() {

    /**
     * shouldRefresh sets this to whether the share hides balances, not to a load state.
     */
    private val mutableIsLoaded = MutableLiveData<Boolean>()
    val liveIsLoaded: MutableLiveData<Boolean> = mutableIsLoaded
    /**
     * Receives the link built in showEmptyState.
     */
    private val mutableShareLink = MutableLiveData<String>()
    val liveShareLink: MutableLiveData<String> = mutableShareLink
    /**
     * Stays null until the token lookup in shouldRefresh resolves, and the getters below return
     * defaults meanwhile.
     */
    var sharedInfo: SharedPortfolioDataDTO? = null
    override fun getSelectionType() = PortfolioSelectionType.SHARED_PORTFOLIO
    override fun getSelectedPortfolioKey(): String? = sharedInfo?.portfolioId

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

    /**
     * The range lives only in this instance and starts at ONE_DAY.
     */
    override fun saveDateRange(dateRange: Int) {
        chartPeriod = PortfolioChartRange.fromValue(dateRange)
    }

    override fun getDateRange(): PortfolioChartRange = chartPeriod

    private var chartPeriod = PortfolioChartRange.ONE_DAY

    override fun shouldRefresh(
        forceRefresh: Boolean,
        showLoader: Boolean
    ): Boolean {
        // The whole load runs asynchronously on the main dispatcher, and the method returns false
        // before any of it completes.
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            // Share info is fetched only once. suspendCoroutine bridges the callback-based client
            // and suspends until ShareTokenCallback resumes the continuation.
            if (sharedInfo == null)
                sharedInfo = withContext(Dispatchers.IO) {
                    suspendCoroutine { continuation ->
                        ApiClient.getInstance().get(
                            ApiClient.getBaseUrl() + "v2/portfolios/public/links/token/" + pendingPortfolioId,
                            ShareTokenCallback(continuation, shareRepository)
                        )
                    }
                }
            // The name parameter prefers the title over the username.
            AnalyticsTracker.dispatchEvent(
                "shared_portfolio_opened",
                false,
                true,
                false,
                AnalyticsParam("name", sharedInfo?.title ?: sharedInfo?.username),
                AnalyticsParam("source", screenSource),
            )
            mutableIsLoaded.postValue(sharedInfo?.hideBalance == true)
            // Load portfolio
            val portfolio = withContext(Dispatchers.IO) {
                // Without share info, the key falls back to all-assets.
                val selectedKey = getSelectedPortfolioKey() ?: "all-assets"
                val portfolioKey = repository.refreshPortfolio(
                    selectedKey,
                    getSelectionType(),
                    pendingPortfolioId
                ).unwrap()
                portfolioKey
            }
            searchQuery = UserSession.getUserId()
            // Load user portfolios
            if (!isMultiChainOnly() && getPortfolios().isNotEmpty())
                refreshAllPortfolios(true, true)
            refreshPortfolios()
            publishActions(portfolio, null)
            // As in publishPortfolioList, the first portfolio is dropped before mapping, while the
            // summary receives the full list.
            portfolioSelectionsLiveData.value = portfolio.drop(1)
                .map {
                    portfolioModelToPortfolioSelectionModelMapper.map(
                        selection = it,
                        selectedId = getSelectedPortfolioId(),
                        title = getHeaderTitle(),
                        placeholderIcon = getPlaceholderIcon()
                    )
                }
            summaryLiveData.value = portfolio
        }
        return false
    }

    /**
     * Returns the image URL, or a fixed avatar path when there is none. This value is what the
     * mapper receives as the title.
     */
    override fun getHeaderTitle(): String? = sharedInfo?.imageUrl ?: "user/avatar"

    override fun getDisplayName(): String? = sharedInfo?.run { title ?: username }

    override fun getUnlimitedAccessType(): String {
        return sharedInfo?.accountType.orEmpty()
    }

    /**
     * Unknown or missing account types give no badge.
     */
    override fun getPlaceholderIcon(): Int? = when (sharedInfo?.accountType) {
            "premium" -> com.fenmetix.crypto.R.drawable.ic_premium
            "degen" -> com.fenmetix.crypto.R.drawable.ic_degen
            else -> null
        }

    /**
     * 0 stands for no icon when the share has no description.
     */
    override fun getIconRes(): Int = if (sharedInfo?.description != null)
            com.fenmetix.crypto.R.drawable.ic_about_portfolio
        else
            0

    override fun publishPortfolioList(portfolios: List<PortfolioModel>) {
        portfolioSelectionsLiveData.value = portfolios.drop(1)
            .map {
                portfolioModelToPortfolioSelectionModelMapper.map(
                    selection = it,
                    selectedId = getSelectedPortfolioId(),
                    title = getHeaderTitle(),
                    placeholderIcon = getPlaceholderIcon()
                )
            }
    }

    /**
     * The selected id comes from the share's portfolio id, not from getSelectedPortfolioId.
     */
    override fun publishSelectionState(selectedPortfolio: PortfolioModel) {
        val selection = portfolioModelToPortfolioSelectionModelMapper.map(
            selectedPortfolio,
            getSelectedPortfolioKey(),
            title = getHeaderTitle(),
            placeholderIcon = getPlaceholderIcon()
        )
        selectedPortfolioLiveData.value = selection
    }

    override fun onCleared() {
        // Shared-portfolio data is dropped from the repository before the base cleanup.
        repository.getPortfolioMap(PortfolioSelectionType.SHARED_PORTFOLIO).clear()
        super.onCleared()
    }

    override fun showEmptyState() {
        // The link is this fixed prefix followed by pendingPortfolioId.
        val domain = "https://share.example/p/"
        mutableShareLink.postValue("$domain$pendingPortfolioId")
    }

    val isChartSupported: Boolean
        get() = false

    override val isGoalsFeatureEnabled: Boolean
        get() = false

    /**
     * Multi-chain-only mode follows the share's hide-balance flag.
     */
    override fun isMultiChainOnly(): Boolean = sharedInfo?.hideBalance == true

    override fun hasPositiveDefiValue(): Boolean = false

    override fun isSyncQueueSupported(): Boolean = false
}
