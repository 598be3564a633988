package com.fenmetix.crypto.defi.select_coin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models_kt.WalletItem
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * The coins ActionPortfolioCoinFragment lists (in no file; written from its callers: the fragment, and the first
 * commit's CallbackDispatcher kind 14, which hands it the typed search text): the wallet's tokens
 * (v3/defi/token/balances), each as a WalletItem with its amount, filtered by symbol or name.
 */
class ActionPortfolioCoinViewModel : ViewModel() {

    val coins = MutableLiveData<List<WalletItem>>()
    val loading = MutableLiveData<Boolean>()

    private val allCoins = ArrayList<WalletItem>()
    private var query = ""

    fun load(portfolioId: String?, walletAddress: String?) {
        loading.value = true
        ApiClient.getInstance().getDefiTokenBalances(portfolioId, walletAddress, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val tokens = JSONObject(response).optJSONArray("tokens") ?: JSONArray()
                allCoins.clear()
                for (i in 0 until tokens.length()) {
                    val token = tokens.getJSONObject(i)
                    // a token the app's coin list doesn't know can't be shown or spent
                    val coinId = token.optString("coinId")
                    val coin = CoinsManager.getInstance().getCoinByIdentifier(coinId) ?: DBHelper.getCoinByIdentifier(coinId) ?: continue
                    allCoins.add(WalletItem(BigDecimal(token.optString("amount", "0")), null, coin))
                }
                loading.value = false
                onSearch(query)
            }

            override fun onError(error: String?) {
                loading.value = false
                coins.value = emptyList()
            }
        })
    }

    fun onSearch(text: String) {
        query = text.trim()
        coins.value = if (query.isEmpty()) ArrayList(allCoins) else allCoins.filter {
            it.coin.symbol?.contains(query, true) == true || it.coin.name?.contains(query, true) == true
        }
    }
}
