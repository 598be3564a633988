/*
 * Pages through a portfolio's order history in chunks of LOAD_LIMIT and appends each page to one
 * growing list, which observers receive as a copy. loadOrderHistory asks for the next page,
 * starting at the current item count. reloadOrderHistory, and filterByCoin through it, clear the
 * list and start again at zero. A generation counter drops the responses of requests begun before
 * the latest reload. isLoading and isLastPage are exposed so the caller can hold back further page
 * requests.
 */
package com.fenmetix.crypto.transactions.order_history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.OrderHistory
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetOrderHistoryResponse

class OrderHistoryViewModel : ViewModel() {

    var isLastPage = false
    var isLoading = false

    /**
     * Raised by every reload. Each request captures it, and a callback whose captured value no
     * longer matches returns without touching any state.
     */
    private var requestGeneration = 0

    private val _orderHistory = MutableLiveData<ArrayList<OrderHistory>>(java.util.ArrayList())
    /**
     * The list is changed in place, so each emission is mapped to a new list. Observers then never
     * hold the changing list itself.
     */
    val orderHistoryLiveData: LiveData<List<OrderHistory>> =
        _orderHistory.map { it.toList() }

    /**
     * Serves as the request offset. After two full pages it is 40, so the third request starts at
     * item 40.
     */
    private val loadedCount: Int
        get() = _orderHistory.value?.size ?: 0

    private val _noOrderHistory = MutableLiveData<Boolean>()

    val coinLiveData = MutableLiveData<Coin>()

    private val _showProgress = MutableLiveData<Boolean>()

    private val _error = MutableLiveData<String>()

    var portfolioId: String? = null
    var startDate: Long = 0L
    var endDate: Long = 0L

    fun filterByCoin(coin: Coin?) {
        coinLiveData.value = coin
        reloadOrderHistory()
    }

    val errorLiveData: LiveData<String>
        get() = _error

    val showProgressLiveData: LiveData<Boolean>
        get() = _showProgress

    val noOrderHistoryLiveData: LiveData<Boolean>
        get() = _noOrderHistory

    fun loadOrderHistory() {
        isLoading = true
        val generation = requestGeneration
        RequestManager.getInstance().getOrderHistory(
            coinLiveData.value?.identifier,
            portfolioId,
            LOAD_LIMIT,
            loadedCount,
            startDate,
            endDate,
            object : GetOrderHistoryResponse() {
                override fun onError(pMessage: String?) {
                    if (generation != requestGeneration) return
                    _showProgress.value = false
                    isLoading = false
                    _error.value = pMessage
                }

                override fun onResponse(pResponse: List<OrderHistory>) {
                    if (generation != requestGeneration) return
                    _showProgress.value = false
                    isLoading = false
                    // A full page of 20 leaves paging open, while a page of 7 ends it. If the
                    // total is an exact multiple of 20, the end is only found by one more request
                    // that returns empty.
                    isLastPage = pResponse.size < LOAD_LIMIT
                    // This is worked out before the page is added. It is true only when this page
                    // is empty and nothing was loaded before it.
                    _noOrderHistory.value =
                        pResponse.isEmpty() && _orderHistory.value.isNullOrEmpty()
                    _orderHistory.value?.addAll(pResponse)
                    // Assigning the same list again makes LiveData notify observers of the
                    // in-place addAll.
                    _orderHistory.value = _orderHistory.value
                }
            })
    }

    /**
     * Clears paging state first so the next request starts at offset 0; a response from an earlier
     * request still in flight is ignored.
     */
    fun reloadOrderHistory() {
        requestGeneration++
        isLastPage = false
        _orderHistory.value?.clear()
        _orderHistory.value = _orderHistory.value
        _showProgress.value = true
        loadOrderHistory()
    }

    companion object {
        private const val LOAD_LIMIT = 20
    }
}
