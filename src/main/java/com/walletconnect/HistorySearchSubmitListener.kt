package com.walletconnect

import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import searchbar.SearchBarListener

/**
 * Search listener of PortfoliosTransactionsFragment: a submitted search takes the focus from the bar
 * (the keyboard closes), leaving the results it typed in the list.
 */
class HistorySearchSubmitListener(private val fragment: PortfoliosTransactionsFragment) : SearchBarListener {
    override fun onSubmit(query: String) {
        if (fragment.isAdded) fragment.binding.searchBar.clearSearchFocus()
    }
}
