/*
 * Supplies the currency-selection list from the shared cached coin set and searches it.
 * loadCurrencies fills the loader's own list, fetching coins first when the cache is empty. search
 * filters that list at once and then also asks the server. The canceled flag links an empty-query
 * search to a server reply still in flight. That flag is the only state written to a Parcel, so a
 * restored loader has an empty list until loadCurrencies runs again.
 */
package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcel
import net.api.ApiClient
import com.fenmetix.crypto.models.Coin
import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.coins3.CurrenciesBaseListLoaderCreator

class CurrenciesBaseListLoader() : CurrencyLoader {

    /**
     * Handed to callbacks by reference, so a later loadCurrencies clears and refills the same list
     * a caller already received.
     */
    private var currencyFullList: ArrayList<Coin> = ArrayList()
    var canceled = false

    constructor(parcel: Parcel) : this() {
        canceled = parcel.readByte() != 0.toByte()
    }

    /**
     * Both success and failure of the fetch build the list, so the callback always runs; after a
     * failed fetch it gets whatever the cache holds, possibly nothing.
     */
    override fun loadCurrencies(callback: (ArrayList<Coin>) -> Unit) {
        fun listener() {
            currencyFullList.clear()
            currencyFullList.addAll(AppConfig2.cachedCoins)
            callback.invoke(currencyFullList)
        }
        if (AppConfig2.cachedCoins.isEmpty()) {
            AppConfig2.fetchCoinsFromServer(object : CoinsCallback {
                override fun onSuccess() = listener()
                override fun onError() = listener()
            })
        } else {
            listener()
        }
    }

    /**
     * For a non-empty query the callback can fire twice: first with local matches, then with the
     * server's results, which replace the local matches rather than extend them.
     */
    override fun search(searchQuery: String, callback: (ArrayList<Coin>) -> Unit) {
        if (searchQuery.isEmpty()) {
            // The first server reply that arrives after this is dropped, and the flag is reset.
            canceled = true
            ApiClient.instance.cancelSearchCalls()
            return callback.invoke(currencyFullList)
        }
        canceled = false
        val coins: ArrayList<Coin> = ArrayList()
        for (coin in currencyFullList) {
            if (coin.name.contains(searchQuery, true) || coin.symbol.contains(
                    searchQuery, true
                )
            ) {
                coins.add(coin)
            }
        }
        callback.invoke(coins)
        ApiClient.instance.searchCoins(searchQuery) { response ->
            if (canceled) {
                canceled = false
                return@searchCoins
            }
            val searchModels = response
            val coins: ArrayList<Coin> = ArrayList()
            if (searchModels != null) {
                for (searchModel in searchModels) {
                    coins.add(searchModel)
                }
            }
            callback.invoke(coins)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (canceled) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = CurrenciesBaseListLoaderCreator()
    }
}
