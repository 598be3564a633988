/*
 * Backs a RecyclerView of coins mixed with sponsored rows. Incoming coins are wrapped as
 * CoinListItem in allCoins. refreshItems narrows them into visibleItems through the user's filters
 * and the search text. applyColumnLayout sorts visibleItems, and insertAds splices the entries
 * held in adItems into it at their positions. Ad rows must be stripped by removeAds before any
 * re-sort, because the comparator only accepts coin rows. On the COINS page, while showAllItems is
 * false, one extra row is counted at the end (ascending) or at the start (descending), which
 * shifts every other index by one in descending order.
 */
package app.coins

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.Filter
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ExchangePrice
import io.realm.RealmList
import app.ads2.ListAd
import app.ads2.ListAdCoin
import app.ads2.ListAdPosition
import app.analytics.AppPreferences
import app.analytics.isPackageInstalled
import app.analytics.setClickListener
import app.di2.ColumnLayout
import app.di2.SortOrder
import app.placeholder.PlaceholderViewHolder
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ScreenBinding
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.SwitchLayoutBinding
import app.values.CoinPropertyUtils
import ads.AdListViewHolder
import ads.CoinViewHolder
import ads.SponsoredAdViewHolder
import home.filter.CoinSortType
import home.filter.FilterCondition
import home.filter.PercentChangePeriod
import app.home.coins.AppConfig2
import price.CoinListItem
import price.ListItem
import price.ListItemType
import com.fenmetix.crypto.interfaces.OnCoinsItemClickListener as CoinsItemClickListener
import java.util.Locale
import kotlin.math.abs

/**
 * adClickListener goes only to SponsoredAdViewHolder, and viewClickListener fires only when the
 * extra view type 5 row is clicked.
 */
