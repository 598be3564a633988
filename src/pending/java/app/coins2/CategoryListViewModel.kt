/*
 * Shows the coins of one category, fetched by id or title, and lets the user search, re-sort by
 * four columns and convert prices to the chosen currency. loadCategories publishes the fetched
 * rows and keeps the raw list in items. changeSort and updateList then work only on that kept
 * list, so they show nothing new until a load has finished. sortOrder is shared: every rows build
 * reads it, and changeSort both updates it and publishes the matching icon through sort.
 */
package app.coins2

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.ResponseCallback
import app.holders.CurrencySettings
import app.mapping.ModelMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import java.util.stream.Collectors
import java.net.URLEncoder

class CategoryListViewModel(
    val repository: ModelMapper,
    val tracker: app.session.SessionStore,
    val navigator: app.pricing.PriceNavigator,
    val dispatcher: app.holders.DispatcherProvider,
    val coinService: app.common.FragmentHost,
    val currencySettings: CurrencySettings
) : app.holders.BaseViewModel() {

    private val mutableCategories = MutableLiveData<List<Any>>()
    val categories: MutableLiveData<List<Any>> = mutableCategories

    private val mutableSort = MutableLiveData<app.category.SortIconModel>()
    val sort: MutableLiveData<app.category.SortIconModel> = mutableSort

    var categoryId: String? = null
    var categoryTitle: String? = null
    var searchQuery = ""
    /**
     * Last fetched coins; filtering and price conversion start from this list instead of fetching
     * again.
     */
    private val items = mutableListOf<app.category.CategoryCoinModel>()
    /**
     * Starts at name descending, so the first tap on the name column gives name ascending.
     */
    private var sortOrder: app.sort.SortType = app.category.NameSortOption.DESC

    fun loadCategories() {
        viewModelScope.launch(super.backgroundContext + Dispatchers.Main) {
            val btcPrice = app.holders.CurrencyHelper.byTicker("BTC")
            val ethPrice = app.holders.CurrencyHelper.byTicker("ETH")
            val proxy = coinService
            val pricesResponse = suspendCoroutine<List<app.category.CategoryCoinModel>> { cont ->
                val baseUrl = ApiClient.baseUrl
                // The BTC and ETH 24h changes are read before the request and handed to the
                // callback along with cont.
                val callback = ResponseCallback(cont, proxy, btcPrice.percentChange24h, ethPrice.percentChange24h, 1)
                val sb = StringBuilder(baseUrl)
                sb.append("v4/coins/categories/single")
                // An id wins over a title. With no id, the title is URL-encoded as UTF-8, and a
                // null title is sent as the text null, since toString on null gives "null".
                if (categoryId != null) {
                    sb.append("?id=")
                    sb.append(categoryId)
                } else {
                    sb.append("?title=")
                    sb.append(URLEncoder.encode(categoryTitle.toString(), "UTF-8"))
                }
                ApiClient.instance.getWithTokenHeaders(sb.toString(), callback)
            }
            // Rows are published before items is replaced, both on the main dispatcher, so any
            // later updateList works on the new list.
            mutableCategories.setValue(app.common.CoinRows.buildRows(pricesResponse, sortOrder))
            items.clear()
            items.addAll(pricesResponse)
        }
    }

    fun changeSort(viewId: Int) {
        val sc = sortOrder
        val volumeDesc = app.category.VolumeSortOption.DESC
        val volumeAsc = app.category.VolumeSortOption.ASC
        val changeDesc = app.category.ChangeSortOption.DESC
        val changeAsc = app.category.ChangeSortOption.ASC
        val priceDesc = app.category.PriceSortOption.DESC
        val priceAsc = app.category.PriceSortOption.ASC
        val nameDesc = app.category.NameSortOption.DESC
        val nameAsc = app.category.NameSortOption.ASC

        // Each column toggles only from its own ascending state. If name is ascending, the name
        // view goes to descending; any other state, including another column's order, goes to
        // ascending. An unknown view id throws before sortOrder changes.
        val query = if (viewId == 2131365780) {
            if (sc is app.category.NameSortType && sc == nameAsc) nameDesc else nameAsc
        } else if (viewId == 2131365778) {
            if (sc is app.category.PriceSortType && sc == priceAsc) priceDesc else priceAsc
        } else if (viewId == 2131365777) {
            if (sc is app.category.ChangeSortType && sc == changeAsc) changeDesc else changeAsc
        } else if (viewId == 2131365779) {
            if (sc is app.category.VolumeSortType && sc == volumeAsc) volumeDesc else volumeAsc
        } else {
            throw IllegalArgumentException("There is no handling for viewId: $viewId")
        }

        sortOrder = query

        // Name and price use SortDirection.Right and change and volume use Left. All descending
        // orders share one drawable value and all ascending orders share the other.
        mutableSort.setValue(
            when (query) {
                nameDesc, priceDesc -> app.category.SortIconModel(
                    viewId, app.category.SortDirection.Right, 2131230963
                )
                changeDesc, volumeDesc -> app.category.SortIconModel(
                    viewId, app.category.SortDirection.Left, 2131230963
                )
                nameAsc, priceAsc -> app.category.SortIconModel(
                    viewId, app.category.SortDirection.Right, 2131230964
                )
                changeAsc, volumeAsc -> app.category.SortIconModel(
                    viewId, app.category.SortDirection.Left, 2131230964
                )
                else -> throw app.errors.EnumFailure(2)
            }
        )

        // Re-filters the kept items under the new order without converting prices.
        updateList(false)
    }

    fun updateList(convertPrices: Boolean) {
        val query = searchQuery
        // A blank or whitespace-only query keeps every item. Otherwise a coin stays if its name or
        // symbol contains the query, ignoring case, so "bt" matches the symbol BTC.
        val sorted = if (!query.isBlank()) {
            items.filter {
                it.name.contains(query, true) ||
                it.symbol.contains(query, true)
            }
        } else {
            items
        }

        val currencySettings = currencySettings
        val currency = currencySettings.getCurrencyModel(null)
        val symbol = currencySettings.getCurrencySymbol()
        val rate = currencySettings.getRate(null)
        val btc = app.holders.CurrencyHelper.byTicker("BTC")
        val eth = app.holders.CurrencyHelper.byTicker("ETH")

        // The mapper returns the same instance it was given, so the converted list holds the very
        // objects kept in items, in the filtered order.
        val transformed = if (convertPrices) {
            // Parallel streams are only used from API 24 on; older devices map through a sequence
            if (Build.VERSION.SDK_INT >= 24) {
                sorted.parallelStream().map(app.coins2.MapperFunction(app.coins2.CoinPriceMapper(
                    this, rate, currency, symbol, btc.percentChange24h, eth.percentChange24h, 0
                ))).collect(Collectors.toList())
            } else {
                val iter = sorted.asSequence()
                val mapped = iter.map(app.coins2.CoinPriceMapper(
                    this, rate, currency, symbol, btc.percentChange24h, eth.percentChange24h, 1
                ))
                mapped.toList()
            }
        } else {
            sorted
        }

        // Rows are always built with the current sortOrder, whichever branch produced the list.
        mutableCategories.setValue(app.common.CoinRows.buildRows(transformed, sortOrder))
    }
}
