package selectcoin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.models_kt.WalletItem
import common.Event
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The wallet coin picker's view model (SelectWalletCoinToSwapActivity), written from its caller: the coins of the
 * account's wallet (v3/cs_wallet, as the wallet screen loads them) for the swap's from/to pick; [walletAddress] is the
 * wallet the screen was opened for (EXTRA_WALLET_ADDRESS, null from the wallet's own swap screen).
 */
class SelectCoinViewModel(val walletAddress: String?) : ViewModel() {

    /** The wallet's coins, handed to the list once. */
    val coinsLiveData = MutableLiveData<Event<List<WalletItem>>>()

    /** True while the coins load. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** A failed load's message. */
    val errorLiveData = MutableLiveData<String?>()

    /** The coin picked; the screen returns it to its opener. */
    val selectedCoinLiveData = MutableLiveData<WalletItem>()

    init {
        loadCoins()
    }

    fun loadCoins() {
        loadingLiveData.value = true
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet?blockchain=", ApiClient.RequestMethod.GET,
            ApiClient.headersWithAuth(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    loadingLiveData.value = false
                    val items = JSONObject(response).optJSONArray("list") ?: JSONArray()
                    coinsLiveData.value = Event((0 until items.length()).mapNotNull { WalletViewModel.walletItem(items.getJSONObject(it)) })
                }

                override fun onError(error: String?) {
                    loadingLiveData.value = false
                    errorLiveData.value = app.sessions.SessionsRequestCallback.errorMessage(error)
                }
            })
    }

    fun selectCoin(item: WalletItem) {
        selectedCoinLiveData.value = item
    }
}

/** Builds [SelectCoinViewModel] for [walletAddress]; [flags] is the caller's second argument (0), read by nothing. */
class SelectCoinViewModelFactory(private val walletAddress: String?, private val flags: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectCoinViewModel(walletAddress) as T
}
