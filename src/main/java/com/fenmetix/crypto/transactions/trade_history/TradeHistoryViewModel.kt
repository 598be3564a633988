/*
 * Each page is fetched with an offset equal to the number of trades already held. Each answer is
 * appended to one mutable list, which is then re-posted so observers get a fresh copy through the
 * map. A generation counter, raised on every reload, lets answers to superseded requests be
 * dropped. Callers set the portfolio and dates before filterByCoin or reloadTradeHistory, and read
 * isLoading and isLastPage to decide whether to ask for more.
 */
package com.fenmetix.crypto.transactions.trade_history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TradeHistory
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetTradeHistoryResponse

/**
 * The trade history page's model: a futures portfolio's trades in pages of 20, filtered by coin and date range.
 */
class TradeHistoryViewModel : ViewModel() {

    var isLastPage = false
    var isLoading = false

    /**
     * Counts reloads. An answer whose captured value differs from this one belongs to an older
     * filter and is ignored.
     */
    private var requestGeneration = 0

    private val tradeHistory = MutableLiveData<ArrayList<TradeHistory>>(ArrayList())
    /**
     * Every post is copied, so observers never hold the list that gets cleared or appended to.
     */
    val tradeHistoryLiveData: LiveData<List<TradeHistory>> = tradeHistory.map { it.toList() }

    private val noTradeHistory = MutableLiveData<Boolean>()
    val noTradeHistoryLiveData: LiveData<Boolean> get() = noTradeHistory

    private val showProgress = MutableLiveData<Boolean>()
    val showProgressLiveData: LiveData<Boolean> get() = showProgress

    private val error = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = error

    val coinLiveData = MutableLiveData<Coin?>()

    private var portfolioId: String? = null
    private var startDate = 0L
    private var endDate = 0L

    fun setPortfolioId(id: String?) { portfolioId = id }
    fun setStartDate(date: Long) { startDate = date }
    fun setEndDate(date: Long) { endDate = date }

    fun filterByCoin(coin: Coin?) {
        coinLiveData.value = coin
        reloadTradeHistory()
    }

    fun loadTradeHistory() {
        isLoading = true
        val generation = requestGeneration
        // Offset of the next page: with 40 trades held, the request asks for trades 40 to 59.
        val loaded = tradeHistory.value?.size ?: 0
        RequestManager.getInstance().getTradeHistory(coinLiveData.value?.identifier, portfolioId, LOAD_LIMIT, loaded,
            startDate, endDate, object : GetTradeHistoryResponse() {
                override fun onError(pMessage: String?) {
                    if (generation != requestGeneration) return
                    showProgress.value = false
                    isLoading = false
                    error.value = pMessage
                }

                override fun onResponse(pResponse: List<TradeHistory>) {
                    if (generation != requestGeneration) return
                    showProgress.value = false
                    isLoading = false
                    // A short page ends paging: 20 trades means more may follow, 13 means none.
                    isLastPage = pResponse.size < LOAD_LIMIT
                    // True only when the answer is empty and nothing was held before it; an empty
                    // later page leaves this false.
                    noTradeHistory.value = pResponse.isEmpty() && tradeHistory.value.isNullOrEmpty()
                    tradeHistory.value?.addAll(pResponse)
                    // Setting the same list again tells observers about the change made in place.
                    tradeHistory.value = tradeHistory.value
                }
            })
    }

    fun reloadTradeHistory() {
        // Raised before clearing, so a page still in flight for the old filter cannot append to
        // the new list.
        requestGeneration++
        isLastPage = false
        tradeHistory.value?.clear()
        tradeHistory.value = tradeHistory.value
        showProgress.value = true
        loadTradeHistory()
    }

    companion object {
        private const val LOAD_LIMIT = 20
    }
}
