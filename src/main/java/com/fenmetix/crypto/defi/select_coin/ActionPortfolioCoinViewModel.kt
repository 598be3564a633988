package com.fenmetix.crypto.defi.select_coin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.coins.AppConfig2
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetCoinByIdResponse
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models_kt.WalletItem
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * The coins ActionPortfolioCoinFragment lists: the wallet's tokens (v3/defi/token/balances), each as a WalletItem with
 * its amount and its coin (the app's coin list, else v2/coins/{id}), filtered by symbol or name.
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
                val found = arrayOfNulls<WalletItem>(tokens.length())
                var pending = tokens.length()
                // shown once every token's coin is known, in the answer's order
                fun resolved() {
                    if (--pending > 0) return
                    allCoins.clear()
                    found.filterNotNullTo(allCoins)
                    loading.value = false
                    onSearch(query)
                }
                if (pending == 0) { pending = 1; resolved() }
                for (i in 0 until tokens.length()) {
                    val token = tokens.getJSONObject(i)
                    val coinId = token.optString("coinId")
                    val amount = BigDecimal(token.optString("amount", "0"))
                    // the coin list cached by the app, else the coin fetched by its id (v2/coins/{id}), as the alert
                    // form does; a token whose coin is found nowhere can't be shown or spent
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
