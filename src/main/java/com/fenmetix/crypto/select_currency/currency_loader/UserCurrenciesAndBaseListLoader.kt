/*
 * Puts fiat coins made from the user's selected currencies, skipping Bitcoin, Ethereum and Solana,
 * ahead of the first thousand cached coins. loadCurrencies fills the list with the user coins at
 * once and appends the cached part when the cache is ready. search filters that list locally, then
 * replaces the results with the server's. An empty query cancels pending server searches through
 * the canceled flag, the only field written to a Parcel.
 */
package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcel
import net.api.ApiClient
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.coins3.UserCurrenciesAndBaseListLoaderCreator

class UserCurrenciesAndBaseListLoader() : CurrencyLoader {

    private val currencyFullList: ArrayList<Coin> = ArrayList()
    var canceled = false

    constructor(parcel: Parcel) : this() {
        canceled = parcel.readByte() != 0.toByte()
    }

    override fun loadCurrencies(callback: (ArrayList<Coin>) -> Unit) {
        // The list is reset to this call's user currencies before the base coins are added.
        val userCoins: ArrayList<Coin> = ArrayList()
        fun listener() {
            currencyFullList.clear()
            currencyFullList.addAll(userCoins)
            // Only the first 1000 known coins follow the user's own currencies
            currencyFullList.addAll(AppConfig2.cachedCoins.take(1000))
            callback.invoke(currencyFullList)
        }
        // Until listener runs after a fetch, the list holds only the user's fiat coins, so a
        // search made in the meantime filters just those.
        currencyFullList.clear()
        for (currency in UserSettings.get().selectedCurrencies) {
            if (!(currency.isBitcoin() || currency.isEthereum() || currency.isSolana())) {
                currencyFullList.add(AppConfig2.createFiatCoin(currency))
            }
        }
        // A separate copy is kept because listener clears the shared list before rebuilding it.
        userCoins.addAll(currencyFullList)
        if (AppConfig2.cachedCoins.isEmpty()) {
            AppConfig2.fetchCoinsFromServer(object : CoinsCallback {
                override fun onSuccess() = listener()
                override fun onError() = listener()
            })
        } else {
            listener()
        }
    }

    override fun search(searchQuery: String, callback: (ArrayList<Coin>) -> Unit) {
        if (searchQuery.isEmpty()) {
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
        // The reply holds only server results, so the user's fiat coins drop out of the second
        // callback. A reply that arrives after an empty query is discarded once and the flag
        // reset.
        ApiClient.instance.searchCoins(searchQuery) { response ->
            if (canceled) {
                canceled = false
                return@searchCoins
            }
            val searchModels = response
            val coins: ArrayList<Coin> = ArrayList()
            searchModels?.forEach { coins.add(it) }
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
        @JvmField val CREATOR = UserCurrenciesAndBaseListLoaderCreator()
    }
}
