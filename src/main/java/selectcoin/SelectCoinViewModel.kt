package selectcoin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.coins.AppConfig2
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetCoinByIdResponse
import common.Event
import java.math.BigDecimal
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The coin pickers' view model, one class for both screens that name it:
 * SelectActionDefiCoinActivity (the DeFi picker): the wallet's tokens (v3/defi/token/balances, [walletAddress] else the
 * bundle's), each with its coin (the app's coin list, else v2/coins/{id}), without the coin already selected
 * ([selectedCoinId]); [coins] is the loaded list (once), [searchResult] the query to filter by, [actionResult] the
 * tapped token.
 * SelectWalletCoinToSwapActivity (the wallet picker, [csWallet]): the coins of the account's wallet (v3/cs_wallet, as
 * the wallet screen loads them) in [coinsLiveData], with [loadingLiveData], [errorLiveData] and the pick in
 * [selectedCoinLiveData].
 */
class SelectCoinViewModel(
    val walletAddress: String?,
    val action: SyviNixType?,
    val bundleWalletAddress: String?,
    val protocolContractAddress: String?,
    val blockchain: String?,
    val isFrom: Boolean,
    val selectedCoinId: String?,
    val csWallet: Boolean = false,
) : ViewModel() {

    /** The wallet's coins, handed to the list once. */
    val coinsLiveData = MutableLiveData<Event<List<WalletItem>>>()

    /** True while the coins load. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** A failed load's message. */
    val errorLiveData = MutableLiveData<String?>()

    /** The coin picked; the screen returns it to its opener. */
    val selectedCoinLiveData = MutableLiveData<WalletItem>()

    val coins = MutableLiveData<Event<List<WalletItem>>>()
    val searchResult = MutableLiveData<String>()
    val actionResult = MutableLiveData<WalletItem>()

    init {
        if (csWallet) loadCoins() else load()
    }

    private fun load() {
        ApiClient.getInstance().getDefiTokenBalances(null, walletAddress ?: bundleWalletAddress, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val tokens = JSONObject(response).optJSONArray("tokens") ?: JSONArray()
                val found = arrayOfNulls<WalletItem>(tokens.length())
                var pending = tokens.length() + 1
                fun resolved() {
                    if (--pending == 0) coins.value = Event(found.filterNotNull().filter { it.coin.identifier != selectedCoinId })
                }
                for (i in 0 until tokens.length()) {
                    val token = tokens.getJSONObject(i)
                    val coinId = token.optString("coinId")
                    val amount = BigDecimal(token.optString("amount", "0"))
                    val cached = AppConfig2.getCoinById(coinId) ?: CoinsManager.getInstance().getCoinByIdentifier(coinId)
                    if (cached != null) {
                        found[i] = WalletItem(amount, null, cached)
                        resolved()
                        continue
                    }
                    RequestManager.getInstance().getCoinById(coinId, object : GetCoinByIdResponse() {
                        override fun onResponse(pResponse: Coin?) {
                            if (pResponse != null) found[i] = WalletItem(amount, null, pResponse)
                            resolved()
                        }

                        override fun onError(errorMessage: String?) = resolved()
                    })
                }
                resolved()
            }

            override fun onError(error: String?) {
                coins.value = Event(emptyList())
            }
        })
    }

    /** SearchCoroutine: the latest query typed in the search bar. */
    fun search(query: String) {
        searchResult.value = query
    }

    /** SearchCallback: the tapped token. */
    fun select(item: WalletItem) {
        actionResult.value = item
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

class SelectCoinViewModelFactory(
    private val walletAddress: String?,
    private val action: SyviNixType?,
    private val bundleWalletAddress: String?,
    private val protocolContractAddress: String?,
    private val blockchain: String?,
    private val isFrom: Boolean,
    private val selectedCoinId: String?,
) : ViewModelProvider.Factory {
    private var csWallet = false

    /** The wallet picker's form: its wallet ([walletAddress]) and the caller's second argument (0), read by nothing. */
    constructor(walletAddress: String?, flags: Int) : this(walletAddress, null, null, null, null, false, null) {
        csWallet = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectCoinViewModel(walletAddress, action,
        bundleWalletAddress, protocolContractAddress, blockchain, isFrom, selectedCoinId, csWallet) as T
}
