/*
 * Loads paged analytics items for one portfolio selection and keeps the portfolio pickers in step
 * with that selection. loadPortfolios fills portfolioModels, publishes selection entries, then
 * picks the selection group through updateSelectedPortfolio and applyPortfolio.
 * fetchAnalyticsItems reads selectedPortfolioId, selectionType, analyticsModel and offset,
 * appending pages to itemsList. Set analyticsModel, selectedPortfolioId and selectionType before
 * loading, since every query and lookup reads them.
 */
package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.b06
import com.walletconnect.ce
import com.walletconnect.d06
import com.walletconnect.dtd
import com.walletconnect.ey5
import com.walletconnect.f8c
import com.walletconnect.g66
import com.walletconnect.iy0
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.ri6
import com.walletconnect.ri8
import com.walletconnect.y3a
import com.walletconnect.ym0
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemsListDetailsViewModel(
    private val repository: b06,
    private val portfolioRepository: d06,
    private val dispatcher: my5,
    private val currencySettings: ey5,
    private val selectionMapper: y3a
) : ym0() {

    private val scratchList: MutableList<Any> = mutableListOf()
    /**
     * Holds the latest item load so a newer fetch or onCleared can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Its type picks the repository query and the wallet-only filter in loadPortfolios, and its
     * filters supply the active filter.
     */
    var analyticsModel: PortfolioAnalyticsModel<ItemsListItemModel>? = null
    var selectedPortfolioId: String? = null
    /**
     * Returned by getNetworkId unless the selected entry passes iy0.m.
     */
    var fallbackNetwork: String? = null
    var analyticsSource: String? = null

    /**
     * Top-level portfolios from the last loadPortfolios, sorted by order; findPortfolio searches
     * these and their direct sub-portfolios first.
     */
    private val portfolioModels = mutableListOf<PortfolioModel>()
    private val mutablePortfolios = f8c<List<PortfolioSelectionModel>>()
    val portfolios: f8c<List<PortfolioSelectionModel>> = mutablePortfolios

    private val mutableSelectedPortfolio = f8c<PortfolioSelectionModel>()
    val selectedPortfolio: f8c<PortfolioSelectionModel> = mutableSelectedPortfolio

    private val mutableItems = ri8<List<ce>>()
    val items: ri8<List<ce>> = mutableItems

    /**
     * Pages accumulated across loads; the same list instance is handed to mutableItems after each
     * load.
     */
    private val itemsList: MutableList<ce> = mutableListOf()
    /**
     * Item offset of the next page, advanced by the page size of 30 after every load.
     */
    private var offset = 0

    private val mutableFilters = ri8<List<AnalyticsFilterModel>>()
    val filters: ri8<List<AnalyticsFilterModel>> = mutableFilters

    /**
     * Branch order matters: a portfolio passing g66.C0 that shows sub-portfolios is applied
     * itself; if it passes C0 but hides them, it falls through to the g66.u0 check, and only u0
     * portfolios look for a parent.
     */
    private fun updateSelectedPortfolio(viewModel: ItemsListDetailsViewModel) {
        val selectedPortfolio = findPortfolio(viewModel.selectedPortfolioId)
        when {
            selectedPortfolio != null && g66.C0(selectedPortfolio) && selectedPortfolio.showSubPortfolios -> {
                applyPortfolio(selectedPortfolio, false)
            }

            selectedPortfolio == null -> {
                mutableSelectedPortfolio.m(null)
            }

            !g66.u0(selectedPortfolio) -> {
                mutableSelectedPortfolio.m(null)
            }

            else -> {
                // The parent is used only if it is found and shows its sub-portfolios; otherwise
                // the selection is cleared.
                val parent = findPortfolio(selectedPortfolio.parentId)?.takeIf { it.showSubPortfolios }
                if (parent != null) {
                    applyPortfolio(parent, false)
                } else {
                    mutableSelectedPortfolio.m(null)
                }
            }
        }
    }

    /**
     * With reset the offset goes back to 0 so the page replaces the list; without it the next page
     * is appended.
     */
    fun fetchAnalyticsItems(showProgress: Boolean, reset: Boolean) {
        // Cancelling first keeps two loads from both writing offset and itemsList.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(dispatcher.a() + e) {
            if (reset) {
                offset = 0
            }
            if (showProgress) {
                c_3.m(true)
            }

            val currency = currencySettings.getCurrentCurrency()
            // Requests 30 items starting at offset, filtered by the selected filter key if any.
            val data = withContext(dispatcher.b()) {
                val activeFilter = getActiveFilter()
                repository.e(
                    selectedPortfolioId,
                    currency,
                    null,
                    activeFilter?.key,
                    analyticsModel?.type.orEmpty(),
                    selectionType,
                    offset,
                    30
                )
            }

            when {
                // A first page discards all earlier items.
                offset == 0 -> {
                    itemsList.clear()
                }

                // A trailing ri6 entry from the previous page is dropped before new items are
                // appended.
                itemsList.isNotEmpty() && itemsList.last() is ri6 -> {
                    itemsList.removeAt(itemsList.lastIndex)
                }
            }

            // Example: with totalCount 75, the second page moves offset to 60, still below 75, so
            // ri6 is appended; the third moves it to 90 and none is added.
            offset += 30
            itemsList += data.items as List<ItemsListItemModel>
            // An empty page never adds ri6, even if totalCount is larger.
            if (data.items.isNotEmpty() && offset < data.totalCount) {
                itemsList += ri6()
            }

            // Turned off by every load that ends, as a load with progress may have been cancelled
            // by this one.
            c_3.m(false)

            mutableItems.m(itemsList)
        }
    }

    /**
     * Before applyPortfolio has run, selectionModels is empty and fallbackNetwork is returned.
     */
    fun getNetworkId(): String? {
        val selectedModel = selectionModels.find { model -> model.isSelected }
        return if (selectedModel != null && iy0.m(selectedModel)) {
            "all_networks"
        } else {
            fallbackNetwork
        }
    }

    /**
     * Filled by applyPortfolio: the given portfolio first, then its sub-portfolios.
     */
    private val selectionModels = mutableListOf<PortfolioSelectionModel>()

    /**
     * Passed to every repository call, so change it before loading.
     */
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    fun loadPortfolios() {
        viewModelScope.launch(e + dispatcher.a()) {
            // Cleared before the fetch, so lookups made while it runs fall through to
            // portfolioRepository.l.
            portfolioModels.clear()
            val models = withContext(dispatcher.b()) {
                portfolioRepository.b(false, selectionType).sortedBy { it.order }
            }

            // For this type, only wallets and portfolios holding at least one wallet sub-portfolio
            // are kept.
            val loadedModels = if (analyticsModel?.type == "top-interacted-list") {
                models.filter { portfolio ->
                    portfolio.portfolioType == PortfolioType.WALLET ||
                            portfolio.subPortfolios?.any { it.portfolioType == PortfolioType.WALLET } == true
                }
            } else {
                models
            }

            portfolioModels += loadedModels
            val portfolios = portfolioModels.map { portfolio ->
                selectionMapper.a(
                    model = portfolio,
                    colors = dtd.J(),
                    selectedId = getParentPortfolioId()
                )
            }.toMutableList()

            // The entry from selectionMapper.b always sits at index 0, ahead of the sorted
            // portfolios.
            val allPortfolio = selectionMapper.b(getParentPortfolioId(), false, selectionType, false)
            portfolios.add(0, allPortfolio)
            mutablePortfolios.m(portfolios)

            // Runs after portfolioModels is refilled, since findPortfolio reads it.
            updateSelectedPortfolio(this@ItemsListDetailsViewModel)
        }
    }

    /**
     * Rebuilds selectionModels for one portfolio and its sub-portfolios and publishes the selected
     * entry; it does not fetch items itself.
     */
    fun applyPortfolio(portfolio: PortfolioModel, shouldReloadItems: Boolean) {
        selectionModels.clear()

        val parentPortfolio = selectionMapper.a(
            model = portfolio,
            colors = dtd.J(),
            selectedId = selectedPortfolioId,
            selectSinglePortfolio = true
        )
        selectionModels += parentPortfolio
        portfolio.subPortfolios?.let { subPortfolios ->
            selectionModels += subPortfolios.map { subPortfolio ->
                selectionMapper.a(
                    model = subPortfolio,
                    colors = dtd.J(),
                    selectedId = selectedPortfolioId,
                    selectSinglePortfolio = true,
                    showFullAddressOnWalletAddress = portfolio.address == null
                )
            }
        }
        // Falls back to the parent entry when no mapped entry is marked selected.
        val selected = selectionModels.find { it.isSelected } ?: parentPortfolio
        mutableSelectedPortfolio.j(selected)

        if (shouldReloadItems) {
            // With shouldReloadItems, mn.a.R receives the analytics type, network id, source and
            // lowercase selection type.
            mn.a.R(
                analyticsModel?.type,
                getNetworkId(),
                analyticsSource,
                selectionType.name.lowercase()
            )
        }
    }

    fun getActiveFilter(): AnalyticsFilterModel? {
        // Null when there is no model or no filter is selected; the first selected one wins.
        return analyticsModel?.filters.orEmpty().find { it.isSelected }
    }

    /**
     * Null id gives null; only one level of sub-portfolios is searched before asking
     * portfolioRepository.l.
     */
    fun findPortfolio(portfolioId: String?): PortfolioModel? {
        portfolioId ?: return null
        val allPortfolios = mutableListOf<PortfolioModel>()
        for (portfolioModel in portfolioModels) {
            allPortfolios += portfolioModel
            portfolioModel.subPortfolios?.let { subPortfolios ->
                allPortfolios += subPortfolios
            }
        }

        return allPortfolios.firstOrNull { it.id == portfolioId }
            ?: portfolioRepository.l(portfolioId, selectionType)
    }

    // The parent is used when the selected portfolio is a sub-portfolio of a parent that shows its sub-portfolios.
    fun getParentPortfolioId(): String? {
        val selectedPortfolio = findPortfolio(selectedPortfolioId)
        if (selectedPortfolio != null && g66.u0(selectedPortfolio)) {
            selectedPortfolio.parentId?.let { id ->
                val deduced = findPortfolio(id)?.takeIf { it.showSubPortfolios }?.id
                if (deduced != null) {
                    return id
                }
            }
        }

        return selectedPortfolioId
    }

    override fun onCleared() {
        // Stops a running item load before the scope is torn down.
        loadJob?.cancel()
        super.onCleared()
    }

    /**
     * Loads from the current offset without progress or reset, so it appends the next page rather
     * than reloading the first.
     */
    val refreshAction: () -> Unit = {
        fetchAnalyticsItems(false, false)
    }
}
