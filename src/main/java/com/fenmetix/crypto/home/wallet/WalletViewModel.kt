package com.fenmetix.crypto.home.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.home.wallet.history.WalletHistoryState
import com.fenmetix.crypto.home.wallet.holdings.WalletHoldingsState
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLEncoder

/**
 * The in-app wallet screen's view model (R8's com.walletconnect.wad, in no file), with the members its holdings and
 * history tabs read: the wallet's coins and balance (v3/cs_wallet) and its transactions (v3/cs_wallet/transactions) on
 * [network] (null: the account's first wallet). Written from its callers.
 */
class WalletViewModel : ViewModel() {

    /** The blockchain of the wallet shown (WalletFragment's KEY_NETWORK). */
    var network: String? = null

    /** The wallet's coins (the holdings tab's list). */
    val holdings = MutableLiveData<WalletHoldingsState>()

    /** The wallet's worth, as both tabs' adapters show it. */
    val balance = MutableLiveData<WalletHoldingsState>()

    /** The wallet's transactions (the history tab). */
    val history = MutableLiveData<WalletHistoryState>()

    /** The coin picked in the holdings tab. */
    val selectedHolding = MutableLiveData<WalletItem?>()

    init {
        refresh()
    }

    fun setSelectedHolding(holding: WalletItem) {
        selectedHolding.value = holding
    }

    /** Loads the wallet's coins and transactions again. */
    fun refresh() {
        holdings.value = WalletHoldingsState.Loading
        history.value = WalletHistoryState.Loading
        val query = "?blockchain=" + URLEncoder.encode(network.orEmpty(), "UTF-8")
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet" + query, ApiClient.RequestMethod.GET,
            ApiClient.headersWithAuth(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val items = JSONObject(response).optJSONArray("list") ?: JSONArray()
                    val list = (0 until items.length()).mapNotNull { walletItem(items.getJSONObject(it)) }
                    val state = WalletHoldingsState.Loaded(list, list.sumOf { fiatValue(it) })
                    holdings.value = state
                    balance.value = state
                }

                override fun onError(error: String?) {
                    holdings.value = WalletHoldingsState.Error(error)
                    balance.value = WalletHoldingsState.Error(error)
                }
            })
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet/transactions" + query, ApiClient.RequestMethod.GET,
            ApiClient.headersWithAuth(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val array = JSONArray(response)
                    val list = (0 until array.length()).mapNotNull { WalletTransactionItem.fromJsonString(array.getJSONObject(it).toString()) }
                    history.value = if (list.isEmpty()) WalletHistoryState.Empty else WalletHistoryState.Loaded(list)
                }

                override fun onError(error: String?) {
                    history.value = WalletHistoryState.Error(error)
                }
            })
    }

    companion object {
        /** One coin of the wallet's answer (`{c, total, coin}`); null when its coin can't be read. */
        fun walletItem(json: JSONObject): WalletItem? {
            val coin = json.optJSONObject("coin")?.let { Coin.fromJson(it) } ?: return null
            val total = json.optJSONObject("total")?.let { t -> t.keys().asSequence().associateWith { t.getDouble(it) } }
            return WalletItem(json.optString("c").toBigDecimalOrNull() ?: BigDecimal.ZERO, total, coin)
        }

        /** What [item] is worth in the user's currency (its total in that currency, else its USD total at the rate). */
        fun fiatValue(item: WalletItem): Double {
            val settings = UserSettings.get()
            return item.total?.get(settings.getCurrency().symbol)
                ?: (item.total?.get("USD") ?: 0.0) * settings.getCurrencyExchange()
        }
    }
}
