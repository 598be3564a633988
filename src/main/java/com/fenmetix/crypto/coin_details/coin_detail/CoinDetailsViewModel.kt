/*
 * Loads one coin's details and its significant status, each fetched on the io dispatcher and
 * published on main through LiveData. getCoinById parses the response, merges it into the held
 * coin, refreshes the color, then publishes the coin and clears loading. The coin must be assigned
 * before either fetch, since both read its identifier.
 */
package com.fenmetix.crypto.coin_details.coin_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.base.BaseViewModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.SourceType
import com.fenmetix.crypto.repositories.CoinRepository
import com.fenmetix.crypto.repositories.SignificantRepository
import com.fenmetix.crypto.util.AppDispatchers
import com.fenmetix.crypto.util.CoinUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CoinDetailsViewModel(
    private val coinRepository: CoinRepository,
    private val significantRepository: SignificantRepository,
    private val dispatcher: AppDispatchers
) : BaseViewModel() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, which the
     * launched coroutines would hit inside coin.identifier.
     */
    lateinit var coin: Coin
    val colorData: LiveData<Int> get() = colorLiveData
    val coinData: LiveData<Coin> get() = coinLiveData
    val eventData: LiveData<Unit> get() = eventLiveData
    val significantStatusData: LiveData<Boolean> get() = significantStatusLiveData
    private val colorLiveData = MutableLiveData<Int>()
    private val coinLiveData = MutableLiveData<Coin>()
    private val eventLiveData = MutableLiveData<Unit>()
    private val significantStatusLiveData = MutableLiveData<Boolean>()
    var lastRequestId: String? = null
    var isLoading = false
    var isSignificantLoading = false
    var source: String = SourceType.COIN_INFO.source
    /** The coin's portfolio type as v4/coins/portfolio-type answers it. */
    var portfolioType: String? = null

    fun getCoinById() {
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            val response = withContext(dispatcher.io()) {
                coinRepository.getCoinById(coin.identifier)
            }
            // The parsed coin is both merged into the held coin and posted as is, so observers get
            // the fresh object while coin keeps its identity.
            val coinInfo = Coin.fromJson(JSONObject(response))
            coin.updateValuesFromJson(coinInfo)
            // Runs after the merge so the color check sees the updated coin.
            updateColor()
            coinLiveData.value = coinInfo
            loadingLiveData.value = false
        }
    }

    fun getSignificantStatus(force: Boolean) {
        // With force true an existing status skips the request; with force false the status is
        // always fetched again.
        if (force && significantStatusLiveData.value != null) return
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            val enabled = withContext(dispatcher.io()) {
                significantRepository.getCoinSignificantStatus(coin.identifier)
            }
            significantStatusLiveData.value = enabled
        }
    }

    fun updateColor() {
        // Posts only a changed color: if the current value is 5 and coin.color is 5, nothing is
        // posted and observers are not called again.
        if (CoinUtils.hasColor(coin) && (colorData.value == null
                    || colorData.value != coin.color)
        ) {
            colorLiveData.value = coin.color
        }
    }

    companion object {
        /** Builds the view model with the app's repositories and dispatchers. */
        @JvmField
        val Factory = object : ViewModelProvider.Factory {
            // Whatever modelClass is asked for, this returns a CoinDetailsViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CoinDetailsViewModel(CoinRepository(), SignificantRepository(), AppDispatchers()) as T
        }
    }
}
