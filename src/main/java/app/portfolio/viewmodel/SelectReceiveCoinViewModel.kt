package app.portfolio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.DataSource
import app.data.PortfolioDataSource
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The receive coin picker's list (PortfoliosSelectReceiveCoinFragment and
 * SelectReceiveCoinCallback kinds 0-2): first the coins the receive screen passed ("extra_key_receive_coins"); a
 * search asks the portfolio's deposit currencies for the text (v2/portfolios/{id}/deposit/currencies?searchText=,
 * the same request the receive screen's first list comes from), an empty search shows the passed coins again.
 */
class SelectReceiveCoinViewModel(application: Application) : AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    val coins = MutableLiveData<List<ReceiveCoinModel>>()

    var portfolioId: String? = null
    var initialCoins: List<ReceiveCoinModel> = emptyList()
    private var searchJob: Job? = null
    private val dataSource by lazy {
        val gson = Gson()
        PortfolioDataSource(PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)))
    }

    fun search(text: String) {
        searchJob?.cancel()
        val id = portfolioId
        if (text.isBlank() || id == null) {
            loading.value = false
            coins.value = initialCoins
            return
        }
        loading.value = true
        searchJob = viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, error ->
            loading.value = false
            errorMessage.value = error.message
        }) {
            val found = withContext(Dispatchers.IO) { dataSource.fetchRawData(id, text) }
            loading.value = false
            coins.value = found
        }
    }
}
