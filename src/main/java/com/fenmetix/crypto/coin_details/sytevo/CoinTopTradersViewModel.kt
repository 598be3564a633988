/*
 * Loads a coin's top traders and publishes them as list items. loadTopTraders runs on the main
 * dispatcher and moves the request to the IO dispatcher. There it suspends until
 * CoinTopTradersCallback resumes the continuation with the result. Back on main, it refreshes
 * tradersList, posts the list to traders and clears the loading flag. coinId must be assigned
 * before any load.
 */
package com.fenmetix.crypto.coin_details.sytevo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio.model.ListShimmerModel
import coins.CoinRepository
import com.fenmetix.crypto.models.UserSettings
import fenmetix.callbacks.CoinTopTradersCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

class CoinTopTradersViewModel(
    private val repository: CoinRepository,
    private val dispatcher: DispatcherProvider,
    private val settings: UserSettings?
) : BaseViewModel() {

    private val mutableTraders = MutableLiveData<List<ListItem>>()
    val traders: MutableLiveData<List<ListItem>> = mutableTraders

    /**
     * Holds the latest fetched result; it is cleared and refilled on each successful load.
     */
    private val tradersList: ArrayList<ListItem> = arrayListOf()

    var initialLoad: Boolean = true

    /**
     * Read inside the coroutine, so reading it before assignment throws there.
     */
    lateinit var coinId: String

    fun loadTopTraders(showIndicator: Boolean) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            if (showIndicator) {
                mutableLoading.value = true
            }
            // withContext returns to the main dispatcher afterwards, so the LiveData value setters
            // below run on the main thread.
            val result = withContext(dispatcher.IO) {
                val id = coinId
                val coinRepository = repository
                // Requests the coin's top traders and resumes with the callback's result
                @Suppress("UNCHECKED_CAST")
                suspendCoroutine<Any?> { continuation ->
                    ApiClient.instance.get(
                        ApiClient.BASE_URL + "v6/coins/sytevo?coinId=" + id,
                        CoinTopTradersCallback(continuation, coinRepository, 2)
                    )
                } as List<ListItem>
            }
            tradersList.clear()
            tradersList.addAll(result)
            // Publishes a new list rather than tradersList itself; when results exist, a header
            // entry is put first, and an empty result publishes an empty list.
            mutableTraders.value = ArrayList<ListItem>().apply {
                if (tradersList.isNotEmpty()) {
                    add(ListShimmerModel(2))
                    addAll(tradersList)
                }
            }
            // Cleared even when showIndicator was false, so a silent refresh still ends any
            // indicator left on.
            mutableLoading.value = false
        }
    }
}
