package com.walletconnect

import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment

/** A new answer for the category: its rows are made, then the list shows them as searched and sorted. */
class CoinsChangeHandler(private val fragment: CategoriesCoinListFragment) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        fragment.onCoinListUpdated(state)
        val viewModel = fragment.viewModel ?: return
        fragment.binding?.emptyViewCoins?.visibility =
            if ((state as? CoinListState)?.coins?.isEmpty() == true) android.view.View.VISIBLE else android.view.View.GONE
        viewModel.refreshCoinList(true)
    }
}
