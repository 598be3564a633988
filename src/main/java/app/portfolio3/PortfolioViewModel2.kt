/*
 * Builds the asset rows of a portfolio list and posts them through assetsLiveData. setAssets
 * stores the coins and their worth; refreshWithSort maps each coin through assetModelMapper, sorts
 * the rows into realAssets and may add a header row. The private refresh copies realAssets,
 * appends the small-balance row, a LottieItem and the hidden coins, and sets positions. The public
 * refresh and setAssets also launch AssetsLoadCoroutine on the main dispatcher.
 */
package app.portfolio3

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio.assets.AssetModelMapper
import app.mapper.PortfolioItemMapper
import app.portfolio.model.HeaderRowItem
import app.portfolio.model.LottieItem
import app.portfolio.model.PortfolioHideBalancesModel
import app.portfolio.selection.SelectionTypeUtils
import summaries.SummaryMapper
import app.portfolio2.PortfolioCache
import app.callbacks2.SortComparator
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType.PriceSortType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType.ProfitLossSortType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType.QuantitySortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortfolioViewModel2(
    private val portfoliosRepository: PortfolioCache,
    private val dispatchers: DispatcherProvider,
    val portfolioMapper: PortfolioItemMapper,
    private val summaryMapper: SummaryMapper,
    private val assetModelMapper: AssetModelMapper,
    // MultiConverter (an R8-merged class of unrelated converters) is passed here and not used.
    private val summaryBuilder: Any?
) : BaseViewModel() {

    /**
     * Picks the comparator in sortAssets; any type outside the six handled cases keeps the mapped
     * order.
     */
    var assetsSortType:  AssetsSortType = QuantitySortType.DESC
    var savedListState: Parcelable? = null
    var balance = 0.0
    var estimatedValue: String? = null
    var isCompact = false
    var isRefreshing = false
    var selectionType:  PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    /**
     * When false, the hidden coins are listed after the small-balance row; toggleShowAll flips it.
     */
    var isShowAll = true
    var portfolioSmallBalanceCount = 0
    var hiddenAssets: List<PortfolioAssetModel>? = null
    /**
     * Overrides the stored profit type while set; refreshWithSort clears it once the rows are
     * built.
     */
    var profitTypeTemp: String? = null
    var hideZeroBalances = false
    var searchText: String? = null
    /**
     * When true, the next refreshWithSort only resets it and fires change24HEvent, leaving the
     * rows unchanged.
     */
    var skipNextRefresh = false
    var portfolioType: PortfolioType? = null

    private val refreshListener: () -> Unit =  { refreshWithSort() }
    private val ratePriceChange: () -> Unit =  { refreshWithSort() }

    /** The rows to show and whether only the header row is there (no coins). */
    val assetsLiveData = MutableLiveData<Pair<List<ListItem>, Boolean>>()
    val averageUsdEvent = MutableLiveData<Any?>()
    val change24HEvent = MutableLiveData<Unit>()
    private val selectionLiveData = MutableLiveData<Any?>()
    private val updateDataEvent = MutableLiveData<Any?>()
    val progressState = MutableLiveData<Any?>()
    val progressStateLiveData = progressState
    val positionChangedListener: () -> Unit =  { refresh() }
    val selectionTypeChangedListener: () -> Unit =  { refresh() }

    /**
     * assets holds the coins as handed over; realAssets holds their mapped, sorted rows plus the
     * optional header row, and every refresh reuses it.
     */
    private val assets = ArrayList<PortfolioAssetModel>()
    private val realAssets = ArrayList<ListItem>()

    /**
     * Rebuilds realAssets from assets; the header row is appended only for a MANUAL portfolio that
     * is neither all portfolios nor the explorer, and no LottieItem is added.
     */
    fun refreshWithSort() {
        if (skipNextRefresh) {
            skipNextRefresh = false
            change24HEvent.value = Unit
        } else {
            realAssets.clear()

            val sortedAssets = sortAssets(assetsSortType, assets.map { createAssetViewModel(it) }.toCollection(ArrayList()))
            realAssets.addAll(sortedAssets)

            if (portfolioType == PortfolioType.MANUAL && !SelectionTypeUtils.isAllPortfolios(selectionType) && !SelectionTypeUtils.isExplorer(selectionType)) {
                realAssets.add(HeaderRowItem.instance)
            }

            refresh(filterAssets = false)
            profitTypeTemp?.let { profitTypeTemp = null }
        }
    }

    private fun refresh(filterAssets: Boolean) {
        val resultList = ArrayList<ListItem>()
        resultList.addAll(realAssets)

        // The small-balance rows are considered for all portfolios or when either hide preference
        // is on; the fake-coins preference defaults to true, so with neither preference stored
        // they are considered.
        if (SelectionTypeUtils.isAllPortfolios(selectionType) || AppPreferences.preferences.getBoolean("pref.hide.small.balance", false) || AppPreferences.preferences.getBoolean("pref.hide.fake.coins", true)) {
            if (portfolioSmallBalanceCount != 0) {
                // For example, 3 hidden coins give "(~3)" while estimatedValue is null and "(3)"
                // once it is set.
                val str = "(%s%s)".format(if (estimatedValue == null) "~" else "", portfolioSmallBalanceCount)
                resultList.add(PortfolioHideBalancesModel(str, isShowAll))

                if (filterAssets) {
                    resultList.add(LottieItem.instance)
                }

                // Hidden coins are mapped and sorted like the shown ones and placed after the
                // small-balance row.
                if (!isShowAll) {
                    hiddenAssets?.let { hidden ->
                        val sortedHiddenAssets = sortAssets(assetsSortType, hidden.map { createAssetViewModel(it) }.toCollection(ArrayList()))
                        resultList.addAll(sortedHiddenAssets)
                    }
                }
            }
        }

        val listWithPositions = ArrayList<ListItem>()
        // Each asset row gets its index in the final list as position; other row types get none
        // but are still added.
        for ((i, listItem) in resultList.withIndex()) {
            (listItem as? PortfolioAssetModel)?.position = i
            listWithPositions.add(listItem)
        }

        // True only when the list is just the header row: a manual portfolio with no coins and no
        // small-balance row.
        val isSingleHeaderRowItem = resultList.size == 1 && resultList.first() is HeaderRowItem
        assetsLiveData.value = Pair(listWithPositions, isSingleHeaderRowItem)
    }

    /**
     * Sorting returns a new list; any other sort type returns the input list itself.
     */
    private fun sortAssets(assetsSortType: AssetsSortType, unsortedList: ArrayList<PortfolioAssetModel>): List<PortfolioAssetModel> {
        return when (assetsSortType) {
            QuantitySortType.ASC -> unsortedList.sortedWith(SortComparator(8))
            QuantitySortType.DESC -> unsortedList.sortedWith(SortComparator(10))
            // PortfolioAssetComparator is R8's class of these two lambdas (direction 0 up, 1 down).
            ProfitLossSortType.ASC -> unsortedList.sortedWith(PortfolioAssetComparator(this, 0) as Comparator<in PortfolioAssetModel>)
            ProfitLossSortType.DESC -> unsortedList.sortedWith(PortfolioAssetComparator(this, 1) as Comparator<in PortfolioAssetModel>)
            PriceSortType.ASC -> unsortedList.sortedWith(SortComparator(9))
            PriceSortType.DESC -> unsortedList.sortedWith(SortComparator(11))
            else -> unsortedList
        }
    }

    /**
     * Shows the current rows with filterAssets=true, which adds a LottieItem under the
     * small-balance row, then launches AssetsLoadCoroutine with the shared exceptionHandler.
     */
    fun refresh() {
        refresh(filterAssets = true)
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) { AssetsLoadCoroutine(this@PortfolioViewModel2).run() }
    }

    /**
     * The coins of the selection (for the Portfolio tab, which hands over what its PortfolioViewModel
     * publishes): [balance] is their worth, then the rows are rebuilt, sorted and the small balances worked out.
     */
    fun setAssets(list: List<PortfolioAssetModel>) {
        assets.clear()
        assets.addAll(list)
        // A coin with no USD price counts as 0; for example, counts 2 and 0.5 at prices 100 and 40
        // give a balance of 220.
        balance = list.sumOf { it.count * (it.price["USD"] ?: 0.0) }
        refreshWithSort()
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) { AssetsLoadCoroutine(this@PortfolioViewModel2).run() }
    }

    /** The coins handed over last (AssetsLoadCoroutine works the small balances out of them). */
    fun currentAssets(): List<PortfolioAssetModel> = assets.toList()

    /** Keeps [shown] as the rows; the rest are behind the small-balance row ([hiddenAssets]). */
    fun keepShown(shown: List<PortfolioAssetModel>) {
        // Coins not in shown are dropped by equality; the rows are then rebuilt and re-sorted.
        assets.retainAll(shown.toSet())
        refreshWithSort()
    }

    /** The small-balance row's tap: the coins below the threshold are listed, or folded again. */
    fun toggleShowAll() {
        isShowAll = !isShowAll
        refresh(filterAssets = false)
    }

    fun updateSummaryData() {
        val str = profitTypeTemp ?: AppPreferences.getProfitType(selectionType)
        averageUsdEvent.value = summaryMapper.map(assetsSortType, isCompact, str, false)
    }

    override fun onError(throwable: Throwable) {
        change24HEvent.value = Unit
    }

    /**
     * The percent flag passed to the mapper is true only outside all portfolios and when both
     * profit preferences are on.
     */
    private fun createAssetViewModel(assetModel: PortfolioAssetModel): PortfolioAssetModel {
        val profitType = profitTypeTemp ?: AppPreferences.getProfitType(selectionType)
        return assetModelMapper.map(
            assetModel,
            profitType,
            AppPreferences.isHideBalancesEnabled(),
            balance,
            isCompact,
            !SelectionTypeUtils.isAllPortfolios(selectionType) && AppPreferences.isProfitVisible() && AppPreferences.isProfitPercentVisible(),
            hideZeroBalances
        )
    }

    companion object {
        @JvmStatic
        fun PortfolioAssetModel.getSortProfit(): Double {
            return if (AppPreferences.preferences.getBoolean("key_portfolio_assets_sort_by_percentage", false)) {
                profitPercentValue
            } else {
                profitTotalValue?.toDouble() ?: 0.0
            }
        }
    }
}
