package app.portfolio3

import android.app.Application
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TotalProfitLossModel
import app.analytics.AnalyticsTracker
import app.analytics.UserSettings
import app.config.ConfigProvider
import app.defi.repository.DefiRepository
import app.features.FeatureManager
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.labels2.LabelProvider
import app.mapper.PortfolioItemMapper
import app.portfolio2.PortfolioCache
import app.store.PortfolioStore
import tf.DependencyType
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import loader.loadPortfolio as fetchPortfolio

class PortfolioSelectionViewModel(
    val application: Application,
    private val dispatchers: DispatcherProvider,
    val stringProvider: StringProvider,
    val portfolioRepository: PortfolioCache,
    private val actionPortfolioRepository: DefiRepository,
    private val portfolioStore: PortfolioStore,
    private val configProvider: ConfigProvider,
    private val featureManager: FeatureManager,
    val labelFormatter: LabelProvider,
    val displayNameProvider: PortfolioLabels,
    val portfolioItemMapper: PortfolioItemMapper
) : BaseViewModel() {

    var sourceScreen: String? = null
    var selectedId: String? = null
    var isSortable = false
    var forceRefresh = false
    var needsReload = false
    var selectedPortfolio: PortfolioSelectionModel? = null
    var searchQuery: String? = null
    var pageOffset: Int? = null
    var pageLimit: Int? = null
    var isLoading = false
    var isRefreshing = false

    val loadingLiveData = MutableLiveData<Boolean>()
    val publicLoadingLiveData: LiveData<Boolean> = loadingLiveData

    val portfolioClickLiveData = MutableLiveData<PortfolioSelectionModel>()
    val publicPortfolioClickLiveData: LiveData<PortfolioSelectionModel> = portfolioClickLiveData

    private val errorLiveData = MutableLiveData<Throwable>()
    val publicErrorLiveData: LiveData<Throwable> = errorLiveData

    private val refreshLiveData = MutableLiveData<Unit>()
    val publicRefreshLiveData: LiveData<Unit> = refreshLiveData

    private val searchLiveData = MutableLiveData<String>()
    val publicSearchLiveData: LiveData<String> = searchLiveData

    val titleLiveData = MutableLiveData<String>()
    val publicTitleLiveData: MutableLiveData<String> = titleLiveData

    private val subtitleLiveData = MutableLiveData<String>()
    val publicSubtitleLiveData: MutableLiveData<String> = subtitleLiveData

    val reloadLiveData = MutableLiveData<Unit>()
    val publicReloadLiveData: MutableLiveData<Unit> = reloadLiveData

    private val sortLiveData = MutableLiveData<List<PortfolioSelectionModel>>()
    val publicSortLiveData: LiveData<List<PortfolioSelectionModel>> = sortLiveData

    val selectionStateLiveData = MutableLiveData<Any>()

    val emptyListEvent = MutableLiveData<Unit>()
    val reloadEvent = MutableLiveData<Unit>()
    val refreshEvent = MutableLiveData<Unit>()

    val mutableSelections = MutableLiveData<List<PortfolioSelectionModel>>()
    val selections: LiveData<List<PortfolioSelectionModel>> = mutableSelections

    private val selectionSourceLiveData = MutableLiveData<PortfolioSelectionSource>()
    val publicSelectionSourceLiveData: LiveData<PortfolioSelectionSource> = selectionSourceLiveData

    private val messageLiveData = MutableLiveData<Any>()
    val publicMessageLiveData: LiveData<Any> = messageLiveData

    private val eventLiveData = MutableLiveData<Any>()
    val publicEventLiveData: LiveData<Any> = eventLiveData

    var portfolioSelectionSource: PortfolioSelectionSource = PortfolioSelectionSource.Portfolio
    val selectionItems = ArrayList<PortfolioSelectionModel      >()
    var portfolioList: MutableList<PortfolioModel> = ArrayList()
    var showAllSelections: Boolean = true
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var defaultSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var isFirstLoad = true

    /** The selected row as the selection screen's title shows it (loadPortfolioCoroutine). */
    val selectedPortfolioLiveData = MutableLiveData<PortfolioSelectionModel>()
    /** Fired once a tapped selection has been saved and applied (PortfolioSelectionUpdate). */
    val selectionUpdateLiveData = MutableLiveData<Unit>()
    /** The label of the selection type now shown (PortfolioSelectionUpdate). */
    val selectedNameLiveData = MutableLiveData<String>()

    // The edit mode's drag (PortfolioSelectionDragCallback): the dragged row's position (ActionHandler 1,
    // PortfolioSelectionHandler 2), the reorder block shown (3), the group a row is dragged onto (4), a row dropped (5).
    val touchPositionData = MutableLiveData<Pair<Float, Float>>()
    val reorderBlockLiveData = MutableLiveData<Boolean>()
    val selectedGroup = MutableLiveData<app.portfolio.model.PortfolioGroupingModel?>()
    val itemMovedLiveData = MutableLiveData<Pair<Int, Int>>()

    // Grouping by drag (PortfolioItemMoveHandler; DispatchingAction 19 makes the
    // group). A row is moved between the top level and a group's subPortfolios; the rows are built again by the caller.
    /** A drag in progress that fits no move (kind 1's fallback); a drop clears it. */
    val isDragging = MutableLiveData<Boolean>()
    /** The dragged row's holder and whether the move nested it (true) or took it out of its group (false). */
    val itemResult = MutableLiveData<Pair<androidx.recyclerview.widget.RecyclerView.ViewHolder?, Boolean>>()
    /** A row's move (from, to) as the list shows it. */
    val movePositions = MutableLiveData<Pair<Int, Int>>()
    /** Reset with the group's creation (DispatchingAction 19) so that no index stays queued. */
    val pendingIndex = MutableLiveData<Pair<Int, Boolean>>()
    /** Rows may be reordered (false for a group's last row with no row of its own below). */
    var canMove = true

    /** Moving allowed or not; either way the dragged row is no longer over a row to group with (the shadow goes). */
    fun setMoveEnabled(enabled: Boolean) {
        canMove = enabled
        if (selectedGroup.value != null) selectedGroup.value = null
    }

    /**
     * The dragged [item] held against a neighbour to make a new group (the group shadow): with [next] when
     * [isNextItem], else with [previous]. "All" takes no part in a group.
     */
    fun moveWithSibling(item: PortfolioSelectionModel, next: PortfolioSelectionModel?, previous: PortfolioSelectionModel,
                        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, isNextItem: Boolean, targetIndex: Int) {
        val sibling = (if (isNextItem) next else previous)?.takeUnless { it.allAssets } ?: return
        val grouping = app.portfolio.model.PortfolioGroupingModel(minOf(item.order, sibling.order), item.id, sibling.id, item.parentId, isNextItem)
        if (selectedGroup.value != grouping) selectedGroup.value = grouping
    }

    /** The sub-portfolio [itemId] as its group [parentId] holds it. */
    fun findParentModel(itemId: String, parentId: String): PortfolioModel? =
        portfolioList.firstOrNull { it.id == parentId }?.subPortfolios?.firstOrNull { it.id == itemId }

    /** The portfolio [id] (top-level) put last in the group [groupId]; [defaultsMask] is the callers' default-arguments mask. */
    fun moveIntoGroup(id: String, groupId: String, isDropped: Boolean, defaultsMask: Int) {
        val model = takeOut(id) ?: return
        putInto(model, groupId, portfolioList.firstOrNull { it.id == groupId }?.subPortfolios?.lastOrNull()?.id)
    }

    /** The portfolio [id] put in the group [parentId] after its row [siblingId] (first when null). */
    fun moveToNewParent(id: String, siblingId: String?, parentId: String, isDropped: Boolean) {
        putInto(takeOut(id) ?: return, parentId, siblingId)
    }

    /** A group's [model] moved to the group [parentId], after its row [siblingId] (first when null). */
    fun moveSubPortfolio(model: PortfolioModel, siblingId: String?, parentId: String, isDropped: Boolean) =
        moveToNewParent(model.id, siblingId, parentId, isDropped)

    /** The sub-portfolio [id] taken out of its group [parentId] to the top level, after the row [targetId] (its group when that is no top-level row). */
    fun detachFromParent(id: String, parentId: String, targetId: String?, isDropped: Boolean) {
        val model = takeOut(id)?.copy(parentId = null, dependencyType = tf.DependencyType.INDEPENDENT) ?: return
        val at = portfolioList.indexOfFirst { it.id == targetId }.takeIf { it >= 0 } ?: portfolioList.indexOfFirst { it.id == parentId }
        portfolioList.add(at + 1, model)
        portfolioList.forEachIndexed { index, m -> m.order = index }
    }

    /** The rows [item] and [target] (both top-level, or in one group) trade places in the order. */
    fun swapItems(item: PortfolioSelectionModel, target: PortfolioSelectionModel, isDropped: Boolean) {
        val order = item.order
        item.order = target.order
        target.order = order
    }

    private fun takeOut(id: String): PortfolioModel? {
        portfolioList.firstOrNull { it.id == id }?.let { portfolioList.remove(it); return it }
        val group = portfolioList.firstOrNull { g -> g.subPortfolios.orEmpty().any { it.id == id } } ?: return null
        val model = group.subPortfolios!!.first { it.id == id }
        portfolioList[portfolioList.indexOf(group)] = group.copy(subPortfolios = group.subPortfolios.filter { it.id != id })
        return model
    }

    private fun putInto(model: PortfolioModel, groupId: String, siblingId: String?) {
        val index = portfolioList.indexOfFirst { it.id == groupId }.takeIf { it >= 0 } ?: return
        val group = portfolioList[index]
        val subs = group.subPortfolios.orEmpty().toMutableList()
        subs.add(subs.indexOfFirst { it.id == siblingId } + 1, model.copy(parentId = groupId, dependencyType = tf.DependencyType.CHILD))
        subs.forEachIndexed { i, m -> m.order = i }
        portfolioList[index] = group.copy(subPortfolios = subs, dependencyType = tf.DependencyType.PARENT)
    }

    /**
     * Reloads the selections when told so (the sort order's change, the pager): the
     * R8-merged observer, its first value false, taken as an Observer.
     */
    val portfolioUpdater: androidx.lifecycle.Observer<Boolean> = androidx.lifecycle.Observer {
        reloadSelections()
    }

    /** The list is in edit (sort) mode. */
    fun isEditMode(): Boolean = isSortable

    /** Publishes the selected row (or none) to the screen. */
    fun updateState() {
        selectionStateLiveData.value = selectedPortfolio ?: selectionItems.firstOrNull { it.allAssets } ?: Unit
    }

    /**
     * Every selection type's map is rebuilt, not only the current one, so switching type
     * afterwards sees fresh data.
     */
    fun reloadSelections() {
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.MY_PORTFOLIOS)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.WATCHLIST)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.EXPLORER)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.SHARED_PORTFOLIO)

        loadForSource()
        // Set after loadForSource, so it stays true even when the load has been launched as a
        // coroutine and has not yet finished.
        needsReload = true
        reloadLiveData.postValue(Unit)
    }

    /**
     * InstantTsv, Social, Activity and Other load in coroutines on the main dispatcher, so the
     * title below may be posted before their lists arrive. Portfolio and WalletSelection load
     * synchronously.
     */
    fun loadForSource() {
        when (portfolioSelectionSource) {
            PortfolioSelectionSource.InstantTsv -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioListInstantTsv() }
            }
            PortfolioSelectionSource.WalletSelection, PortfolioSelectionSource.Swap,
            PortfolioSelectionSource.Portfolio -> { loadPortfolios() }
            PortfolioSelectionSource.Social -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadSharedPortfolios() }
            }
            PortfolioSelectionSource.Activity -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioList(this@PortfolioSelectionViewModel) }
            }
            // The analytics screens (ItemsListDetailsCallback kind 8) list the portfolios as Other does
            PortfolioSelectionSource.Other, PortfolioSelectionSource.Analytics, PortfolioSelectionSource.AnalyticsItemsList -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioList(this@PortfolioSelectionViewModel) }
            }
            // The own portfolios; those that take no deposits are shown disabled.
            PortfolioSelectionSource.Receive -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { BuildPortfolioItems(this@PortfolioSelectionViewModel)() }
            }
        }

        val label = labelFormatter.getPortfolioSelectionLabel(selectionType)
        titleLiveData.postValue(label)
    }

    /** The wallets and the portfolios holding one (instant wallet lookups), through FilterWalletSubPortfolios. */
    suspend fun loadPortfolioListInstantTsv() = FilterWalletSubPortfolios(this)()

    /** The portfolios shared with the user (the Social source). */
    suspend fun loadSharedPortfolios() {
        val list = kotlinx.coroutines.withContext(Dispatchers.IO) {
            portfolioRepository.getPortfolios(false, PortfolioSelectionType.SHARED_PORTFOLIO, null)
        }
        portfolioList = list.toMutableList()
        buildPortfolioList(this, list, false)
        mutableSelections.value = selectionItems
    }

    fun loadPortfolios() {
        val rawList = portfolioRepository.toPortfolioModels(
            portfolioRepository.getPortfolioMap(selectionType).values
        )

        val result = rawList.toMutableList()
        // Replaces portfolioList with a new list, so earlier references to the old list stop
        // seeing changes.
        portfolioList = result

        if (isSortable) {
            reorderPortfolios(result)
        }

        rebuildSelectionList(false)
        mutableSelections.setValue(selectionItems)
        loadingLiveData.setValue(false)

        // Reapplies an active search after a reload so the shown list stays filtered.
        val query = searchQuery
        if (!query.isNullOrBlank()) {
            filterBySearch(query)
        }
    }

    fun onPortfolioSelected(portfolioSelectionModel: PortfolioSelectionModel) {
        val connectionModel: ConnectionModel? = portfolioSelectionModel.connectionModel
        val connectionId = connectionModel?.id
        val selectionTypeName = portfolioSelectionModel.selectionType.name.lowercase(Locale.ROOT)
        AnalyticsTracker.dispatchEvent(
            "portfolio_selection", false, true, false, app.analytics.EventProperty("connection_id", connectionId),
            app.analytics.EventProperty("action", "click"), app.analytics.EventProperty("type", selectionTypeName),
            app.analytics.EventProperty("source", sourceScreen)
        )
        portfolioClickLiveData.setValue(portfolioSelectionModel)
    }

    // === METHODS ===

    fun createGroup(groupName: String, position: Int?, updateList: Boolean): String {
        AnalyticsTracker.dispatchEvent("portfolio_new_group_added")

        // A null position appends at the end; with three portfolios the new group gets order 3.
        val insertIndex = position ?: portfolioList.size
        val visibility = selectionType
        // The "local_" prefix plus a random UUID keeps ids of groups created here apart from one
        // another.
        val uniqueId = "local_" + UUID.randomUUID()
        val modelType = PortfolioType.PARENT_PORTFOLIO
        val depType = DependencyType.PARENT

        val emptyHashMap = HashMap<String, String>()
        val defaultSync = PortfolioSyncState.DEFAULT
        val zeroPnl = TotalProfitLossModel(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
        val initDate = Date()
        val paramList = ArrayList<PortfolioModel>()

        val mappedLabel = portfolioStore.labelResolver.resolve(null, modelType, null)

        val newGroup = PortfolioModel(
            uniqueId, null, groupName, mappedLabel, insertIndex, modelType, groupName, depType, emptyHashMap, zeroPnl, 0.0,
            null, true, defaultSync, emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), initDate, emptyList(),
            paramList, null, false, null, null, true, null, false, visibility,
            false, null, 0, false, false, false, false, false, false, false, false, false, false, false, null, null,
            null, null, null, null, false, false
        )

        portfolioList.add(newGroup)
        // Passing true turns on forceRefresh, so the list is re-sorted by order and renumbered
        // from zero before the items are rebuilt.
        rebuildSelectionList(true)

        // When updateList is false, selectionItems is still rebuilt but observers of selections
        // are not notified.
        if (updateList) {
            mutableSelections.setValue(selectionItems)
        }

        return newGroup.id
    }

    /**
     * Copies each selection item's order onto the model with the same id, then renumbers all
     * models densely by that order. Orders 2, 5, 9 become 0, 1, 2.
     */
    fun reorderPortfolios(portfolios: List<PortfolioModel>) {
        for (selectionEntry in selectionItems) {
            val matchedModel = portfolios.firstOrNull { it.id == selectionEntry.id }
            matchedModel?.order = selectionEntry.order
        }

        var highestOrder = 0
        // The sort runs on the orders just copied, so models with no matching selection item keep
        // their old order and are ranked among the rest.
        for (model in portfolios.sortedBy { it.order }) {
            model.order = highestOrder++
        }
    }

    /**
     * Matches on coin name or symbol, wallet address, own name, or the parent item's name, all
     * case-insensitive. The parent lookup finds nothing for items whose parentId is null.
     */
    fun matchesSearch(model: PortfolioSelectionModel, query: String): Boolean {
        val parentItem = selectionItems.find { it.id == model.parentId }

        val coinMatches = model.portfolioSelectionCoins.any { coin ->
            coin.name.contains(query, ignoreCase = true) ||
                coin.symbol.contains(query, ignoreCase = true)
        }
        if (coinMatches) {
            return true
        }

        val walletAddress = model.walletAddress
        val addressMatches = walletAddress != null && walletAddress.contains(query, ignoreCase = true)

        val nameMatches = model.name.contains(query, ignoreCase = true)

        val parentMatches = parentItem?.name?.contains(query, ignoreCase = true) == true

        return addressMatches || nameMatches || parentMatches
    }

    fun filterBySearch(query: String) {
        if (query.isNotBlank()) {
            // The "all" item is never part of search results.
            mutableSelections.setValue(
                selectionItems.asSequence()
                    .filter { item -> !item.allAssets }
                    .filter { item -> matchesSearch(item, query) }
                    .toList()
            )
        } else {
            mutableSelections.setValue(selectionItems)
        }
    }

    fun refreshSelections(force: Boolean, silent: Boolean) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            reloadPortfolios(silent, force)
        }
    }

    suspend fun reloadPortfolios(reloadNeeded: Boolean, includeAll: Boolean) = ReloadPortfolios(this, reloadNeeded, includeAll)()

    /** The list shows a wallet's sub-portfolios (SelectionCallback's search row); this screen lists portfolios. */
    var isForSubPortfolios = false

    /**
     * A portfolio handed back to this screen (SelectionCallback 0: its id and list): fetched into the cache (the
     * list shown when none is given), then the selections are built again.
     */
    fun loadPortfolio(portfolioId: String, type: PortfolioSelectionType?) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            fetchPortfolio(portfolioRepository, portfolioId, true, type ?: selectionType)
            reloadPortfolios(false, true)
        }
    }

    fun isFeatureEnabled(): Boolean {
        return UserSettings.isFeatureAvailable() && UserSettings.isFeatureActive()
    }

    /**
     * Select-all is offered only outside sort mode, when an "all" item exists, something is
     * selected and no search is active.
     */
    fun canSelectAll(): Boolean {
        return !isSortable && selectionItems.any { it.allAssets }
            && (selectedId != null) && searchQuery.isNullOrBlank()
    }

    /**
     * Sorts by order only in sort mode or when forceRefresh is set; a null order counts as 0.
     * Otherwise the input order is kept.
     */
    fun applyVisibilityFilter(list: List<PortfolioModel>): List<PortfolioModel> =
        if (isSortable || forceRefresh) {
            list.sortedBy { it.order ?: 0 }
        } else {
            list
        }

    fun rebuildSelectionList(visibility: Boolean?) {
        // A null argument leaves forceRefresh unchanged.
        if (visibility != null) {
            forceRefresh = visibility
        }

        if (isSortable || forceRefresh) {
            // Works on a copy because portfolioList is cleared next and refilled in the new order.
            val sorted = applyVisibilityFilter(portfolioList).toMutableList()
            portfolioList.clear()

            var index = 0
            for (model in sorted) {
                model.order = index++
                portfolioList.add(model)
            }
        }

        selectionItems.clear()

        // The "all" item is added only when there is at least one portfolio, and always comes
        // first.
        if (portfolioList.isNotEmpty()) {
            val allSelection = portfolioItemMapper.createAllPortfoliosItem(
                selectedId, isSortable, selectionType,
                defaultSelectionType == selectionType
            )
            selectionItems.add(allSelection)
        }

        for (model in applyVisibilityFilter(portfolioList)) {
            val item = portfolioItemMapper.createPortfolioItem(
                model, selectedId, isSortable,
                showSubs = showAllSelections, isEnabled = isFeatureEnabled()
            )
            selectionItems.add(item)

            // Sub-portfolios of multi-chain models are never listed. For other models, the subs
            // follow their parent directly and take the parent's image.
            if (!model.isMultiChain && model.subPortfolios != null) {
                val filteredSubs = applyVisibilityFilter(model.subPortfolios!!)
                val subItems = filteredSubs.mapIndexed { index, sub ->
                    val subModel = portfolioItemMapper.createPortfolioItem(
                        sub, selectedId, isSortable,
                        showBack = index == filteredSubs.size - 1,
                        parentIndex = index,
                        showSubs = showAllSelections,
                        image = item.image,
                        isEnabled = isFeatureEnabled()
                    )
                    subModel
                }
                // The parent's row holds its sub rows too, as the reorder request sends them (PortfolioHelper.toSelectionItem)
                selectionItems[selectionItems.size - 1] = item.copy(subItems = subItems.toMutableList())
                selectionItems.addAll(subItems)
            }
        }
    }

    companion object {
        /**
         * Rebuilds selectionItems from the given list instead of portfolioList, without sorting
         * and with sub-items never expanded. Sub-portfolios pass through WalletFilter with the
         * wallet flag.
         */
        fun buildPortfolioList(vm: PortfolioSelectionViewModel, modelList: List<PortfolioModel>, wallet: Boolean) {
            vm.selectionItems.clear()

            if (modelList.isNotEmpty()) {
                val all = vm.portfolioItemMapper.createAllPortfoliosItem(
                    vm.selectedId, vm.isSortable, vm.selectionType,
                    vm.defaultSelectionType == vm.selectionType
                )
                vm.selectionItems.add(all)
            }

            for (model in modelList) {
                val item = vm.portfolioItemMapper.createPortfolioItem(
                    model, vm.selectedId, showSubs = false, isEnabled = vm.isFeatureEnabled()
                )
                vm.selectionItems.add(item)

                if (!model.isMultiChain && model.subPortfolios != null) {
                    val filtered = model.subPortfolios!!.asSequence().filter(WalletFilter(wallet)).toList()
                    val subItems = filtered.map { sub ->
                        vm.portfolioItemMapper.createPortfolioItem(
                            sub, vm.selectedId, showSubs = false, isEnabled = vm.isFeatureEnabled()
                        )
                    }
                    vm.selectionItems.addAll(subItems)
                }
            }
        }
    }
}
