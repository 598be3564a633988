package com.fenmetix.crypto.home.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.loyalty.lootbox.models.LootBoxClaimInfoModel
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.models_kt.WalletNetwork
import common.Event
import app.session.UserSession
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
 * The in-app wallet screen's view model (R8's com.walletconnect.wad), with the members its holdings and history tabs
 * read: the wallet's coins and balance (v3/cs_wallet) and its transactions (v3/cs_wallet/transactions) on [network]
 * (null: the account's first wallet). The wallet screen's own members (R8's single letters at WalletFragment's call
 * sites in brackets) from WalletFragment: the wallet shown and its header, the pending transactions of
 * v3/cs_wallet/transaction/pending and their counts by status.
 */
class WalletViewModel(initialWallet: Wallet? = null) : ViewModel() {

    /** The blockchain of the wallet shown (WalletFragment's KEY_NETWORK; [B]); the wallet passed in names its own. */
    var network: String? = initialWallet?.network?.keyword

    /** The PIN token the wallet was just unlocked or created with ([A]); it offers the fingerprint setup. */
    var pinToken: String? = null

    /** The coin a KEY_COIN extra opened the wallet on ([x]). */
    var coin: Coin? = null

    /** The lootbox reward being claimed into the wallet ([y]). */
    var lootboxClaimItem: LootBoxClaimInfoModel? = null

    /** The transaction a wallet page's extra carried ([z]). */
    var walletTransactionItem: WalletTransactionItem? = null

    /** The wallet shown: address, coins and network ([l]). */
    val wallet = MutableLiveData<Wallet?>(initialWallet)

    /** The networks the network menu offers ([v]): those of the wallets loaded. */
    val networks = ArrayList<WalletNetwork>()

    /** True while the wallet loads ([b_4]). */
    val loading = MutableLiveData<Boolean>()

    /** A failed load's message, shown once ([a_4]). */
    val error = MutableLiveData<Event<String>>()

    /** The tab shown: 0 holdings, 1 history ([u]). */
    val selectedTab = MutableLiveData<Int>()

    /** The wallet's pending and settled sends ([k]) and whether their strip shows ([t]). */
    val transactions = MutableLiveData<List<WalletPendingTransaction>>()
    val transactionsSheetOpen = MutableLiveData<Boolean>()

    /** A screen to open for a result ([p]); nothing here posts one yet. */
    val openScreen = MutableLiveData<Event<android.content.Intent>>()

    /** The signed-in user's name ([n]) and the counts of pending, done and failed sends ([q], [r], [s]). */
    val userName = MutableLiveData<String?>()
    val pendingCount = MutableLiveData<Int>()
    val successCount = MutableLiveData<Int>()
    val failedCount = MutableLiveData<Int>()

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
        loading.value = true
        userName.value = UserSession.userName()
        holdings.value = WalletHoldingsState.Loading
        history.value = WalletHistoryState.Loading
        loadPendingTransactions()
        val query = "?blockchain=" + URLEncoder.encode(network.orEmpty(), "UTF-8")
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet" + query, ApiClient.RequestMethod.GET,
            ApiClient.headersWithAuth(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    loading.value = false
                    val items = JSONObject(response).optJSONArray("list") ?: JSONArray()
                    val list = (0 until items.length()).mapNotNull { walletItem(items.getJSONObject(it)) }
                    // read by hand as walletItem is: Wallet.fromJsonString's reflection can't read Coin's lists
                    walletOf(JSONObject(response), list)?.let { shown ->
                        if (networks.none { it.keyword == shown.network.keyword }) networks.add(shown.network)
                        wallet.value = shown
                    }
                    val state = WalletHoldingsState.Loaded(list, list.sumOf { fiatValue(it) })
                    holdings.value = state
                    balance.value = state
                }

                override fun onError(error: String?) {
                    loading.value = false
                    this@WalletViewModel.error.value = Event(app.sessions.SessionsRequestCallback.errorMessage(error))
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

    /** The sends of the wallet's chain still settling and how they stand (v3/cs_wallet/transaction/pending). */
    private fun loadPendingTransactions() {
        val headers = ApiClient.headersWithAuth()
        headers["blockchain"] = network.orEmpty()
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet/transaction/pending", ApiClient.RequestMethod.GET,
            headers, null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val array = JSONArray(response)
                    val list = (0 until array.length()).map { array.getJSONObject(it) }
                        .map { WalletPendingTransaction(it.optString("txHash"), it.optString("status", "pending")) }
                    transactions.value = list
                    transactionsSheetOpen.value = list.isNotEmpty()
                    pendingCount.value = list.count { it.status == "pending" }
                    successCount.value = list.count { it.status == "success" }
                    failedCount.value = list.count { it.status == "failed" }
                }

                override fun onError(error: String?) {
                    transactions.value = emptyList()
                    transactionsSheetOpen.value = false
                }
            })
    }

    /** Forgets the claim and transaction an intent carried once they are handled (R8's c()). */
    fun clearClaim() {
        lootboxClaimItem = null
        walletTransactionItem = null
    }

    /**
     * After a funding of [fundType] succeeded (a lootbox claim: its [orderId]), the wallet is loaded again so the
     * coins it received show (R8's zad job; the order itself is settled by the server).
     */
    suspend fun runFundOrder(orderId: String?, fundType: WalletFundType) {
        refresh()
    }

    companion object {
        /** One coin of the wallet's answer (`{c, total, coin}`); null when its coin can't be read. */
        fun walletItem(json: JSONObject): WalletItem? {
            val coin = json.optJSONObject("coin")?.let { Coin.fromJson(it) } ?: return null
            val total = json.optJSONObject("total")?.let { t -> t.keys().asSequence().associateWith { t.getDouble(it) } }
            return WalletItem(json.optString("c").toBigDecimalOrNull() ?: BigDecimal.ZERO, total, coin)
        }

        /** The wallet of a v3/cs_wallet answer (address, [items], network with its own coin); null without a network. */
        fun walletOf(json: JSONObject, items: List<WalletItem>): Wallet? {
            val network = json.optJSONObject("network") ?: return null
            val nativeCoin = network.optJSONObject("nativeCoin")?.let { Coin.fromJson(it) } ?: return null
            return Wallet(json.optString("address"), items,
                WalletNetwork(nativeCoin, network.optString("name"), network.optString("keyword")))
        }

        /** What [item] is worth in the user's currency (its total in that currency, else its USD total at the rate). */
        fun fiatValue(item: WalletItem): Double {
            val settings = UserSettings.get()
            return item.total?.get(settings.getCurrency().symbol)
                ?: (item.total?.get("USD") ?: 0.0) * settings.getCurrencyExchange()
        }
    }
}
