package com.walletconnect

import android.view.View
import app.analytics.ListItem
import app.portfolio.model.PlaceholderItem
import app.portfolio.model.PortfolioHistoryModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment

/**
 * Observer of the history's rows on PortfoliosTransactionsFragment: the rows go to the page's
 * adapter; a history with no transaction (and no placeholder waiting) shows the empty state, the search one while a
 * search is typed.
 */
class HistoryRowsObserver(private val fragment: PortfoliosTransactionsFragment) : (List<Any>?) -> Unit {
    override fun invoke(items: List<Any>?) {
        val rows = items.orEmpty()
        fragment.adapter?.setItems(rows.filterIsInstance<ListItem>())
        val empty = rows.none { it is PortfolioHistoryModel && it.transactions.isNotEmpty() || it is PlaceholderItem }
        val searching = fragment.binding.searchBar.getInput().isNotBlank()
        fragment.binding.emptyState.visibility = if (empty && !searching) View.VISIBLE else View.GONE
        fragment.binding.searchEmptyState.visibility = if (empty && searching) View.VISIBLE else View.GONE
        fragment.binding.list.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
