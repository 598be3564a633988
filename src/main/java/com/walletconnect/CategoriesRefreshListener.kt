package com.walletconnect

import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment
import com.simform.refresh.SSPullToRefreshLayout

/** Pull-to-refresh on a category's coin list: its coins are asked again. */
class CategoriesRefreshListener(private val fragment: CategoriesCoinListFragment) : SSPullToRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadCoins()
    }
}
