/*
 * Builds a selection list of cached coins followed by fiat coins made from CurrencyHelper's
 * currencies, leaving out Bitcoin, Ethereum and Solana entries. loadCurrencies rebuilds
 * fiatCurrencies on every call and combines it with the cache once the cache is available. search
 * works like the base loader but places matching fiat coins ahead of the server's results. Only
 * the canceled flag is parcelled, so fiatCurrencies and the full list come back empty after a
 * restore.
 */
package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcel
import net.api.ApiClient
import com.fenmetix.crypto.models.Coin
import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.holders.CurrencyHelper
import app.coins3.FiatsAndCurrenciesListLoaderCreator

class FiatsAndCurrenciesListLoader() : CurrencyLoader {

    private var currencyFullList: ArrayList<Coin> = ArrayList()
    /**
     * Public and mutable; loadCurrencies clears and refills it, and search reads it again when the
     * server reply arrives.
     */
    var fiatCurrencies: MutableList<Coin> = ArrayList()
    var canceled = false

    constructor(parcel: Parcel) : this() {
        canceled = parcel.readByte() != 0.toByte()
    }

    override fun loadCurrencies(callback: (ArrayList<Coin>) -> Unit) {
        fun listener() {
            currencyFullList.clear()
            currencyFullList.addAll(AppConfig2.cachedCoins)
            currencyFullList.addAll(fiatCurrencies!!)
            callback.invoke(currencyFullList)
        }
        fiatCurrencies!!.clear()
        // Iterates over a copy, so changes to CurrencyHelper.currencies during the loop do not
        // affect it.
        for (currency in ArrayList(CurrencyHelper.currencies)) {
            if (!(currency.isBitcoin() || currency.isEthereum() || currency.isSolana())) {
                fiatCurrencies!!.add(AppConfig2.createFiatCoin(currency))
            }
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
        ApiClient.instance.searchCoins(searchQuery) { response ->
            if (canceled) {
                canceled = false
                return@searchCoins
            }
            val searchModels = response
            val coins = ArrayList<Coin>()
            searchModels?.forEach { coins.add(it) }
            // Unlike the local filter, fiat coins here match only by prefix. Each match is
            // inserted at index 0, so matches end up in reverse order: fiats A then B that both
            // match give [B, A, server results...].
            for (coin in fiatCurrencies!!) {
                if (coin.name.startsWith(searchQuery, true) || coin.symbol.startsWith(
                        searchQuery, true)
                ) {
                    coins.add(0, coin)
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
        @JvmField
        val CREATOR = FiatsAndCurrenciesListLoaderCreator()
    }
}
