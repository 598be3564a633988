/*
 * Holds the coin category list for a screen in coins, taken either from the cached coins held by
 * coinService or from the categories list endpoint. load picks between the two paths. fetchCoins
 * runs on the main dispatcher, suspends on an IO request and then publishes both loading and
 * coins. Both paths read the sort pair chosen once at construction.
 */
package app.coins2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class CoinListViewModel(
    val dispatcher: app.holders.DispatcherProvider,
    val coinService: app.common.FragmentHost,
    val mapper: app.mapper.ModelMapper
) : app.holders.BaseViewModel() {

    /** How the view model factory builds it: categories mapped in the user's currency. */
    constructor() : this(
        app.holders.DispatcherProvider(),
        app.common.FragmentHost(app.mapper.ModelMapper(com.fenmetix.crypto.models.UserSettings.get(), 0)),
        app.mapper.ModelMapper(com.fenmetix.crypto.models.UserSettings.get(), 0)
    )

    val coins = MutableLiveData<List<Any>>()
    val retryAction = io.sentry.android.core.S_2(this, 11)
    var searchQuery: String? = null
    /**
     * With the fixed values, savedSort 0 matches no branch, so sort starts as ("p24", "asc"); the
     * computed order is used only for indices 1 to 3.
     */
    private var sort = let {
        // Fixed default order text and sort index
        val savedOrder = ""
        val savedSort: Number = 0
        val order = if (savedOrder == "ASC") "asc" else "desc"
        when (savedSort.toInt()) {
            1 -> Pair("title", order)
            2 -> Pair("p24", order)
            3 -> Pair("mc", order)
            else -> Pair("p24", "asc")
        }
    }

    fun load(refresh: Boolean, showLoading: Boolean) {
        if (refresh) {
            fetchCoins(showLoading)
        } else {
            viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
                val proxy = coinService
                val first = sort.first
                val second = sort.second
                // Resumes at once. A non-empty cache gives each entry mapped through the proxy's
                // mapper, and an empty one gives null. Null leaves coins and loading untouched, so
                // the earlier state stays.
                val s = suspendCoroutine<List<Any>?> { cont ->
                    val cached = proxy.cachedCoins
                    val list = cached
                    if (!list.isEmpty()) {
                        val mapper = proxy.modelMapper
                        val result = list.map { mapper.toCategoryModel(it) }
                        cont.resume(result)
                    } else {
                        cont.resume(null)
                    }
                }
                if (s != null) {
                    coins.setValue(s)
                    loading.setValue(false)
                }
            }
        }
    }

    fun fetchCoins(showLoading: Boolean) {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            // Loading is raised only when asked but is cleared after every completed fetch, so a
            // silent refresh keeps the indicator hidden.
            loading.setValue(showLoading)
            val result = withContext(Dispatchers.IO) {
                val proxy = coinService
                val first = sort.first
                val second = sort.second
                // Suspends until the callback, which holds cont, resumes it. With the default
                // sort, the request is the base URL plus
                // v4/coins/categories/list?sortBy=p24&orderBy=asc.
                val obj = suspendCoroutine<List<Any>> { cont ->
                    val baseUrl = ApiClient.baseUrl
                    val callback = app.dorlelor.ResponseCallback(6, cont, proxy)
                    val sb = StringBuilder()
                    app.util.CommonUtils.appendFourStrings(sb, baseUrl, "v4/coins/categories/list?sortBy=", first, "&orderBy=")
                    sb.append(second)
                    ApiClient.instance.getWithAuthHeaders(sb.toString(), callback)
                }
                obj
            }
            loading.setValue(false)
            coins.setValue(result)
        }
    }
}