class CoinListAdapter(
    coins: List<Coin>,
    var timeFrameFilter: PercentChangePeriod,
    private val userSettings: UserSettings,
    private val filterPageType: FilterPageType,
    private var uiSettings: UISettings,
    private val coinsItemClickListener: CoinsItemClickListener,
    private val adClickListener: Function2<in Int, in String, Unit>,
    private val viewClickListener: Function0<Unit>,
    var columnLayout: ColumnLayout?,
    var sortMode: SortOrder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Full unfiltered set, rebuilt by setCoins; visibleItems is always derived from it.
     */
    private val allCoins = ArrayList<CoinListItem>()
    /**
     * Rows actually shown: coin rows plus any spliced ad rows, mutated in place by every method
     * below.
     */
    val visibleItems = ArrayList<ListItem>()
    /**
     * Sorted by position after setAds; each position is the index the ad ends up at in
     * visibleItems.
     */
    private val adItems = ArrayList<ListAdPosition>()
    private var searchText = ""
    /**
     * Handed to every CoinViewHolder at bind time.
     */
    var sortTypes: Array<CoinSortType?> =
        arrayOf(CoinSortType.MARKET_CAP, CoinSortType.PERCENT_CHANGE, CoinSortType.PRICE)
    /**
     * Every assignment makes this true when the page type is not COINS, so the extra row can only
     * appear on the COINS page.
     */
    private var showAllItems: Boolean = filterPageType != FilterPageType.COINS

    /**
     * Passes a null layout and ASC, so init skips sorting.
     */
    constructor(
        coins: List<Coin>,
        defaultFilter: PercentChangePeriod,
        userSettings: UserSettings,
        filterPageType: FilterPageType,
        uiSettings: UISettings,
        coinsItemClickListener: CoinsItemClickListener,
        adClickListener: Function2<in Int, in String, Unit>,
        viewClickListener: Function0<Unit>
    ) : this(
        coins,
        defaultFilter,
        userSettings,
        filterPageType,
        uiSettings,
        coinsItemClickListener,
        adClickListener,
        viewClickListener,
        null,
        SortOrder.ASC
    )

    init {
        allCoins.addAll(coins.map { CoinListItem(it, null) })
        // This fill is replaced right away by refreshItems, which clears visibleItems first.
        visibleItems.addAll(allCoins)
        refreshItems()
        // adItems is still empty here, so the insertAds inside applyColumnLayout adds nothing.
        columnLayout?.let {
            applyColumnLayout(it, sortMode)
        }
    }

    /**
     * Keeps an item only if every filter holds; the first failing filter stops checking that coin.
     * getPropertyValue is given timeFrameFilter, so period-based properties follow the current
     * time frame.
     */
    fun filterCoins(
        filters: RealmList<Filter>?,
        coins: ArrayList<CoinListItem>
    ): ArrayList<CoinListItem> {
        val result = ArrayList<CoinListItem>()
        if (filters != null && !filters.isEmpty()) {
            for (item in coins) {
                val coin = item.coin
                var add = true
                for (filter in filters) {
                    when (FilterCondition.fromValue(filter.condition)) {
                        FilterCondition.EQUAL_TO -> {
                            // Exact equality on the property value, with no tolerance.
                            if (CoinPropertyUtils.getPropertyValue(
                                    filter.property,
                                    coin,
                                    timeFrameFilter
                                ) != filter.number
                            ) {
                                add = false
                                break
                            }
                        }
                        FilterCondition.GREATER_THAN -> {
                            if (CoinPropertyUtils.getPropertyValue(
                                    filter.property,
                                    coin,
                                    timeFrameFilter
                                ) <= filter.number
                            ) {
                                add = false
                                break
                            }
                        }
                        // Inclusive: with LESS_THAN 10, a value of exactly 10 is kept.
                        FilterCondition.LESS_THAN -> {
                            if (CoinPropertyUtils.getPropertyValue(
                                    filter.property,
                                    coin,
                                    timeFrameFilter
                                ) > filter.number
                            ) {
                                add = false
                                break
                            }
                        }
                        FilterCondition.ABSOLUTE_GREATER_THAN -> {
                            if (abs(
                                    CoinPropertyUtils.getPropertyValue(
                                        filter.property,
                                        coin,
                                        timeFrameFilter
                                    )
                                ) <= filter.number
                            ) {
                                add = false
                                break
                            }
                        }
                        // Strict: with ABSOLUTE_LESS_THAN 10, a value of -10 gives abs 10 >= 10
                        // and the coin is dropped.
                        FilterCondition.ABSOLUTE_LESS_THAN -> {
                            if (abs(
                                    CoinPropertyUtils.getPropertyValue(
                                        filter.property,
                                        coin,
                                        timeFrameFilter
                                    )
                                ) >= filter.number
                            ) {
                                add = false
                                break
                            }
                        }
                        // a condition number no FilterCondition has (fromValue's null) leaves the coin in
                        null -> {}
                    }
                }
                if (add) {
                    result.add(item)
                }
            }
        } else {
            // With a null or empty filter list the input list instance itself is returned, not a
            // new list.
            return coins
        }
        return result
    }

    /**
     * Stores the lowercased text so that refreshItems and insertAds can see whether a search is
     * active.
     */
    fun filterBySearch(searchText: String) {
        this.searchText = searchText.lowercase(Locale.getDefault())
        val isNotHasText = TextUtils.isEmpty(this.searchText)
        // Clearing the search restores every coin in allCoins without the user filters, then
        // re-sorts and re-inserts ads.
        if (isNotHasText) {
            visibleItems.clear()
            visibleItems.addAll(allCoins)
            // Same value setCoins computes: !(COINS && !portfolioRefresh) equals !COINS ||
            // portfolioRefresh.
            showAllItems =
                !(filterPageType == FilterPageType.COINS && !AppConfig2.portfolioRefresh)
            applyColumnLayout(columnLayout, sortMode)
        } else {
            val filteredCoins = ArrayList<CoinListItem>()
            // User filters apply before the name/symbol match, and the results keep allCoins order
            // because this branch does not sort.
            val coins = filterCoins(userSettings.getFilters(uiSettings), allCoins)
            for (item in coins) {
                val coin = item.coin
                // Substring match on either field, so "bt" finds both a name and a symbol
                // containing it.
                if (coin.name.lowercase(Locale.getDefault()).contains(
                        this.searchText,
                        false
                    ) || coin.symbol.lowercase(Locale.getDefault()).contains(
                        this.searchText,
                        false
                    )
                ) {
                    filteredCoins.add(item)
                }
            }
            visibleItems.clear()
            visibleItems.addAll(filteredCoins)
            // No extra row is counted while searching.
            showAllItems = true
        }
        notifyDataSetChanged()
    }

    /**
     * Walks from the highest ad position down, so removing a later row never shifts an earlier
     * one: for positions 3 and 7, index 7 goes first, then 3.
     */
    fun removeAds() {
        for (index in adItems.indices.reversed()) {
            val ad = adItems[index]
            if (ad.position < visibleItems.size) {
                val type = visibleItems[(ad.position)].type
                // Only removes the row at that index if it really is an ad row, so a coin row
                // there is left alone.
                if (type == ListItemType.LIST_AD || type == ListItemType.LIST_AD_COIN) {
                    visibleItems.removeAt(ad.position)
                }
            }
        }
    }

    /**
     * Each coin's price is looked up by identifier; a missing entry or null map gives a null
     * price, which sorts as 0.0 under PRICE.
     */
    fun setCoins(
        coins: Collection<Coin>,
        uiSettings: UISettings,
        prices: HashMap<String, ExchangePrice?>?,
        timeFrameFilter: PercentChangePeriod
    ) {
        this.timeFrameFilter = timeFrameFilter
        this.uiSettings = uiSettings
        showAllItems = filterPageType != FilterPageType.COINS || AppConfig2.portfolioRefresh

        allCoins.clear()
        allCoins.addAll(
            coins.map {
                CoinListItem(it, prices?.get(it.identifier))
            }
        )
        // With a search active, refreshItems ends in filterBySearch, and applyColumnLayout then
        // sorts those search results; insertAds skips them because searchText is not empty.
        refreshItems()
        applyColumnLayout(columnLayout, sortMode)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAds(
        context: Context,
        ad: ListAd?,
        adCoins: List<ListAdCoin>?,
        coins: List<Coin>?
    ) {
        // Must run before adItems is cleared, since removeAds finds old ad rows through adItems'
        // positions.
        removeAds()
        adItems.clear()
        val appState = AppPreferences.isPremium()
        if (adCoins != null) {
            for (adCoin in adCoins) {
                if (adCoin.isVisibleFor(appState, false)) {
                    // Attaches the matching coin by identifier, or null when none matches or coins
                    // is null; a null coin means the row binds nothing.
                    val coin = coins?.firstOrNull { it.identifier == adCoin.coinId }
                    adCoin.coin = coin
                    adItems.add(adCoin)
                }
            }
        }
        if (ad != null) {
            // The ad counts as installed-excluded if any one of its listed packages is installed.
            val isAppInstalled = ad.excludedPackages.any {
                context.packageManager.isPackageInstalled(it)
            }
            if (ad.isVisibleFor(appState, isAppInstalled)) {
                adItems.add(ad)
            }
        }
        if (adItems.size > 1) {
            // Ascending order lets insertAds place ads in sequence: inserting at 3 shifts the
            // list, so an ad at 7 still lands at final index 7.
            adItems.sortWith(Comparator { o1, o2 -> o1.position - o2.position })
        }
        insertAds()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun applyColumnLayout(columnLayout: ColumnLayout?, pSortMode: SortOrder) {
        this.columnLayout = columnLayout
        this.sortMode = pSortMode
        // Maps the column's setting to a sort type; a null layout or unknown entry leaves sortType
        // null.
        val sortType = columnLayout?.value?.let {
            uiSettings.uiColumns[it]?.let { sort -> CoinSortType.fromValue(sort) }
        }
        // The comparator casts every element to CoinListItem, so ad rows are taken out first and
        // put back by insertAds after sorting.
        removeAds()
        // If sortWith throws IllegalArgumentException, it is swallowed and insertAds is skipped,
        // so visibleItems stays without ad rows. This method does not notify the adapter itself.
        try {
            visibleItems.sortWith(Comparator { o1, o2 ->
                val item1: ListItem = o1
                val item2: ListItem = o2
                val coin1 = item1 as CoinListItem
                val coin2 = item2 as CoinListItem

                // Only PRICE and MARKET_CAP give real values; any other or null sort type yields
                // 0.0 for every coin, so ordering falls back to symbols alone.
                val value1: Double = when (sortType) {
                    CoinSortType.PRICE -> coin1.exchangePrice?.price ?: 0.0
                    CoinSortType.MARKET_CAP -> coin1.coin.marketCapUsd
                    else -> 0.0
                }

                val value2: Double = when (sortType) {
                    CoinSortType.PRICE -> coin2.exchangePrice?.price ?: 0.0
                    CoinSortType.MARKET_CAP -> coin2.coin.marketCapUsd
                    else -> 0.0
                }

                // Якщо числа однакові (наприклад, 0.0), порівнюємо символи з урахуванням регістру
                if (value1 == value2) {
                    // Case-sensitive String.compareTo: two unpriced coins under PRICE, "BTC" and
                    // "ETH", give BTC first in ASC and ETH first in DESC.
                    val symbolCompare = coin1.coin.symbol.compareTo(coin2.coin.symbol)
                    if (symbolCompare != 0) {
                        return@Comparator if (sortMode == SortOrder.ASC) symbolCompare else -symbolCompare
                    }
                }

                // Стандартне порівняння чисел
                return@Comparator when {
                    // Equal values with equal symbols reach here and compare as 0.
                    sortMode == SortOrder.ASC -> value1.compareTo(value2)
                    sortMode == SortOrder.DESC -> -value1.compareTo(value2)
                    else -> 0
                }
            })
            insertAds()
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Calls getFilters a second time for the actual filtering; filterCoins itself handles an empty
     * list.
     */
    fun refreshItems() {
        visibleItems.clear()
        val filters = userSettings.getFilters(uiSettings)
        if (filters == null) {
            visibleItems.addAll(allCoins)
        } else {
            visibleItems.addAll(filterCoins(userSettings.getFilters(uiSettings), allCoins))
        }
        // filterBySearch rebuilds visibleItems from allCoins and calls notifyDataSetChanged,
        // replacing the list built just above.
        if (!TextUtils.isEmpty(searchText)) {
            filterBySearch(searchText)
        }
    }

    /**
     * Example: 3 visible rows with showAllItems false gives 4; an empty list gets no extra row.
     */
    override fun getItemCount(): Int =
        visibleItems.size + if (!showAllItems && visibleItems.isNotEmpty()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The extra row sits after the last item in ASC, or at position 0 in DESC.
        if (!showAllItems && filterPageType == FilterPageType.COINS) {
            if ((sortMode == SortOrder.ASC && position == visibleItems.size) ||
                (sortMode == SortOrder.DESC && position == 0)
            ) {
                return 5
            }
        }
        // In DESC, positions 1..3 map to visibleItems 0..2 because position 0 is the extra row.
        val item = visibleItems[position - if (!showAllItems && sortMode == SortOrder.DESC) 1 else 0]
        // An ad with a full image uses type 2; otherwise it uses type 1.
        return if (item.type === ListItemType.LIST_AD) {
            (item as ListAd).fullImage?.let { 2 } ?: 1
        } else if (item.type === ListItemType.LIST_AD_COIN) {
            3
        } else {
            0
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun insertAds() {
        // Ads go in only on the unsearched COINS list with at least one coin.
        if (visibleItems.isNotEmpty() && TextUtils.isEmpty(searchText) && filterPageType == FilterPageType.COINS) {
            for (ad in adItems) {
                // The <= allows appending after the last row; a position beyond the size drops
                // that ad from the list.
                if (ad.position <= visibleItems.size) {
                    visibleItems.add(ad.position, ad)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same offset as getItemViewType, so a position and its index agree in both methods.
        val index = position - if (!showAllItems && sortMode == SortOrder.DESC) 1 else 0
        val viewType = holder.getItemViewType()
        val items = visibleItems
        // View type 5 has no case here, so the extra row is never bound.
        when (viewType) {
            0 -> {
                (holder as CoinViewHolder).apply {
                    this.sortTypes = this@CoinListAdapter.sortTypes
                    this.timeFrameFilter = this@CoinListAdapter.timeFrameFilter
                    this.isAdCoin = false
                }.bind(items[(index)])
            }
            1 -> {
                (holder as SponsoredAdViewHolder).bind(items[(index)])
            }
            2 -> {
                (holder as AdListViewHolder).bind(items[(index)])
            }
            3 -> {
                // A promoted coin row only binds when setAds found a matching coin.
                val adCoin = items[(index)] as ListAdCoin
                val adCoinCoin = adCoin.coin
                if (adCoinCoin != null) {
                    try {
                        val coinViewHolder = (holder as CoinViewHolder).apply {
                            this.sortTypes = this@CoinListAdapter.sortTypes
                            this.timeFrameFilter = this@CoinListAdapter.timeFrameFilter
                            this.isAdCoin = true
                        }
                        // setPromoted is applied to the value clone() returns and not to
                        // adCoin.coin itself, and it is shown without an exchange price.
                        val coin = adCoinCoin.clone() as Coin
                        coin.setPromoted(true)
                        coinViewHolder.bind(
                            CoinListItem(coin, null)
                        )
                    } catch (e: CloneNotSupportedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * View types follow getItemViewType: 0 and 3 are coin rows, 1 and 2 are ads, and anything else
     * builds the extra row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val binding = ScreenBinding.bind(
                    layoutInflater.inflate(
                        2131558848,
                        parent,
                        false
                    )
                )
                SponsoredAdViewHolder(binding, adClickListener)
            }
            2 -> {
                val binding = ScreenLayoutBinding.bind(
                    layoutInflater.inflate(
                        2131558849,
                        parent,
                        false
                    )
                )
                AdListViewHolder(binding)
            }
            // Uses the same layout and holder as type 0; the distinct type keeps promoted rows
            // separate from plain coin rows when holders are recycled.
            3 -> {
                val binding = PortfolioItemBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_coin_list_adapter_row,
                        parent,
                        false
                    )
                )
                CoinViewHolder(binding, coinsItemClickListener)
            }
            0 -> {
                val binding = PortfolioItemBinding.bind(
                    layoutInflater.inflate(
                        R.layout.item_coin_list_adapter_row,
                        parent,
                        false
                    )
                )
                CoinViewHolder(binding, coinsItemClickListener)
            }
            else -> {
                val binding = SwitchLayoutBinding.bind(
                    layoutInflater.inflate(2131558851, parent, false)
                )
                val viewHolder = PlaceholderViewHolder(binding)
                // A click on the extra row only calls viewClickListener; the adapter's own state
                // is not changed here.
                binding.root.setClickListener { viewClickListener() }
                viewHolder
            }
        }
    }
}
