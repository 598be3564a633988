package com.fenmetix.crypto.managers

import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import com.fenmetix.crypto.models.Coin

/**
 * The coin cache as the converter screens reach it: [AppConfig2]'s coins (filled at app start).
 * A listener added while the cache is empty is told once a load of the full list ends.
 */
class CoinUpdateManger private constructor() {

    interface OnCoinsUpdateListener {
        fun onUpdate(data: LinkedHashMap<String, Coin>)
    }

    private val listeners = ArrayList<OnCoinsUpdateListener>()

    fun getCoinsMap(): LinkedHashMap<String, Coin> = synchronized(AppConfig2.coinsById) { LinkedHashMap(AppConfig2.coinsById) }

    fun getCoinBySymbol(symbol: String?): Coin? = AppConfig2.findCoinBySymbol(symbol)

    fun addCoinUpdateListener(listener: OnCoinsUpdateListener) {
        listeners.add(listener)
        AppConfig2.fetchCoinsFromServer(object : CoinsCallback {
            override fun onSuccess() = notifyListeners()

            override fun onError() = notifyListeners()
        })
    }

    fun removeCoinUpdateListener(listener: OnCoinsUpdateListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        val data = getCoinsMap()
        ArrayList(listeners).forEach { it.onUpdate(data) }
    }

    companion object {
        private val instance = CoinUpdateManger()

        @JvmStatic
        fun getInstance(): CoinUpdateManger = instance
    }
}
