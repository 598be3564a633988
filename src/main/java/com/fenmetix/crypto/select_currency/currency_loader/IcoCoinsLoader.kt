/*
 * Lists the ICO base currencies read from an authenticated server endpoint, followed by the user's
 * selected currencies. loadCurrencies empties the list, requests the endpoint, and appends the
 * user coins on both success and failure before calling back once. search only filters the loaded
 * list locally and calls back once, with no server query or cancel state. Nothing is parcelled, so
 * a restored loader starts with an empty list.
 */
package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcel
import net.api.ApiClient
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import app.home.coins.AppConfig2
import app.coins3.IcoCoinsLoaderCreator
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONException

class IcoCoinsLoader : CurrencyLoader {

    var currencyFullList: ArrayList<Coin> = ArrayList()

    /**
     * Each selected currency is matched to a known coin by symbol, or wrapped as a fiat coin if
     * none is found. contains uses Coin equality, so a coin the server already returned is not
     * added twice. This appends without clearing and relies on loadCurrencies having cleared the
     * list.
     */
    fun initUserCoins() {
        for (currency in UserSettings.get().selectedCurrencies) {
            val coin = AppConfig2.findCoinBySymbol(currency.symbol) ?: AppConfig2.createFiatCoin(
                currency
            )
            if (!currencyFullList.contains(coin)) currencyFullList.add(coin)
        }
    }

    override fun loadCurrencies(callback: (items: ArrayList<Coin>) -> Unit) {
        // Cleared before the request, so a search made while the request is pending sees an empty
        // list.
        currencyFullList.clear()
        ApiClient.instance.getWithAuthHeaders(
            ApiClient.BASE_URL + "v3/transactions/ico_base_currencies?piVersion=v6",
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    // Entries Coin.fromIcoJson rejects are skipped; a malformed payload keeps those read before it.
                    try {
                        val array = JSONArray(response)
                        for (i in 0 until array.length()) Coin.fromIcoJson(array.getJSONObject(i))?.let { currencyFullList.add(it) }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    initUserCoins()
                    callback.invoke(currencyFullList)
                }

                override fun onError(error: String?) {
                    initUserCoins()
                    callback.invoke(currencyFullList)
                }
            })
    }

    /**
     * An empty query matches every coin, because every string contains the empty string, so it
     * returns a copy of the whole list.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = IcoCoinsLoaderCreator()
    }
}
