package com.fenmetix.crypto.transactions.transactions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.CoinMetadata
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransactionType
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetTransactionsResponse

/**
 * The transactions list of one portfolio (or all of them), optionally of one coin, loaded a page of
 * [PAGE_SIZE] at a time; the coin's position comes with the answer as its metadata. The type and
 * date filters apply to what is loaded.
 */
class TransactionsViewModel : ViewModel() {

    val coinLiveData = MutableLiveData<Coin?>()
    val transactionsLiveData = MutableLiveData<List<TransactionKt>>()
    val noTransactionsLiveData = MutableLiveData<Boolean>()
    val showProgressLiveData = MutableLiveData<Boolean>()
    /** The picked types; empty means every type. */
    val typesLiveData = MutableLiveData<List<TransactionType>>(emptyList())
    val errorLiveData = MutableLiveData<String?>()

    var isLoading = false
    var isLastPage = false
    var coinMetadata: CoinMetadata? = null
        private set
    var portfolioId: String? = null
        private set

    private val loaded = ArrayList<TransactionKt>()
    private var startDate = 0L
    private var endDate = 0L

    fun setPortfolioId(id: String?) {
        portfolioId = id
    }

    fun setCoinMetadata(metadata: CoinMetadata?) {
        coinMetadata = metadata
    }

    fun setStartDate(millis: Long) {
        startDate = millis
    }

    fun setEndDate(millis: Long) {
        endDate = millis
    }

    fun filterByCoin(coin: Coin?) {
        coinLiveData.value = coin
        coinMetadata = null
        reloadTransactions()
    }

    fun filterByType(types: List<TransactionType>?) {
        typesLiveData.value = types ?: emptyList()
        publish()
    }

    /** Drops what is loaded and asks again from the first page. */
    fun reloadTransactions() {
        loaded.clear()
        isLastPage = false
        loadTransactions()
    }

    /** Asks for the next page: the offset is the number of transactions loaded so far. */
    fun loadTransactions() {
        isLoading = true
        if (loaded.isEmpty()) showProgressLiveData.value = true
        RequestManager.getInstance().getCoinTransactionsForPortfolio(coinLiveData.value?.identifier, portfolioId,
            PAGE_SIZE, loaded.size, object : GetTransactionsResponse() {
                override fun onResponse(pResponse: List<TransactionKt>, pCoinMetadata: CoinMetadata?) {
                    isLoading = false
                    showProgressLiveData.value = false
                    if (pResponse.size < PAGE_SIZE) isLastPage = true
                    if (pCoinMetadata != null) coinMetadata = pCoinMetadata
                    loaded.addAll(pResponse)
                    publish()
                }

                override fun onError(message: String?) {
                    isLoading = false
                    showProgressLiveData.value = false
                    noTransactionsLiveData.value = loaded.isEmpty()
                    errorLiveData.value = message
                }
            })
    }

    private fun publish() {
        val types = typesLiveData.value.orEmpty().mapNotNull { it.type }
        val shown = loaded.filter { t ->
            (types.isEmpty() || t.transactionType in types) &&
                (startDate == 0L || (t.addDate?.time ?: 0L) >= startDate) &&
                (endDate == 0L || (t.addDate?.time ?: 0L) < endDate)
        }
        transactionsLiveData.value = shown
        noTransactionsLiveData.value = shown.isEmpty()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
