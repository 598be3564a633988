package com.walletconnect

import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment

/** The category's request running or done: the loading animation shows meanwhile, and the pull-to-refresh ends. */
class LoadingChangeHandler(private val fragment: CategoriesCoinListFragment) : (Any?) -> Unit {
    override fun invoke(loading: Any?) {
        val isLoading = loading as Boolean
        fragment.setLoadingVisible(isLoading)
        if (!isLoading) fragment.binding?.refreshLayoutCoinList?.setRefreshing(false)
    }
}
