package com.walletconnect

/** A category's coin list screen: takes a new answer of the view model, and loads the coins again. */
interface CoinListUpdateListener {
    fun onCoinListUpdated(o: Any?)
    fun loadCoins()
}
