package com.walletconnect

import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment

/**
 * The user's currency: its first value arrives as the list starts (initialLoad) and is let pass; a
 * change loads the coins again, so their prices show in the new currency.
 */
class CurrencyChangeHandler(private val fragment: CategoriesCoinListFragment) : (Any?) -> Unit {
    override fun invoke(currency: Any?) {
        if (fragment.initialLoad) {
            fragment.initialLoad = false
        } else {
            fragment.loadCoins()
        }
    }
}
