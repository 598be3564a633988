/*
 * Backs a coin picker that lists tokens only for SWAP portfolios. filter chooses between narrowing
 * a cached full list in memory and asking the repository, and searchTokens runs that fetch in a
 * cancellable job. Results go out through coins, emptyState and two loading flags, while allCoins
 * keeps the last unfiltered fetch so a cleared search can be restored without a network call.
 * portfolioId, portfolioType, selectedCoinId and searchActive are set from outside and read when
 * filter runs, so they should be in place before it is first called.
 */
package com.fenmetix.crypto.defi.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import app.holders.DispatcherProvider
import com.fenmetix.crypto.base.BaseViewModel
import app.defi.repository.DefiRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// (the graph that injected both is not in the build: the view model builds its own)
class SyviNixCoinViewModel(
    private val syviNixRepository: DefiRepository = DefiRepository.provide(),
    private val dispatcher: DispatcherProvider = DispatcherProvider()
) : BaseViewModel() {

    private val _coins = MutableLiveData<List<DefiCoinModel>>()
    val coins: LiveData<List<DefiCoinModel>> = _coins

    private val _coinClick = MutableLiveData<DefiCoinModel>()
    val coinClick: LiveData<DefiCoinModel> = _coinClick

    private val _emptyState = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> = _emptyState

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    var portfolioId: String? = null

    var portfolioType: SyviNixType? = null

    var selectedCoinId: String? = null

    /**
     * When true, filter narrows allCoins in memory instead of querying the repository.
     */
    var searchActive = false

    private var searchJob: Job? = null

    /**
     * Holds only the results of fetches made with a blank term, so a filtered fetch never replaces
     * it.
     */
    private val allCoins = ArrayList<DefiCoinModel>()

    fun filter(term: String?) {
        if (portfolioType == SyviNixType.SWAP) {
            if (searchActive) {
                if (term.isNullOrBlank()) {
                    viewModelScope.launch(dispatcher.main + exceptionHandler) {
                        _coins.value = allCoins
                    }
                } else {
                    if (term.isNullOrBlank()) {
                        _coins.value = allCoins
                    } else {
                        // Case-insensitive substring match where coins with a null identifier are
                        // dropped: the term "eth" would keep both "ETH" and "WETH".
                        _coins.value = allCoins.asSequence().filter {
                            it.coin.identifier?.contains(term, ignoreCase = true) == true
                        }.toList()
                    }
                }
            } else {
                if (term.isNullOrBlank()) {
                    // If nothing has loaded yet, a blank term starts the first full fetch;
                    // otherwise the pending search is stopped and the cache is shown.
                    if (_coins.value == null) {
                        searchTokens(term)
                    } else {
                        searchJob?.cancel()
                        _loading.value = false
                        _coins.value = allCoins
                    }
                } else {
                    searchTokens(term)
                }
            }
        }
    }

    override fun onCleared() {
        searchJob?.cancel()
        super.onCleared()
    }

    private fun searchTokens(term: String?) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(dispatcher.main + exceptionHandler) {
            // The first load uses the base screen-wide indicator. Later searches wait 400 ms
            // first, so a newer keystroke cancels this job during the delay and only the last term
            // is fetched.
            if (_coins.value == null) {
                _loading.value = false
                loadingLiveData.value = true
            } else {
                delay(400)
                _loading.value = true
            }

            val response = withContext(dispatcher.IO) {
                syviNixRepository.fetchTokens(portfolioId, term)
            }
            // Only tokens are checked, not holdings, and only the first match is flagged.
            response.tokens.find { it.coin.identifier == selectedCoinId }?.apply {
                isSelected = true
            }

            val data = arrayListOf<DefiCoinModel>()
            data.addAll(response.holdings)
            data.addAll(response.tokens)

            if (term.isNullOrBlank()) {
                allCoins.clear()
                allCoins.addAll(data)
            }

            _coins.value = data
            loadingLiveData.value = false
            _loading.value = false
            _emptyState.value = data.isEmpty()
        }
    }

    val coinClickHandler: (DefiCoinModel) -> Unit = {
        _coinClick.value = it
    }
}
