package com.walletconnect

import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import searchbar.SearchBarListener

/**
 * Search listener of PortfoliosTransactionsFragment (the page, its binding): the text typed is the
 * history request's search (PortfolioHistoryRequestDTO.query, sent as `search`), and the history reloads from its
 * first page on each change.
 */
class HistorySearchTextListener(private val fragment: PortfoliosTransactionsFragment, private val binding: PortfoliosTransactionsBinding) : SearchBarListener {
    override fun onTextChanged(text: String) {
        val query = binding.searchBar.getInput().trim().ifEmpty { null }
        if (query == fragment.viewModel.filterLabelState.query) return
        fragment.viewModel.filterLabelState.query = query
        fragment.viewModel.loadHistory(true)
    }
}
