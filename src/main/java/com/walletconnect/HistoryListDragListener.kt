package com.walletconnect

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment

/**
 * Lambda of PortfoliosTransactionsFragment (its binding, the page): a drag of the list takes the focus
 * from the search bar, which hides the keyboard.
 */
class HistoryListDragListener(private val binding: PortfoliosTransactionsBinding, private val fragment: PortfoliosTransactionsFragment) : (RecyclerView) -> Unit {
    override fun invoke(list: RecyclerView) {
        if (fragment.isAdded && binding.searchBar.isSearchActive()) binding.searchBar.clearSearchFocus()
    }
}
