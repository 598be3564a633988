package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcel
import net.api.ApiClient
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import config.AppConfig2
import loaders.IcoCoinsLoaderCreator

class IcoCoinsLoader : CurrencyLoader {

    var currencyFullList: ArrayList<Coin> = ArrayList()

    fun initUserCoins() {
        for (currency in UserSettings.get().selectedCurrencies) {
            val coin = AppConfig2.findCoin(currency.symbol) ?: AppConfig2.toCoin(
                currency
            )
            // Skips user currencies already returned by the server, so a coin appears only once.
            if (!currencyFullList.contains(coin)) currencyFullList.add(coin)
        }
    }

    override fun loadCurrencies(callback: (items: ArrayList<Coin>) -> Unit) {
        currencyFullList.clear()
        // A null response still runs initUserCoins, so the user's own currencies are listed even
        // when the request fails.
        ApiClient.instance.getWithAuthHeaders(
            ApiClient.baseUrl + "v3/transactions/ico_base_currencies?piVersion=v6"
        ) { response ->
            response?.forEach { currencyFullList.add(it) }
            initUserCoins()
            callback.invoke(currencyFullList)
        }
    }

    /**
     * Search is local only; there's no remote call or cancel flag, so the callback runs exactly
     * once.
     */
    override fun search(searchQuery: String, callback: (items: ArrayList<Coin>) -> Unit) {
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
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is parcelled; a restored loader starts with an empty list until it loads again.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = IcoCoinsLoaderCreator()
    }
}
